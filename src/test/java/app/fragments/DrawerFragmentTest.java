/*
 * Exercises the home screen's side drawer against a stub server whose address comes from
 * MFA_BASE_URL. setUp only seeds prefs. Each test may log a stub user in with loggedIn, then calls
 * openHome and uses drawer() to open the menu and tap an entry, animating half a second after each
 * click. Page tests read the URL and headers the shadow WebView last recorded. They also call the
 * fragment's WebViewClient and "HTMLOUT" JavaScript bridge directly, and fetch stands in for the
 * page load. Server-side effects are checked by polling the stub's users table.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.database.NotificationTable;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** From the home screen's drawer: history and push opt-in, log out, the web pages and their HTMLOUT bridge. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {
    private static final String BASE = System.getenv("MFA_BASE_URL");
    private AppRunner runner;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        AppPrefs.setStoreCountryId(AppRunner.app(), "160");
        PrefsReader.putValue(AppRunner.app(), "is_got_gps_location", true);
    }

    /** A user who logged in earlier (stub-server users). */
    private void loggedIn(String id) {
        Map<String, String> user = runner.server.find("users", "id", id);
        AppPrefs.setUserId(AppRunner.app(), id);
        AppPrefs.setEmail(AppRunner.app(), user.get("email"));
        AppPrefs.setPassword(AppRunner.app(), user.get("password"));
        AppPrefs.setSecretWord(AppRunner.app(), user.get("secret"));
        AppPrefs.setAutoLogin(AppRunner.app(), true);
    }

    private void openHome() {
        runner.launch(SplashScreen.class);
        runner.advance(Duration.ofSeconds(2));
        home = (HomeActivity) runner.waitForNextActivity();
        // After the handoff, one more simulated second lets the home screen's first fragment
        // settle.
        runner.advance(Duration.ofSeconds(1));
    }

    private void openDrawer() {
        // Looks the menu button up in the current fragment's view, since each screen carries its
        // own.
        home.currentFragment.getView().findViewById(R.id.drawerbutton).performClick();
        runner.animate(Duration.ofMillis(500));
    }

    /** Opens the drawer with the screen's menu button and taps the entry. */
    private void drawer(int entry) {
        openDrawer();
        View view = home.findViewById(entry);
        // Fails the test if the drawer did not open or if the entry is hidden for the current
        // login state.
        assertTrue(view.isShown());
        view.performClick();
        runner.animate(Duration.ofMillis(500));
    }

    private WebView page() {
        return home.currentFragment.getView().findViewById(R.id.webviewfrag);
    }

    private WebViewFragment.JavascriptBridge bridge() {
        // Returns the object the page registered under the name "HTMLOUT", cast to the fragment's
        // bridge class.
        return (WebViewFragment.JavascriptBridge) shadowOf(page()).getJavascriptInterface("HTMLOUT");
    }

    /** What the web view gets for the URL: the redirect target, else the page's text. */
    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        // For any 3xx status, returns the Location header without reading the body.
        if (connection.getResponseCode() / 100 == 3) {
            return connection.getHeaderField("Location");
        }
        try (InputStream in = connection.getInputStream()) {
            // Strips tags with a regex and trims whitespace, so tests compare only the page's
            // visible text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "").trim();
        }
    }

    @Test
    public void notificationHistoryListsNewestFirstWithTimeAgo() {
        NotificationTable table = new NotificationTable(AppRunner.app());
        // Inserts two rows straight into NotificationTable, dated two hours and five minutes ago.
        // The list must end the screen text with the newer row first, showing "5 mins ago" and "2
        // hrs ago".
        table.insert(AppRunner.notification("Older news", System.currentTimeMillis() - 2L * 3600 * 1000));
        table.insert(AppRunner.notification("Newer news", System.currentTimeMillis() - 5L * 60 * 1000));
        loggedIn("42");
        openHome();
        drawer(R.id.tv_notification);
        assertTrue(runner.waitFor(() -> runner.screenText().contains("Newer news")));
        assertTrue(runner.screenText().endsWith("Notifications | Newer news | 5 mins ago | Older news | 2 hrs ago"));
    }

    @Test
    public void pushCheckboxSendsTheChoice() {
        loggedIn("42");
        openHome();
        drawer(R.id.chk_notification);
        // User 42 starts with push enabled, so one tap unchecks the box. The stub must then record
        // "no" and AppPrefs must report push disabled.
        assertFalse(((CheckBox) home.findViewById(R.id.chk_notification)).isChecked());
        assertTrue(runner.waitFor(() -> "no".equals(runner.server.find("users", "id", "42").get("pushnotification"))));
        assertFalse(AppPrefs.isNotificationEnabled(home));
    }

    @Test
    public void pushCheckboxShowsTheStoredChoice() {
        loggedIn("43");
        openHome();
        openDrawer();
        CheckBox push = home.findViewById(R.id.chk_notification);
        assertTrue(push.isShown());
        // User 43 starts with the box unchecked, and a tap must store "yes" on the server and
        // enable push locally.
        assertFalse(push.isChecked());
        push.performClick();
        assertTrue(runner.waitFor(() -> "yes".equals(runner.server.find("users", "id", "43").get("pushnotification"))));
        assertTrue(AppPrefs.isNotificationEnabled(home));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToCategories() {
        loggedIn("42");
        openHome();
        // Opens the FAQ first so logout is tried from a screen other than categories. Logout
        // clears the user id and username but keeps the email, returns to categories, and swaps
        // the logout entry for login.
        drawer(R.id.txt_faq);
        drawer(R.id.txt_logout);
        assertEquals("", AppPrefs.getUserId(home));
        assertEquals("", AppPrefs.getUsername(home));
        assertEquals("ada@example.com", AppPrefs.getEmail(home));
        assertTrue(home.currentFragment instanceof CategoryFilterFragment);
        openDrawer();
        assertTrue(home.findViewById(R.id.txt_login).isShown());
        assertFalse(home.findViewById(R.id.txt_logout).isShown());
    }

    @Test
    public void drawerPagesLoadWithTheAppHeaders() {
        // With no user logged in, each page is loaded with its URL and the app's version and
        // X-Requested-With headers.
        openHome();
        int[] entries = {R.id.txt_faq, R.id.txt_contactus, R.id.txt_track_order};
        String[] urls = {BASE + "/index.php?file=c-faq", BASE + "/contactus", BASE + "/trackorder"};
        for (int i = 0; i < entries.length; i++) {
            drawer(entries[i]);
            assertEquals(urls[i], shadowOf(page()).getLastLoadedUrl());
            Map<String, String> headers = shadowOf(page()).getLastAdditionalHttpHeaders();
            assertEquals("6.4", headers.get("app-version"));
            assertEquals("com.mallforafrica.mfa", headers.get("X-Requested-With"));
        }
        WebViewClient client = shadowOf(page()).getWebViewClient();
        // Calling shouldOverrideUrlLoading directly with a site URL must reload it with an
        // "app-version-code" header as well.
        client.shouldOverrideUrlLoading(page(), BASE + "/index.php?file=c-faq");
        assertEquals("76", shadowOf(page()).getLastAdditionalHttpHeaders().get("app-version-code"));
        // A tel: link must lead to an ACTION_DIAL intent, which runner.follow records in
        // runner.outside.
        client.shouldOverrideUrlLoading(page(), "tel:1000");
        runner.follow();
        assertEquals(Intent.ACTION_DIAL, runner.outside.get(0).getAction());

        drawer(R.id.txt_deals);
        assertTrue(home.currentFragment instanceof ProductWebViewFragment);
        assertTrue(runner.screenText().contains("Pay Now"));
    }

    @Test
    public void signedInPagesCarryTheSession() throws Exception {
        loggedIn("42");
        openHome();
        drawer(R.id.txt_track_order);
        String trackOrder = shadowOf(page()).getLastLoadedUrl();
        // For a logged-in user, track order loads through the m-toolbarlogin URL, which the stub
        // redirects to m-trackorder. My account's URL redirects to the user section with an _e_log
        // parameter.
        assertTrue(trackOrder.startsWith(BASE + "/index.php?file=m-toolbarlogin"));
        assertEquals(BASE + "/index.php?file=m-trackorder", fetch(trackOrder));
        drawer(R.id.txt_myaccount);
        assertTrue(fetch(shadowOf(page()).getLastLoadedUrl()).startsWith(BASE + "/index.php?file=m-usersection&toolbar=yes&_e_log="));
    }

    @Test
    public void pagesOpenStoresAndRefreshTheProfile() {
        loggedIn("42");
        openHome();
        drawer(R.id.txt_faq);
        // Changing countryid on the stub and calling updateProfile through the bridge must refresh
        // the stored store country.
        runner.server.find("users", "id", "42").put("countryid", "83");
        bridge().updateProfile();
        assertTrue(runner.waitFor(() -> "83".equals(AppPrefs.getStoreCountryId(home))));
        // openSite with an id the stub has no site for shows the not-registered message. A known
        // id opens the product page after a second.
        bridge().openSite("999");
        assertTrue(runner.screenText().contains(home.getString(R.string.msg_site_not_registered)));
        bridge().openSite("101");
        runner.advance(Duration.ofSeconds(1));
        assertTrue(home.currentFragment instanceof ProductWebViewFragment);
    }

    @Test
    public void pageTextIsReadOnlyWhenTheAppAsksForIt() throws Exception {
        loggedIn("42");
        openHome();
        // Raises the balance on the stub while the app still holds the older value.
        runner.server.find("users", "id", "42").put("balance", "750.00");
        drawer(R.id.txt_myaccount);
        WebViewClient client = shadowOf(page()).getWebViewClient();
        String userSection = fetch(shadowOf(page()).getLastLoadedUrl());
        client.onPageStarted(page(), userSection, null);
        // Finishing the user-section page makes the client load the CheckLoginWbView URL. A
        // showHTML call before that page finishes leaves the stored balance at 500.00.
        client.onPageFinished(page(), userSection);
        String checkLogin = shadowOf(page()).getLastLoadedUrl();
        assertTrue(checkLogin.contains("file=m-CheckLoginWbView"));
        String userInfo = fetch(checkLogin);
        bridge().showHTML(userInfo);
        assertEquals("500.00", AppPrefs.getBalance(home));

        client.onPageStarted(page(), checkLogin, null);
        // Only after the check-login page finishes does the client inject the
        // javascript:HTMLOUT.showHTML( call. Passing the same text then stores 750.00, and a
        // second later home shows categories again.
        client.onPageFinished(page(), checkLogin);
        assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
        bridge().showHTML(userInfo);
        assertEquals("750.00", AppPrefs.getBalance(home));
        runner.advance(Duration.ofSeconds(1));
        assertTrue(home.currentFragment instanceof CategoryFilterFragment);
    }
}
