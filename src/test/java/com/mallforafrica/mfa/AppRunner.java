/*
 * Keeps one stub server plus the activities and services created for a test, in launch order;
 * current is the screen the user is on. advance moves time: it idles the main looper, creates
 * newly started services and draws a frame. waitFor and settle repeat advance with real sleeps,
 * because network replies arrive on other threads. follow and waitForNextActivity turn intents
 * that the current activity started into launched activities. The dialog, list and permission
 * helpers act as the user and then let the app react. screen and texts read back the visible text.
 */
package com.mallforafrica.mfa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.renmetra.model.Notification;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
    /**
     * Kept in launch order. close destroys them newest first, and the listing test reads this
     * field by reflection.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * getLastRequestedPermission keeps returning the same request, so this remembers it to avoid
     * answering one request twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    public AppRunner() throws Exception {
        server = StubServer.start(Integer.parseInt(System.getenv("MFA_BASE_URL").replaceAll(".*:", "")));
        if (!server.serving) {
            throw new IllegalStateException("port " + server.port + " is taken: the stub server cannot serve");
        }
        // The search and web-service tests rely on the reset leaving each test's tables and call
        // log fresh.
        server.reset();
        // addresses is static and would otherwise carry an earlier test's location into this one.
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
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // current always moves to the newest launched activity.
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
        // Runs every main-looper task that falls due within that span of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // Services come after the looper work because that work may just have started some.
        startServices();
        if (current != null && current.getWindow() != null) {
            // A 1x1 bitmap is enough to make the view tree run one draw pass.
            current.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** Runs the screen's animations (a drawer sliding open) for the given time: Robolectric draws no frames itself. */
    public void animate(Duration time) {
        View decor = current.getWindow().getDecorView();
        // A view not yet laid out has zero size, and createBitmap rejects zero, hence the minimum
        // of 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // The loop steps in 16 ms frames: 300 ms gives t = 0, 16, ..., 288, which is 19 frames.
        for (long t = 0; t < time.toMillis(); t += 16) {
            decor.draw(canvas);
            advance(Duration.ofMillis(16));
        }
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public boolean waitFor(BooleanSupplier condition) {
        // The limit is 20 s of wall time. Each round idles 100 ms of looper time, checks the
        // condition, then sleeps 20 ms so other threads can deliver.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            advance(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait by throwing an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Runs the main looper until no web-service call is in flight and the replies have been handled. */
    public void settle() {
        // Assumes the app's Retrofit call factory is an OkHttpClient; otherwise the cast throws.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.renmetra.mfaandroid.MFAApplication.apiRetrofit.callFactory()).dispatcher();
        int quiet = 0;
        // Ends after three consecutive idle rounds or after 400 rounds. A handled reply may start
        // another call, so any busy round resets quiet to 0.
        for (int i = 0; i < 400 && quiet < 3; i++) {
            advance(Duration.ofMillis(50));
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps an item of the latest list dialog (single-choice pickers), then lets the app handle it. */
    public void chooseInDialog(int position) {
        // The dialog is left to react, and any calls it starts are allowed to finish, before
        // returning.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        settle();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest alert dialog, then lets the app handle it. */
    public void clickDialogButton(int which) {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    /** The services started so far are created and started, as the platform does. */
    @SuppressWarnings("unchecked")
    public void startServices() {
        Intent intent;
        // Each started-service intent is taken off the queue once. Each service is then created
        // and sent startCommand with flags 0 and start id 1.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user leaves the current screen (Home key) and comes back to it (recent apps). */
    public void leaveAndReturn() {
        // Only the controller of the current activity is paused, stopped, restarted and resumed.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == current) {
                controller.pause().stop().restart().resume();
            }
        }
    }

    /** Ends the app as the system does when its process goes: activities destroyed, then services. */
    public void close() {
        // Activities are closed newest first, like a back stack, and services are destroyed after
        // them.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).close();
        }
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    /** Follows the activity the current one started, if any: launches it and makes it current. */
    public Activity follow() {
        Intent next = shadowOf(current).getNextStartedActivity();
        // Implicit intents, which have no component, are recorded in outside and skipped. Only an
        // intent naming an app class is launched.
        while (next != null && next.getComponent() == null) {
            // An intent for another app (browser, settings, store): recorded, not followed.
            outside.add(next);
            next = shadowOf(current).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        try {
            // The started intent itself is passed on, so its extras reach the new activity.
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a notification's (or any) PendingIntent and launches the activity it starts. */
    public Activity tap(PendingIntent intent) throws Exception {
        intent.send();
        // PendingIntent.send records the started activity on the application's shadow, not on any
        // activity's.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** What a WebView gets for the URL (one GET): {the redirect's target or null, the page's text}. */
    public static String[] page(String url) throws IOException {
        // Redirects are not followed, so a redirect's Location header can be read instead of its
        // target's body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        String text = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {location == null ? null : new URL(new URL(url), location).toString(), text.replaceAll("<[^>]*>", "").trim()};
    }

    /** Waits until the current activity starts another of the app (intents to other apps are recorded on the way), then follows it. */
    public Activity waitForNextActivity() {
        Activity[] next = new Activity[1];
        // Each round's follow call consumes intents, and the array carries its result out of the
        // lambda.
        return waitFor(() -> (next[0] = follow()) != null) ? next[0] : null;
    }

    /**
     * Answers the current activity's latest unanswered permission request as the user would in the
     * platform's dialog: grants or denies it, and the platform hands the result back to the activity.
     * Returns the permission asked, or null when no new request is pending.
     */
    public String answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        // The same request object as last time means the activity has made no new request.
        if (request == null || request == answered) {
            return null;
        }
        answered = request;
        // If the permission dialog's intent was recorded as a started activity, it is removed so
        // later follow calls don't launch it.
        Intent dialog = shadowOf(current).peekNextStartedActivity();
        if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(current).getNextStartedActivity();
        }
        // Granting at application level makes later permission checks agree with the answer.
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app()).denyPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result comes back through the request-permissions intent, carrying the names and the
        // same answer for every permission.
        shadowOf(current).receiveResult(current.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return request.requestedPermissions[0];
    }

    /** The current activity has finished: its result goes back to the caller, which becomes current again. */
    public void returnTo(Activity caller) {
        // The caller's pending startActivityForResult intent is paired with the current activity's
        // result code and data.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = caller;
    }

    /** A returning user (tutorial opted out) starts the app: the splash syncs and opens the home screen. */
    public Activity openHome() {
        // Unlike ShopListingFragmentTest.openHome, this sets no country and no location flag.
        com.renmetra.apputil.AppPrefs.setShowTutorial(app(), false);
        launch(com.renmetra.mfaandroid.SplashScreen.class);
        advance(Duration.ofSeconds(2));
        return waitForNextActivity();
    }

    /** The user answers the permission dialog once the current activity asks. */
    public void answerPermissions(boolean grant) {
        // If no new request arrives within waitFor's limit, answerPermission finds nothing pending
        // and does nothing.
        waitFor(() -> shadowOf(current).getLastRequestedPermission() != null
                && shadowOf(current).getLastRequestedPermission() != answered);
        answerPermission(grant);
    }

    /** The device is at this place: the geocoder names its country, the location providers report it. */
    public void locate(String countryCode, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setCountryCode(countryCode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // The geocoder will now name only this address, until the next locate call or a new
        // runner.
        DeviceGeocoder.addresses = Collections.singletonList(address);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers report the same fix, stamped with the current time.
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
        /**
         * Static, so every Geocoder instance the app creates sees the same addresses.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns a copy of at most maxResults entries: an empty list gives an empty result,
            // and maxResults 5 with one address gives that one.
            return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
        }
    }

    /** A stored push notification with its text and arrival time. */
    public static Notification notification(String message, long time) {
        Notification notification = new Notification();
        notification.setMessage(message);
        // The time is stored as its decimal string.
        notification.setTime(String.valueOf(time));
        return notification;
    }

    /** The visible texts of the current screen, its latest showing dialog first. */
    public List<String> screen() {
        List<String> texts = new ArrayList<>();
        // Only the latest dialog is read, and only while it is showing; its texts are wrapped in
        // bracket markers.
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
        // Joins the texts with " | "; the tests search this text with contains and print it.
        return String.join(" | ", screen());
    }

    /** The visible texts of one view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Taps the item of a list or grid whose row shows the text, as the user would. */
    public void clickItem(AdapterView<?> list, String text) {
        // Each row is built fresh with a null convertView, and the first row showing the text is
        // clicked. The 100 ms advance lets the click's work run.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                advance(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no item shows " + text + " in " + list);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Texts are
        // trimmed, blank ones are dropped, and the walk is depth-first.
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
