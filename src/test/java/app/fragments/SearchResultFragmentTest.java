/*
 * Drives the home screen's product search and checks how the results WebView routes page loads: a
 * page whose host belongs to one of the chosen country's stores replaces the search with that
 * store's page, and other hosts leave the search showing. setUp gives every stub site a host of
 * its own. search opens home through ShopListingFragmentTest.openHome, submits the keyword and
 * returns the results WebView. pageStarted hands a URL to that WebView's client as if loading had
 * begun. Each test calls search first, because it sets home, which the later assertions read.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.mfaandroid.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Search from the home screen; a results page on a stored site's host opens that store. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {
    private AppRunner runner;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        // Stores get hosts of their own (the stub data serves them all from the server's 127.0.0.1).
        for (Map<String, String> site : runner.server.table("sites")) {
            site.put("domains", site.get("domains").replaceAll("\\{base\\}/store/(\\w+)/", "http://www.$1.example/"));
        }
    }

    /**
     * Types the keyword into the home search box and fires the keyboard's search action. It then
     * waits until a SearchResultFragment is current and has a view, and returns that view's
     * WebView.
     */
    private WebView search(String countryId, String keyword) {
        home = ShopListingFragmentTest.openHome(runner, countryId);
        EditText box = home.findViewById(R.id.search_products);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // waitFor returns false after its time limit, so the test fails here if the results screen
        // never appears.
        assertTrue(runner.waitFor(() -> home.currentFragment instanceof SearchResultFragment && home.currentFragment.getView() != null));
        return home.currentFragment.getView().findViewById(R.id.webviewfrag);
    }

    /** What the WebView does when a page starts loading. */
    private void pageStarted(WebView webView, String url) {
        // The shadowed WebView loads nothing on its own, so the test invokes the client's
        // onPageStarted itself. The 100 ms advance lets any fragment switch posted to the main
        // looper run before the test checks the screen.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        runner.advance(java.time.Duration.ofMillis(100));
    }

    @Test
    public void searchLoadsSearchUrlAndOpensTheStoreThePageLinks() throws Exception {
        WebView webView = search("160", "shoe");
        // The keyword is appended to the custom search prefix as it stands; "shoe" needs no
        // escaping.
        String searchUrl = AppPrefs.customSearchUrl + "shoe";
        assertEquals(searchUrl, shadowOf(webView).getLastLoadedUrl());
        pageStarted(webView, searchUrl);
        // Prints the screen's texts to the test output; it asserts nothing.
        System.out.println(runner.screenText());
        assertTrue(home.currentFragment instanceof SearchResultFragment);

        // The user taps the hit the results page lists.
        String page = new String(new URL(searchUrl).openStream().readAllBytes(), "UTF-8");
        Matcher hit = Pattern.compile("href=\"([^\"]+)\">Shoe Palace<").matcher(page);
        assertTrue(page, hit.find());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true result means the client handled the URL itself; the next assertion shows it
        // loaded the URL into this same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, hit.group(1)));
        assertEquals(hit.group(1), shadowOf(webView).getLastLoadedUrl());
        // The store only opens once the page starts. currentUrl is the store's stored domain, not
        // the link that was tapped.
        pageStarted(webView, hit.group(1));
        assertTrue(home.currentFragment instanceof ProductWebViewFragment);
        assertEquals("http://www.shoes.example/", ProductWebViewFragment.currentUrl);
    }

    @Test
    public void onlyHostsOfTheCountrysStoresOpenAStoreAndShopPagesNever() {
        // Site 104's domain becomes the host loaded below, so that host is a stored domain that
        // the test still expects to keep the search showing.
        runner.server.find("sites", "sitedetailid", "104").put("domains", "http://deals.storefront.example/");
        WebView webView = search("83", "gadget");

        pageStarted(webView, "http://www.books.example/p/1"); // Book Nook is not listed in Ghana
        pageStarted(webView, "http://deals.storefront.example/today"); // the shop's own domain
        assertTrue(home.currentFragment instanceof SearchResultFragment);

        pageStarted(webView, "https://m.gadgets.example/p/7"); // another sub-domain of Gadget Hub
        assertTrue(home.currentFragment instanceof ProductWebViewFragment);
        assertEquals("http://www.gadgets.example/", ProductWebViewFragment.currentUrl);
    }

    @Test
    public void hostWithoutSubdomainOpensItsOwnStore() {
        WebView webView = search("83", "gadget");
        // A bare host with no sub-domain label matches the stored www domain.
        pageStarted(webView, "http://gadgets.example/p/7");
        assertTrue(home.currentFragment instanceof ProductWebViewFragment);
        assertEquals("http://www.gadgets.example/", ProductWebViewFragment.currentUrl);
    }
}
