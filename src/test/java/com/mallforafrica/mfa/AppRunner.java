package com.mallforafrica.mfa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /** Lets the main looper run: posted work, timers up to the given time, services started meanwhile. */
    public void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        startServices();
    }

    /** Lets time pass frame by frame, drawing the window as a screen does, so animated drawers and scrolls settle. */
    public void animate(Duration time) {
        for (long t = 0; t < time.toMillis(); t += 100) {
            advance(Duration.ofMillis(100));
            View decor = current.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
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

    /** Hands the finished current activity's result to the activity that started it, which becomes current again. */
    public void returnTo(Activity caller) {
        shadowOf(caller).receiveResult(current.getIntent(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = caller;
    }

    /** What a WebView gets for the URL (one GET): {the redirect's target or null, the page's text}. */
    public static String[] page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        String text = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {location == null ? null : new URL(new URL(url), location).toString(), text.replaceAll("<[^>]*>", "").trim()};
    }

    /** Waits until the current activity starts another of the app (intents to other apps are recorded on the way), then follows it. */
    public Activity waitForNextActivity() {
        Activity[] next = new Activity[1];
        return waitFor(() -> (next[0] = follow()) != null) ? next[0] : null;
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
