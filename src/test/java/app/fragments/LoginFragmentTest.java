/*
 * Covers the login screen opened from the drawer: email form validation and the server check,
 * auto-login across restarts, social logins, and the web pages for sign-up and password reset.
 * Social login results are fed back with shadowOf(home).receiveResult. setUp seeds prefs and calls
 * restart, which launches the splash screen and keeps the HomeActivity it hands over to. Tests
 * call restart again later to stand for relaunching the app. loggedIn judges success by polling
 * until a user id is stored and the category screen is current. runner.server.calls records which
 * requests reached the stub.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.LinkedInLoginActivity;
import com.renmetra.mfaandroid.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.time.Duration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Email login, Facebook/Google/LinkedIn login, web sign-up, password reset and web login pickup. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private AppRunner runner;
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        runner = new AppRunner();
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        AppPrefs.setStoreCountryId(AppRunner.app(), "160");
        PrefsReader.putValue(AppRunner.app(), "is_got_gps_location", true);
        restart();
    }

    private void restart() {
        runner.launch(SplashScreen.class);
        runner.advance(Duration.ofSeconds(2));
        // Fails unless the splash screen hands over to HomeActivity. home is then taken from
        // runner.current.
        assertTrue(runner.waitForNextActivity() instanceof HomeActivity);
        home = (HomeActivity) runner.current;
    }

    private void tap(int id) {
        // Looks the id up in runner.current, the foreground activity. Animating a second lets
        // drawer and fragment transitions finish before the next step.
        runner.current.findViewById(id).performClick();
        runner.animate(Duration.ofSeconds(1));
    }

    private void openLogin() {
        tap(R.id.drawerbutton);
        tap(R.id.txt_login);
        assertTrue(home.currentFragment instanceof LoginFragment);
    }

    private void logIn(String email, String password, String secret) {
        ((EditText) home.findViewById(R.id.edt_username)).setText(email);
        ((EditText) home.findViewById(R.id.edt_password)).setText(password);
        ((EditText) home.findViewById(R.id.edt_secret_word)).setText(secret);
        // Fills all three fields, then taps login. The caller reads any validation alert
        // afterwards with alert().
        tap(R.id.btn_login);
    }

    private boolean loggedIn() {
        // Both must hold: a stored user id and categories as the current fragment. Polling is
        // needed because the login reply arrives asynchronously.
        return runner.waitFor(() -> !AppPrefs.getUserId(home).isEmpty() && home.currentFragment instanceof CategoryFilterFragment);
    }

    private String alert() {
        // Reads the message of the most recently created alert dialog, which is the alert raised
        // by the latest attempt.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private WebView webView() {
        return home.findViewById(R.id.webviewfrag);
    }

    @Test
    public void knownUserLogsInAndDrawerWelcomesWithBalance() {
        openLogin();
        logIn("ada@example.com", "ada-pass-1", "lovelace");
        assertTrue(loggedIn());
        tap(R.id.drawerbutton);
        System.out.println("Drawer after login: " + runner.screenText());
        // After login, the drawer welcomes the user by full name with the balance, and the login
        // entry is gone.
        assertTrue(runner.screenText().contains("Welcome, Ada Obi | Balance: $ 500.00"));
        assertEquals(View.GONE, home.findViewById(R.id.txt_login).getVisibility());
    }

    @Test
    public void formValidationMessagesThenServerMessageForWrongPassword() {
        openLogin();
        // Each bad form gets its own alert, in this order: empty email, malformed email, blank
        // password (a single space counts as blank), then missing secret. CheckLogin never appears
        // in calls for these.
        logIn("", "x", "x");
        assertEquals(home.getString(R.string.alert_enter_login), alert());
        logIn("ada.example.com", "x", "x");
        assertEquals(home.getString(R.string.alert_enter_valid_email), alert());
        logIn("ada@example.com", " ", "x");
        assertEquals(home.getString(R.string.alert_enter_password), alert());
        logIn("ada@example.com", "x", "");
        assertEquals(home.getString(R.string.alert_enter_secret), alert());
        assertFalse(runner.server.calls.contains("CheckLogin"));

        // A wrong password does reach the server, and the server's message is shown. No id is
        // stored and the login screen stays current.
        logIn("ada@example.com", "wrong", "lovelace");
        assertTrue(runner.waitFor(() -> runner.server.calls.contains("CheckLogin")
                && "The password or secret word is incorrect.".equals(alert())));
        assertTrue(AppPrefs.getUserId(home).isEmpty());
        assertTrue(home.currentFragment instanceof LoginFragment);
    }

    @Test
    public void autoLoginKeptAcrossRestartOnlyWhenChosen() {
        openLogin();
        // The auto-login box starts checked. The first round unchecks it, so after restart no user
        // id is kept.
        assertTrue(((CheckBox) home.findViewById(R.id.rad_auto_login_selector)).isChecked());
        tap(R.id.rad_auto_login_selector);
        logIn("ada@example.com", "ada-pass-1", "lovelace");
        assertTrue(loggedIn());
        restart();
        assertTrue(AppPrefs.getUserId(home).isEmpty());

        openLogin();
        // The unchecked choice is shown again on the next visit. Checking it this time keeps user
        // 42 logged in after restart.
        assertFalse(((CheckBox) home.findViewById(R.id.rad_auto_login_selector)).isChecked());
        tap(R.id.rad_auto_login_selector);
        logIn("ada@example.com", "ada-pass-1", "lovelace");
        assertTrue(loggedIn());
        restart();
        assertEquals("42", AppPrefs.getUserId(home));
    }

    @Test
    public void facebookAccountOfKnownUserLogsIn() {
        openLogin();
        tap(R.id.fblogin);
        // The Facebook button starts an activity with ACTION_LOGIN. Feeding back the account's id,
        // email and names makes checkSocialLogin map it to user 43, whose full name is stored as
        // the username.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginButton.ACTION_LOGIN, request.getAction());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("id", "fb-1")
                .putExtra("email", "kofi@example.com").putExtra("first_name", "Kofi").putExtra("last_name", "Mensah"));
        assertTrue(loggedIn());
        assertTrue(runner.server.calls.contains("checkSocialLogin"));
        assertEquals("43", AppPrefs.getUserId(home));
        assertEquals("Kofi Mensah", AppPrefs.getUsername(home));
    }

    @Test
    public void googleAccountOfUnknownEmailOpensSignUpPrefilled() {
        openLogin();
        tap(R.id.sign_in_button);
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, request.getAction());
        // The stub knows no user with this email, so after checkSocialLogin the app opens the
        // sign-up page. The names and email are appended to its URL, and no user id is stored.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "ngozi@example.com").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ngozi Eze"));
        assertTrue(runner.waitFor(() -> home.currentFragment instanceof WebViewFragment));
        runner.animate(Duration.ofSeconds(1));
        assertTrue(runner.server.calls.contains("checkSocialLogin"));
        assertTrue(AppPrefs.getUserId(home).isEmpty());
        assertTrue(runner.screenText().contains("Sign Up"));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith(AppPrefs.registerUrl + "&tDeviceToken="));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("&first_name=Ngozi&last_name=Eze&email=ngozi@example.com"));
    }

    @Test
    public void linkedInAuthorizesThroughOAuthAndLogsIn() throws Exception {
        KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), "changeit".toCharArray());
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        runner.server.addHttps(new InetSocketAddress("127.0.0.1", 443), tls);

        openLogin();
        tap(R.id.linkedinlogin);
        // runner.follow starts the activity the tap launched and returns it.
        LinkedInLoginActivity linkedIn = (LinkedInLoginActivity) runner.follow();
        WebView page = linkedIn.findViewById(R.id.web_view);
        String authorization = shadowOf(page).getLastLoadedUrl();
        assertTrue(authorization.startsWith("https://www.linkedin.com/oauth/v2/authorization?response_type=code"));
        // The authorization page redirects to the redirect URI with a code; the WebView starts loading it.
        shadowOf(page).getWebViewClient().onPageStarted(page, AppRunner.page(authorization)[0], null);
        // The login activity must finish with RESULT_OK after seeing the redirect. returnTo(home)
        // delivers the result, and the app requests the account's email address before storing
        // user 42.
        assertTrue(runner.waitFor(linkedIn::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(linkedIn).getResultCode());
        runner.returnTo(home);
        assertTrue(loggedIn());
        assertTrue(runner.server.calls.contains("linkedin /v2/emailAddress"));
        assertEquals("42", AppPrefs.getUserId(home));
    }

    @Test
    public void createAccountPageRegistersAndHandsTheSessionToTheApp() throws Exception {
        openLogin();
        tap(R.id.btn_create_new_account);
        assertTrue(home.currentFragment instanceof WebViewFragment);
        String register = shadowOf(webView()).getLastLoadedUrl();
        // Create account loads the register URL with the device token appended.
        assertTrue(register.startsWith(AppPrefs.registerUrl + "&tDeviceToken="));
        WebViewFragment.PageWebViewClient client = (WebViewFragment.PageWebViewClient) shadowOf(webView()).getWebViewClient();

        // The user submits the form; the site logs them in and redirects to the user section.
        String userSection = AppRunner.page(register + "&first_name=Ngozi&last_name=Eze&email=ngozi@example.com"
                + "&password=ngozi-pass&secret=lagos")[0];
        // Finishing the user-section page makes the client load CheckLoginWbView with an _e_log
        // parameter. Finishing that page injects the JavaScript call that passes its text to
        // HTMLOUT.
        client.onPageFinished(webView(), userSection);
        String check = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(check.startsWith(AppPrefs.indexUrl + "file=m-CheckLoginWbView&_e_log="));
        client.onPageFinished(webView(), check);
        assertEquals("javascript:HTMLOUT.showHTML(document.documentElement.innerText);", shadowOf(webView()).getLastLoadedUrl());
        ((WebViewFragment.JavascriptBridge) shadowOf(webView()).getJavascriptInterface("HTMLOUT")).showHTML(AppRunner.page(check)[1]);

        assertTrue(loggedIn());
        assertTrue(AppPrefs.isAutoLogin(home));
        tap(R.id.drawerbutton);
        assertTrue(runner.screenText().contains("Welcome, Ngozi Eze | Balance: $ 0.00"));
    }

    @Test
    public void forgotPasswordLinkOpensItsPage() {
        openLogin();
        // The forgot-details link loads AppPrefs.forgotPassUrl and shows the Forgot Password
        // title.
        tap(R.id.txt_forgot_login_details);
        assertTrue(home.currentFragment instanceof WebViewFragment);
        assertEquals(AppPrefs.forgotPassUrl, shadowOf(webView()).getLastLoadedUrl());
        assertTrue(runner.screenText().contains("Forgot Password"));
    }
}
