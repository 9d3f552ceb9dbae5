/*
 * Runs one end-to-end walk through the app under Robolectric, acting as the user. A single
 * AppRunner holds the stub server, the current activity and the intents sent outside the app.
 * start() drives that runner from the launcher activity through each activity that follows, and
 * steps in as the user on the tutorial and home screens. Each step advances the runner's clock by
 * a fixed amount before printing the screen.
 */
package com.mallforafrica.mfa;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmetra.mfaandroid.HelpScreenActivity;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): starts the stub server, launches the launcher activity, follows the
 * activities it opens and prints what each screen shows. -Dstub.settings=key=value,... changes the
 * server's settings first (e.g. api_app_version_android=77).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        // Each comma-separated entry is split at its first '=', so a value may itself contain '=':
        // "a=b=c" stores key "a" with value "b=c". Entries without '=' are skipped, so leaving the
        // property unset changes nothing.
        for (String pair : System.getProperty("stub.settings", "").split(",")) {
            if (pair.contains("=")) {
                runner.server.settings.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // Settings go in before launch, so the launcher's requests already see them.
        runner.launch(SplashScreen.class);
        print(runner);
        runner.advance(Duration.ofSeconds(2));
        // The loop ends when waitForNextActivity returns null; each pass handles the activity it
        // has just moved to.
        while (runner.waitForNextActivity() != null) {
            runner.advance(Duration.ofSeconds(1));
            print(runner);
            if (runner.current instanceof HelpScreenActivity) {
                // The user pages through the tutorial and taps "Start shopping".
                ViewPager pager = runner.current.findViewById(R.id.viewpager);
                // Page 0 is already showing, so paging starts at 1 and prints 1-based numbers; a
                // five-page adapter prints pages 2 to 5.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    runner.advance(Duration.ofSeconds(1));
                    System.out.println("   page " + (page + 1) + ": " + runner.screenText());
                }
                // The click starts the next activity, which the next pass of the loop picks up.
                runner.current.findViewById(R.id.btn_shopping).performClick();
            }
            if (runner.current instanceof HomeActivity) {
                // The user allows the location permission; the device is in Lagos.
                runner.answerPermissions(true);
                runner.locate("NG", 6.45, 3.39);
                // The boolean result of waitFor is not checked here.
                runner.waitFor(() -> runner.screenText().contains("All Store"));
                RecyclerView banners = runner.current.findViewById(R.id.rv_home_module);
                System.out.println("   home banners: " + banners.getAdapter().getItemCount());
            }
        }
        // After the last activity, the final screen is printed once more, followed by every intent
        // the runner recorded in outside.
        print(runner);
        for (android.content.Intent intent : runner.outside) {
            System.out.println("== opened outside the app: " + intent);
        }
    }

    /**
     * Prints one line per screen: "== ", the activity's simple class name, then its screenText.
     */
    private static void print(AppRunner runner) {
        System.out.println("== " + runner.current.getClass().getSimpleName() + ": " + runner.screenText());
    }
}
