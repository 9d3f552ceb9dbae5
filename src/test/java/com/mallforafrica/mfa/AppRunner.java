package com.mallforafrica.mfa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric as the platform would: starts the stub server, launches activities,
 * creates the services they start, lets timers and network replies arrive on the main looper, and
 * reads what the screen shows.
 */
public class AppRunner {
    public final StubServer server;
    public Activity current;
    /** Intents the app sent to other apps, in order. */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppRunner() throws Exception {
        server = StubServer.start(Integer.parseInt(System.getenv("MFA_BASE_URL").replaceAll(".*:", "")));
        if (!server.serving) {
            throw new IllegalStateException("port " + server.port + " is taken: the stub server cannot serve");
        }
        server.reset();
        DeviceGeocoder.addresses = Collections.emptyList();
        // Every device has an Android id (Robolectric leaves it unset).
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The platform creates the app's content providers when the process starts.
        app().getContentResolver().acquireContentProviderClient("provider.store.example").close();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches an activity with the intent, as the launcher or another activity would. */
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        current = controller.get();
        return controller.get();
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /**
     * Lets the main looper run: posted work, timers up to the given time, services started meanwhile;
     * then the screen draws a frame, which moves running view animations on (a drawer sliding).
     */
    public void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        startServices();
        if (current != null && current.getWindow() != null) {
            current.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            advance(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** The services started so far are created and started, as the platform does. */
    @SuppressWarnings("unchecked")
    public void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Follows the activity the current one started, if any: launches it and makes it current. */
    public Activity follow() {
        Intent next = shadowOf(current).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            // An intent for another app (browser, settings, store): recorded, not followed.
            outside.add(next);
            next = shadowOf(current).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the current activity starts another, then follows it. */
    public Activity waitForNextActivity() {
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(current).peekNextStartedActivity()) != null)) {
            return null;
        }
        return follow();
    }

    /** A returning user (tutorial opted out) starts the app: the splash syncs and opens the home screen. */
    public Activity openHome() {
        com.renmetra.apputil.AppPrefs.setTutorialShown(app(), false);
        launch(com.renmetra.mfaandroid.SplashScreen.class);
        advance(Duration.ofSeconds(2));
        return waitForNextActivity();
    }

    /**
     * The user answers the permission dialog once the current activity asks; the platform records
     * the answer and delivers the result to the activity.
     */
    public void answerPermissions(boolean grant) {
        waitFor(() -> shadowOf(current).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        Intent dialog = shadowOf(current).peekNextStartedActivity();
        if (dialog != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction())) {
            shadowOf(current).getNextStartedActivity();
        }
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The device is at this place: the geocoder names its country, the location providers report it. */
    public void locate(String countryCode, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setCountryCode(countryCode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        DeviceGeocoder.addresses = Collections.singletonList(address);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : Arrays.asList(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** The device's geocoder (in place of Robolectric's, which answers per instance): names the place set by {@link #locate}. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
        }
    }

    /** The visible texts of the current screen, its latest showing dialog first. */
    public List<String> screen() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
            texts.add("[/dialog]");
        }
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    public String screenText() {
        return String.join(" | ", screen());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
