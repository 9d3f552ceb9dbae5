/*
 * Drives browsing in a partner store's in-app WebView and capturing its cart. Robolectric renders
 * nothing, so visit fires the client callbacks in a real load's order, and js calls methods on the
 * page's HTMLOUT bridge as the page's script would. Each test launches through SplashScreen and
 * reaches the store from the listing or from a link; openStore or openLink must run first because
 * they set home and webView. For Pay Now, the app loads the cart page, asks for its HTML through a
 * javascript URL, and the test answers with HTML. The app then posts the items to the server and
 * opens CartMessage, or sends a guest to the estimate or to login.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Cipher;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.database.SiteTable;
import com.renmetra.mfaandroid.EstimatedPriceActivity;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.SplashScreen;
import com.renmetra.webservice.response.model.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

/** Shop in a partner store and capture its cart, guest price estimate, deep links; the store page rules. */
@RunWith(RobolectricTestRunner.class)
public class ProductWebViewFragmentTest {
    /**
     * Fake app host whose server keeps settings and a log of calls that tests check.
     */
    private AppRunner runner;
    private HomeActivity home;
    private WebView webView;
    /**
     * Every store URL is built on the MFA_BASE_URL environment variable.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        base = System.getenv("MFA_BASE_URL");
        // These preferences are set before launch so the app starts with them already in place.
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        AppPrefs.setStoreCountryId(AppRunner.app(), "160");
        PrefsReader.putValue(AppRunner.app(), "is_got_gps_location", true);
        AppPrefs.saveCurrentDate(AppRunner.app());
    }

    /**
     * Stores credentials and auto-login in preferences before launch; tests without it run as a
     * guest.
     */
    private void logIn() {
        AppPrefs.setUserId(AppRunner.app(), "42");
        AppPrefs.setEmail(AppRunner.app(), "ada@example.com");
        AppPrefs.setPassword(AppRunner.app(), "ada-pass-1");
        AppPrefs.setSecretWord(AppRunner.app(), "lovelace");
        AppPrefs.setAutoLogin(AppRunner.app(), true);
    }

    /** Starts the app, opens "All Store" and taps the store in the list. */
    private void openStore(String name) {
        runner.launch(SplashScreen.class);
        // Two seconds on the clock lets the splash screen move on to HomeActivity.
        runner.advance(Duration.ofSeconds(2));
        assertTrue(runner.waitForNextActivity() instanceof HomeActivity);
        home = (HomeActivity) runner.current;
        GridView categories = home.findViewById(R.id.category_grid);
        // waitFor reports whether the condition came to hold, and asserting it fails the test if
        // it never did; the grid's adapter is not set at once.
        assertTrue(runner.waitFor(() -> categories.getAdapter() != null));
        // Item 0 is the "All Store" entry.
        shadowOf(categories).performItemClick(0);
        assertTrue(runner.waitFor(() -> content() instanceof ShopListingFragment
                && ((GridView) home.findViewById(R.id.gridView)).getAdapter() != null));
        GridView list = home.findViewById(R.id.gridView);
        Adapter sites = list.getAdapter();
        // Clicks every item with a matching name; if none matches, the wait below fails.
        for (int i = 0; i < sites.getCount(); i++) {
            if (name.equals(((Site) sites.getItem(i)).getSitename())) {
                shadowOf(list).performItemClick(i);
            }
        }
        assertTrue(runner.waitFor(() -> content() instanceof ProductWebViewFragment));
        webView = home.findViewById(R.id.webviewfrag);
    }

    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    /** What the WebView does for a page: start, progress, finish. */
    private void visit(String url) {
        // Loading alone triggers no callbacks, so start, full progress and finish are fired in
        // order, then one second runs any delayed work they posted.
        webView.loadUrl(url);
        web().getWebViewClient().onPageStarted(webView, url, null);
        web().getWebChromeClient().onProgressChanged(webView, 100);
        web().getWebViewClient().onPageFinished(webView, url);
        runner.advance(Duration.ofSeconds(1));
    }

