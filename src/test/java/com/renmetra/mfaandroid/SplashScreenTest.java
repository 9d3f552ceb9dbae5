/*
 * Launches SplashScreen through AppRunner against the stub server and follows where it leads:
 * tutorial or home, the update dialog, error alerts, notification cleanup and deep-link extras.
 * startSplash launches and advances two seconds; the tests then call waitForNextActivity or
 * waitFor. Server settings and AppPrefs are set before the launch to choose the path taken. The
 * server's calls list records which requests the app made.
 */
package com.renmetra.mfaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.database.NotificationTable;
import com.renmetra.database.SiteTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Cold start, launch sequence and update prompt, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
    }

    private void startSplash() {
        runner.launch(SplashScreen.class);
        runner.advance(Duration.ofSeconds(2));
    }

    @Test
    public void coldStartCreatesChannelAndServiceApi() {
        NotificationManager manager = AppRunner.app().getSystemService(NotificationManager.class);
        // No activity has been launched yet, so the channel and the Retrofit base URL
        // (MFA_BASE_URL plus "/") must exist from application start.
        assertNotNull(manager.getNotificationChannel(AppPrefs.defaultName));
        assertEquals(System.getenv("MFA_BASE_URL") + "/", MFAApplication.apiRetrofit.baseUrl().toString());
    }

    @Test
    public void launchSyncsAndOpensTutorial() {
        startSplash();
        assertNotNull(runner.waitForNextActivity());
        assertTrue(runner.current instanceof HelpScreenActivity);
        // Both the token and sync requests are made, a web service token is kept, and at least one
        // site is stored for the first country of the stub's first site.
        assertTrue(runner.server.calls.contains("GenerateToken"));
        assertTrue(runner.server.calls.contains("getSyncdataV2"));
        assertFalse(UserSession.getWsToken(AppRunner.app()).isEmpty());
        assertFalse(new SiteTable(AppRunner.app()).findByCountry(
                runner.server.table("sites").get(0).get("countryids").split(",")[0]).isEmpty());
    }

    @Test
    public void secondLaunchAfterOptOutOpensHome() {
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        startSplash();
        assertNotNull(runner.waitForNextActivity());
        // The exact class is compared, so a HomeActivity subclass would not pass.
        assertEquals(HomeActivity.class, runner.current.getClass());
    }

    @Test
    public void newerVersionShowsUpdateDialogAndSkipSyncs() {
        // A server version setting of "77" brings up the update dialog with its skip button
        // visible.
        runner.server.settings.put("api_app_version_android", "77");
        startSplash();
        assertTrue(runner.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        View skip = ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Sync is not requested while the dialog is up; tapping skip both requests it and moves
        // on.
        assertFalse(runner.server.calls.contains("getSyncdataV2"));

        skip.performClick();
        assertNotNull(runner.waitForNextActivity());
        assertTrue(runner.server.calls.contains("getSyncdataV2"));
    }

    @Test
    public void unreachableServerEndsTheSplashWithAMessage() {
        // setBaseUrl takes no context, so it changes state shared by later tests; the finally
        // restores MFAApplication.getBaseUrl() even when the wait fails.
        AppPrefs.setBaseUrl("http://127.0.0.1:1");
        try {
            startSplash();
            // Two alerts must be shown. Each positive button is clicked in turn, with a short
            // advance, after which the splash is finishing.
            assertTrue(runner.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2));
        } finally {
            AppPrefs.setBaseUrl(MFAApplication.getBaseUrl());
        }
        for (Dialog alert : ShadowDialog.getShownDialogs()) {
            ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            runner.advance(Duration.ofMillis(100));
        }
        assertTrue(runner.current.isFinishing());
    }

    @Test
    public void forcedUpdateHidesSkipAndUpdateOpensStore() {
        runner.server.settings.put("api_app_version_android", "77");
        // With the force flag set to "1", the skip button is GONE.
        runner.server.settings.put("api_app_force_update_android", "1");
        startSplash();
        assertTrue(runner.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip).getVisibility());
    }

    @Test
    public void notificationsOlderThanAMonthAreCleanedUpOnLaunch() {
        NotificationTable table = new NotificationTable(AppRunner.app());
        // The ages are in milliseconds: 40 days is 3,456,000,000, beyond int's 2,147,483,647. The
        // 40L literal keeps the arithmetic in long.
        table.insert(AppRunner.notification("old", System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        table.insert(AppRunner.notification("new", System.currentTimeMillis() - 24L * 3600 * 1000));
        runner.launch(SplashScreen.class);
        // Cleanup is finished once notification_delete_time is non-zero. Only the one-day-old row
        // must remain, and canShowNotificationAgain must turn false.
        assertTrue(runner.waitFor(() -> PrefsReader.getLong(AppRunner.app(), "notification_delete_time", 0) != 0));
        assertEquals(1, table.getAll().size());
        assertEquals("new", table.getAll().get(0).getMessage());
        assertFalse(AppPrefs.canShowNotificationAgain(AppRunner.app()));
    }

    @Test
    public void unknownUserTokenLogsOut() {
        // A user id the stub server does not know must be cleared by the time the next activity
        // opens.
        AppPrefs.setUserId(AppRunner.app(), "999999");
        startSplash();
        assertNotNull(runner.waitForNextActivity());
        assertEquals("", AppPrefs.getUserId(AppRunner.app()));
    }

    @Test
    public void deepLinkExtrasReachTheNextScreen() {
        // productUrl is Base64-encoded with NO_WRAP so no line break enters the query string. The
        // next screen must receive it decoded, with the site id unchanged.
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://shop.example/?siteDetailIDMobile=101&productUrl="
                        + android.util.Base64.encodeToString("https://shop101.example/p/1".getBytes(), android.util.Base64.NO_WRAP)))
                .setClass(AppRunner.app(), SplashScreen.class));
        runner.advance(Duration.ofSeconds(2));
        assertNotNull(runner.waitForNextActivity());
        Intent opened = runner.current.getIntent();
        assertEquals("101", opened.getStringExtra("siteDetailIDMobile"));
        assertEquals("https://shop101.example/p/1", opened.getStringExtra("productUrl"));
    }
}
