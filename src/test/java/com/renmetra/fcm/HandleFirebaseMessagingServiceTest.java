/*
 * Exercises HandleFirebaseMessagingService by calling onMessageReceived and onNewToken directly on
 * a service built by Robolectric. It then inspects the shadow NotificationManager, the
 * NotificationTable rows, the pending intents saved in notifications and AppPrefs. setUp creates a
 * new AppRunner before building the service. runner.waitFor waits for notifications to appear, and
 * runner.tap follows a notification's content intent into the app. push builds the data map, and
 * shown finds posted notifications, optionally by their exact text.
 */
package com.renmetra.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pushes arrive through the platform's service, are shown on the channel, saved, and open the app. */
@RunWith(RobolectricTestRunner.class)
public class HandleFirebaseMessagingServiceTest {
    private AppRunner runner;
    private HandleFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        // create() runs the service's onCreate; the service is never started, and its callbacks
        // are invoked directly.
        service = Robolectric.buildService(HandleFirebaseMessagingService.class).create().get();
    }

    /**
     * Every push gets the title "Mall news". The varargs are key/value pairs, so ("imageUrl", url)
     * adds one entry; an odd count throws ArrayIndexOutOfBoundsException when reading the missing
     * last value.
     */
    private static Map<String, String> push(String type, String message, String... more) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", "Mall news");
        data.put("message", message);
        for (int i = 0; i < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        return data;
    }

    private List<Notification> shown() {
        return shadowOf(AppRunner.app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Matches EXTRA_TEXT exactly and returns the first hit, or null. Callers that dereference the
     * result then fail with NullPointerException rather than an assertion message.
     */
    private Notification shown(String text) {
        for (Notification n : shown()) {
            if (text.equals(n.extras.getString(NotificationCompat.EXTRA_TEXT))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void pushesAreShownSavedAndAStorePushOpensItsStore() throws Exception {
        // One push of each type: normal, store (carrying site detail id 101) and image.
        service.onMessageReceived(new RemoteMessage(push("normal", "Welcome"), null));
        service.onMessageReceived(new RemoteMessage(push("store", "Shoes -20%", "mobileSitedetailId", "101"), null));
        // The image URL is built from the MFA_BASE_URL environment variable, so the test needs it
        // set to the stub server's address.
        service.onMessageReceived(new RemoteMessage(push("image", "New arrivals",
                "imageUrl", System.getenv("MFA_BASE_URL") + "/img/arrivals.png"), null));
        // All three pushes must post a notification on the AppPrefs.defaultName channel, each
        // titled with the data title.
        assertTrue(runner.waitFor(() -> shown().size() == 3));
        for (Notification n : shown()) {
            assertEquals(AppPrefs.defaultName, n.getChannelId());
            assertEquals("Mall news", n.extras.getString(NotificationCompat.EXTRA_TITLE));
        }
        // Only the image push carries a big picture, and all three are saved as NotificationTable
        // rows.
        assertTrue(shown("New arrivals").extras.containsKey(NotificationCompat.EXTRA_PICTURE));
        assertEquals(3, new NotificationTable(AppRunner.app()).getAll().size());
        // The normal push's tap intent has no site id; the store push's does, and the rest of the
        // test follows it.
        assertFalse(shadowOf(shown("Welcome").contentIntent).getSavedIntent().hasExtra("siteDetailIDMobile"));

        // These preferences are set before the tap, so the launch that follows starts with the
        // tutorial off, a store country and a recorded GPS fix; the test then expects HomeActivity
        // next.
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        AppPrefs.setStoreCountryId(AppRunner.app(), "160");
        PrefsReader.putValue(AppRunner.app(), "is_got_gps_location", true);
        // Tapping opens SplashScreen, not HomeActivity directly; the two-second advance lets the
        // splash hand over to home.
        assertTrue(runner.tap(shown("Shoes -20%").contentIntent) instanceof SplashScreen);
        runner.advance(Duration.ofSeconds(2));
        HomeActivity home = (HomeActivity) runner.waitForNextActivity();
        // Site id 101 passes through the splash into home's intent, and home then loads that
        // store's page from the stub server in the web view fragment.
        assertEquals("101", home.getIntent().getStringExtra("siteDetailIDMobile"));
        assertTrue(runner.waitFor(() -> home.currentFragment instanceof app.fragments.ProductWebViewFragment));
        WebView store = home.currentFragment.getView().findViewById(R.id.webviewfrag);
        assertEquals(System.getenv("MFA_BASE_URL") + "/store/shoes/", shadowOf(store).getLastLoadedUrl());
    }

    @Test
    public void imagePushWhoseImageFailsIsShownAsText() {
        // The image path is not one the stub serves, yet the notification must still appear and
        // the saved row must keep the text message.
        service.onMessageReceived(new RemoteMessage(push("image", "New arrivals",
                "imageUrl", System.getenv("MFA_BASE_URL") + "/missing/arrivals.png"), null));
        assertTrue(runner.waitFor(() -> shown("New arrivals") != null));
        assertEquals("New arrivals", new NotificationTable(AppRunner.app()).getAll().get(0).getMessage());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void storePushOnATabletCarriesTheIPadSiteId() throws Exception {
        // The sw600dp qualifier runs this test as a tablet, and the type is "Store" with a capital
        // S. The tap intent's siteDetailIDMobile must hold the iPad id 102 instead of the mobile
        // id 101, and isFromNotification must be set.
        service.onMessageReceived(new RemoteMessage(push("Store", "Gadgets week", "mobileSitedetailId", "101",
                "iPadSiteDetailId", "102"), null));
        Intent tap = shadowOf(shown("Gadgets week").contentIntent).getSavedIntent();
        assertEquals("102", tap.getStringExtra("siteDetailIDMobile"));
        assertTrue(tap.getBooleanExtra("isFromNotification", false));
    }

    @Test
    public void trackingPingsAreDroppedAndBarePushesShowTheAppName() {
        // A data map holding only "af-uinstall-tracking" produces neither a notification nor a
        // row.
        Map<String, String> ping = new HashMap<>();
        ping.put("af-uinstall-tracking", "1");
        service.onMessageReceived(new RemoteMessage(ping, null));
        assertTrue(shown().isEmpty());
        assertTrue(new NotificationTable(AppRunner.app()).getAll().isEmpty());

        // The second constructor argument, "From the console", is shown in place of the data
        // message "ignored". Its title is app_name, not the data title.
        service.onMessageReceived(new RemoteMessage(push("normal", "ignored"), "From the console"));
        // An empty data message with a "body" key shows and saves the body text, again titled with
        // app_name; the first row returned by getAll holds it.
        Map<String, String> bodyOnly = push("normal", "");
        bodyOnly.put("body", "Only a body");
        service.onMessageReceived(new RemoteMessage(bodyOnly, null));
        String appName = AppRunner.app().getString(R.string.app_name);
        assertEquals(appName, shown("From the console").extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals(appName, shown("Only a body").extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Only a body", new NotificationTable(AppRunner.app()).getAll().get(0).getMessage());
    }

    @Test
    public void newTokenIsKeptForTheNextRegistration() {
        // onNewToken stores the token and raises the updated flag, which HomeActivityTest sees
        // cleared once the device is registered with the server.
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", AppPrefs.getRegistrationId(AppRunner.app()));
        assertTrue(AppPrefs.isDeviceTokenUpdated(AppRunner.app()));
    }
}