    /** Calls a method of the page's HTMLOUT bridge, as the page's script would. */
    private void js(String method, String... args) {
        // Every argument is passed as a String, so the bridge method must take exactly that many
        // String parameters.
        ClassParameter<?>[] params = new ClassParameter<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = ClassParameter.from(String.class, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(web().getJavascriptInterface("HTMLOUT"), method, params);
    }

    /**
     * Fetches a page from the test server and decodes it as UTF-8.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** "Pay Now" on the store: the cart page loads, the app asks for its HTML, the page hands it over. */
    private void payNow(String store, String cartHtml) {
        home.findViewById(R.id.imgbtn_paynow).performClick();
        // The first tap only loads the cart URL; visit then completes that load so the app asks
        // the page for its HTML.
        assertEquals(base + "/store/" + store + "/cart", web().getLastLoadedUrl());
        visit(base + "/store/" + store + "/cart");
        assertTrue(web().getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
        js("showHTML", cartHtml);
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog is showing, so contains checks fail.
        return dialog != null && dialog.isShowing() ? runner.screenText() : "";
    }

    @Test
    public void loggedInPayNowOpensTheCartWithThePageItems() throws Exception {
        logIn();
        openStore("Shoe Palace");
        assertEquals(base + "/store/shoes/", web().getLastLoadedUrl());
        visit(base + "/store/shoes/");
        payNow("shoes", page(base + "/store/shoes/cart"));
        assertTrue(runner.waitFor(() -> content() instanceof CartMessage));
        // The built cart XML is read from CartMessage's responseXml field by reflection.
        String xml = ReflectionHelpers.getField(content(), "responseXml");
        assertTrue(xml, xml.contains("<productname>Canvas sneaker</productname><productnote>{\"isfreeship\":true}</productnote><productqty>2</productqty>"));
        // The ampersand in a product name must be escaped as &amp; in the XML.
        assertTrue(xml.contains("<productname>Sport socks &amp; laces</productname>"));
        assertTrue(runner.server.calls.contains("soap/cart"));
    }

    @Test
    public void cartReplyOverSeveralLinesIsReadWhole() {
        logIn();
        openStore("Shoe Palace");
        // The product name spans two lines and must reach the XML with its newline.
        payNow("shoes", "<html><body><div class=\"cart-item\" data-name=\"Canvas\nsneaker\" data-qty=\"1\" data-price=\"9.00\"></div></body></html>");
        assertTrue(runner.waitFor(() -> content() instanceof CartMessage));
        assertTrue(ReflectionHelpers.<String>getField(content(), "responseXml").contains("<productname>Canvas\nsneaker</productname>"));
    }

    @Test
    public void guestSeesThePriceEstimateThenLogin() throws Exception {
        openStore("Shoe Palace");
        payNow("shoes", page(base + "/store/shoes/cart"));
        // The store activity is saved so the test can return to it after Proceed on the estimate.
        Activity store = runner.current;
        assertTrue(runner.waitForNextActivity() instanceof EstimatedPriceActivity);
        assertTrue(runner.waitFor(() -> runner.screenText().contains("Product total | $68.50")));
        assertTrue(runner.screenText().contains("Estimated price for Nigeria"));
        runner.current.findViewById(R.id.btn_proceed).performClick();
        runner.returnTo(store);
        assertTrue(runner.waitFor(() -> content() instanceof LoginFragment));
    }

    @Test
    public void guestWithoutEstimateLogsInThenReachesTheCart() throws Exception {
        // With the order summary turned off, a guest goes straight to login and getOrderSummary is
        // never called.
        runner.server.settings.put("displayordersummary", "no");
        openStore("Shoe Palace");
        payNow("shoes", page(base + "/store/shoes/cart"));
        assertTrue(runner.waitFor(() -> content() instanceof LoginFragment));
        assertFalse(runner.server.calls.contains("getOrderSummary"));
        ((EditText) home.findViewById(R.id.edt_username)).setText("ada@example.com");
        ((EditText) home.findViewById(R.id.edt_password)).setText("ada-pass-1");
        ((EditText) home.findViewById(R.id.edt_secret_word)).setText("lovelace");
        home.findViewById(R.id.btn_login).performClick();
        assertTrue(runner.waitFor(() -> content() instanceof CartMessage));
        assertTrue(ReflectionHelpers.<String>getField(content(), "responseXml").contains("<productname>Canvas sneaker</productname>"));
    }

    @Test
    public void moreThanFifteenItemsAreRefused() throws Exception {
        logIn();
        openStore("Shoe Palace");
        // A quantity of 16 exceeds the 15-item limit, so the app refuses and stays on the store
        // page.
        payNow("shoes", "<html><body><div class=\"cart-item\" data-name=\"Sock\" data-qty=\"16\" data-price=\"1.00\"></div></body></html>");
        assertTrue(runner.waitFor(() -> dialogText().contains("You may only purchase 15 items per transaction")));
        assertTrue(content() instanceof ProductWebViewFragment);
    }

    @Test
    public void emptyCartIsRetriedOnceThenExplained() throws Exception {
        openStore("Shoe Palace");
        String empty = "<html><body><h1>Your cart</h1></body></html>";
        payNow("shoes", empty);
        // The reply shows no message: the "preparing cart" progress shows again and the page is asked again.
        assertTrue(runner.waitFor(() -> Collections.frequency(ShadowDialog.getShownDialogs(), ShadowDialog.getLatestDialog()) == 2));
        assertTrue(web().getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
        js("showHTML", empty);
        assertTrue(runner.waitFor(() -> dialogText().contains("Your cart at Shoe Palace is empty.")));
        // Exactly two cart posts: one for each empty reply, showing the retry happens once only.
        assertEquals(2, runner.server.calls.stream().filter("soap/cart"::equals).count());
    }

    @Test
    public void cartCheckoutAndClearancePagesShowTheirDialogs() {
        openStore("Shoe Palace");
        visit(base + "/store/shoes/");
        // The store home page shows no dialog.
        assertEquals("", dialogText());
        visit(base + "/store/shoes/clearance/1");
        assertTrue(dialogText().contains("Clearance items cannot be bought through MallforAfrica."));
        // The clearance dialog's home button reloads the store root.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clearance_home).performClick();
        assertEquals(base + "/store/shoes/", web().getLastLoadedUrl());

        visit(base + "/store/shoes/cart");
        assertTrue(dialogText().contains("Your item is in the store's cart. What next?"));
        // Clearing cookies from the cart dialog also reloads the store root.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_cookies).performClick();
        assertEquals(base + "/store/shoes/", web().getLastLoadedUrl());
        visit(base + "/store/shoes/checkout");
        assertTrue(dialogText().contains("What next?"));
        // Checking out from the checkout dialog shows the preparing progress and loads the cart
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.checkout_btn).performClick();
        assertTrue(dialogText().contains("Preparing your cart"));
        assertEquals(base + "/store/shoes/cart", web().getLastLoadedUrl());
    }

    @Test
    public void cartHintShowsUntilDismissedOnce() {
        openStore("Shoe Palace");
        visit(base + "/store/shoes/");
        View hint = home.findViewById(R.id.popupLayout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Tapping the hint dismisses it; the stored preference keeps it hidden on later pages.
        hint.performClick();
        visit(base + "/store/shoes/p/1");
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(AppPrefs.shouldShowCartPopup(AppRunner.app()));
    }

    @Test
    public void webCacheStaysInTheAppsOwnCacheFolder() {
        openStore("Shoe Palace");
        // The web cache must be created under the app's cache directory and not on external
        // storage.
        assertTrue(new File(AppRunner.app().getCacheDir(), "webcache").isDirectory());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "webcache").exists());
    }

    @Test
    public void pageAlertFromTheBridgeThreadShowsTheNotice() throws Exception {
        openStore("Shoe Palace");
        // The bridge call runs on its own thread and is joined; the notice must still appear,
        // which waitFor lets the main looper show.
        Thread bridge = new Thread(() -> js("showAlertMessage"));
        bridge.start();
        bridge.join();
        assertTrue(runner.waitFor(() -> dialogText().contains("This item cannot be added to your cart.")));
    }

    @Test
    public void storeWithoutDetailIdOpensWithPayNowDisabled() {
        openStore("Shoe Palace");
        // Takes store 101, clears its detail id, and opens the store page with that copy.
        Site site = new SiteTable(home).findBySiteDetailId("101");
        site.setSiteDetailId(null);
        home.showFragment(ProductWebViewFragment.newInstance(site, true));
        runner.advance(Duration.ofSeconds(1));
        assertFalse(home.findViewById(R.id.imgbtn_paynow).isEnabled());
    }

    @Test
    public void auctionStoreInjectsTheServerButtonScript() {
        openStore("Auction Bay");
        // The auction store's page is loaded only after the server call seen in the log below.
        assertTrue(runner.waitFor(() -> (base + "/store/auction/").equals(web().getLastLoadedUrl())));
        assertTrue(runner.server.calls.contains("getSynceBaySite"));
        // Item pages load normally, while buy links are taken over by the app.
        assertFalse(web().getWebViewClient().shouldOverrideUrlLoading(webView, base + "/store/auction/item/7"));
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView, base + "/store/auction/buy/7"));
        runner.advance(Duration.ofMillis(100));
        // After the takeover the app loads a script carrying a Base64 call to
        // HTMLOUT.loadCartPage.
        assertTrue(web().getLastLoadedUrl().contains(Base64.encodeToString("HTMLOUT.loadCartPage();".getBytes(), Base64.NO_WRAP)));
        js("loadCartPage");
        runner.advance(Duration.ofMillis(100));
        // The bridge call makes the app load the auction cart; back then returns to the listing.
        assertEquals(base + "/store/auction/cart", web().getLastLoadedUrl());
        home.onBackPressed();
        assertTrue(runner.waitFor(() -> content() instanceof ShopListingFragment));
    }

    @Test
    public void storeScriptHandsTheCartToPost() throws Exception {
        logIn();
        openStore("Gadget Hub");
        payNow("gadgets", page(base + "/store/gadgets/cart"));
        runner.advance(Duration.ofMillis(100));
        // The injected script decodes itself with window.atob.
        assertTrue(web().getLastLoadedUrl().contains("window.atob("));
        // The (?s) pattern keeps only the span from the first cart-item div to the last closing
        // div, the part of the page handed to the bridge.
        js("handleWalmartResponse", page(base + "/store/gadgets/cart").replaceAll("(?s).*?(<div class=\"cart-item\".*</div>).*", "$1"));
        assertTrue(runner.waitFor(() -> content() instanceof CartMessage));
        assertTrue(ReflectionHelpers.<String>getField(content(), "responseXml").contains("<productname>Standing desk</productname>"));
    }

    /** A link opens the app, which opens the store on the product page. */
    private void openLink(Intent link) {
        // The link's class is set to SplashScreen so it becomes the launch intent.
        runner.launch(SplashScreen.class, link.setClass(AppRunner.app(), SplashScreen.class));
        runner.advance(Duration.ofSeconds(2));
        assertTrue(runner.waitForNextActivity() instanceof HomeActivity);
        home = (HomeActivity) runner.current;
        assertTrue(runner.waitFor(() -> content() instanceof ProductWebViewFragment));
        webView = home.findViewById(R.id.webviewfrag);
    }

    private String product() {
        // Base64 without line breaks can still contain plus, slash and equals signs, so it is
        // URI-encoded for the query.
        return Uri.encode(Base64.encodeToString((base + "/store/shoes/p/1").getBytes(), Base64.NO_WRAP));
    }

    @Test
    public void viewLinkOpensTheStoreOnTheProduct() {
        // siteDetailIDMobile=101 is the same store detail id that
        // storeWithoutDetailIdOpensWithPayNowDisabled looks up.
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/?siteDetailIDMobile=101&productUrl=" + product())));
        assertEquals(base + "/store/shoes/p/1", web().getLastLoadedUrl());
    }

    @Test
    public void dynamicLinkPathIsDecryptedAndOpensTheStoreOnTheProduct() throws Exception {
        // The encrypted query is made path-safe by swapping plus, slash and equals for minus,
        // underscore and dot; the app must reverse this before decrypting.
        String path = Cipher.getInstance().encrypt("MOB=101&TAB=101&productUrl=" + product())
                .replace("+", "-").replace("/", "_").replace("=", ".");
        openLink(new Intent().putExtra(FirebaseDynamicLinks.EXTRA_LINK, "https://mfa.page.link/" + path));
        assertEquals(base + "/store/shoes/p/1", web().getLastLoadedUrl());
    }
}
