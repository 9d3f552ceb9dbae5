/*
 * Launches HelpScreenActivity through AppRunner and checks the tutorial's pages and controls. It
 * confirms five pages and that back steps one page. It then ticks the opt-out and taps "Start
 * shopping", expecting the tutorial preference off, HomeActivity next and the tutorial finishing.
 */
package com.renmetra.mfaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The five tutorial pages, back between them, and "Start shopping" with the opt-out. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenActivityTest {

    @Test
    public void startShoppingStoresOptOutAndOpensHome() throws Exception {
        AppRunner runner = new AppRunner();
        HelpScreenActivity help = runner.launch(HelpScreenActivity.class);
        ViewPager pager = help.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Passing false jumps without smooth scrolling; the 100 ms advance lets the pager settle
        // before back is pressed.
        pager.setCurrentItem(4, false);
        runner.advance(Duration.ofMillis(100));
        // From index 4, back moves to index 3 rather than leaving the activity.
        help.onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4, false);
        runner.advance(Duration.ofMillis(100));

        CheckBox optOut = help.findViewById(R.id.btn_check);
        // The box is ticked before the click, and the click is what must store the opt-out, as the
        // next assertion checks.
        optOut.setChecked(true);
        help.findViewById(R.id.btn_shopping).performClick();

        assertFalse(AppPrefs.shouldShowTutorial(help));
        // follow returns the activity started by the click.
        assertTrue(runner.follow() instanceof HomeActivity);
        assertTrue(help.isFinishing());
    }
}
