/*
 * Drives HomeActivity against the stub server through AppRunner. homeInNigeria opens home, grants
 * location, reports an NG fix and waits for the category screen; every test starts from there.
 * view, shows and openAllStores all go through home.currentFragment, so they act on the fragment
 * now shown rather than one still animating out. Each test checks the server's recorded rows and
 * calls, AppPrefs or the fragment manager after its steps.
 */
package com.renmetra.mfaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.fragments.CategoryFilterFragment;
import app.fragments.DrawerFragment;
import app.fragments.ProductWebViewFragment;
import app.fragments.ShopListingFragment;
import app.fragments.ThankYouFragment;

/** Settings and device registration, home banners, drawer, Home button and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private AppRunner runner;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
    }

    /** A view of the screen now shown (a screen that left may still be animating out). */
    private <T extends View> T view(int id) {
        // home must already be assigned, normally by homeInNigeria; before that it is null.
        return home.currentFragment.getView().findViewById(id);
    }

    private void homeInNigeria() {
        home = (HomeActivity) runner.openHome();
        runner.answerPermissions(true);
        runner.locate("NG", 6.45, 3.39);
        // screenText joins the visible texts with " | ", as this expected run shows; it appears
        // once the NG fix has produced the country and its categories.
        assertTrue(runner.waitFor(() -> runner.screenText().contains("Nigeria | Categories | All Store | Fashion")));
    }

    private void shows(Class<?> type) {
        // The wait needs both the type and isResumed, so a fragment that has only been added does
        // not count as shown.
        assertTrue(runner.waitFor(() -> type.isInstance(home.currentFragment) && home.currentFragment.isResumed()));
    }

    private void openAllStores() {
        GridView grid = view(R.id.category_grid);
        // Cell 0 is "All Store", the first category in homeInNigeria's text, and it opens
        // ShopListingFragment.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shows(ShopListingFragment.class);
    }

    @Test
    public void settingsAreFetchedAndTheDeviceIsRegistered() {
        // A signed-in user with auto-login and a pending token flag are stored before home opens,
        // so the registration carries them.
        AppPrefs.setUserId(AppRunner.app(), "42");
        AppPrefs.setEmail(AppRunner.app(), "ada@example.com");
        AppPrefs.setAutoLogin(AppRunner.app(), true);
        AppPrefs.setRegistrationId(AppRunner.app(), "fcm-token-1");
        AppPrefs.setDeviceTokenUpdated(AppRunner.app(), true);
        homeInNigeria();
        String deviceId = Settings.Secure.getString(home.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The wait ends when the server has a devices row for this ANDROID_ID, the token flag has
        // been cleared and the GPS flag set.
        assertTrue(runner.waitFor(() -> runner.server.find("devices", "device_id", deviceId) != null
                && !AppPrefs.isDeviceTokenUpdated(home) && PrefsReader.getBoolean(home, "is_got_gps_location", false)));
        Map<String, String> device = runner.server.find("devices", "device_id", deviceId);
        assertEquals("NG", device.get("country_code"));
        assertEquals("fcm-token-1", device.get("device_token"));
        assertEquals("42", device.get("user_id"));
        // json_str holds a JSON object, and the same token is also written to the user's row.
        assertTrue(device.get("json_str").startsWith("{"));
        assertEquals("fcm-token-1", runner.server.find("users", "id", "42").get("devicetoken"));
        // These static fields hold values that arrive from the stub server's settings.
        assertEquals(15, AppPrefs.maxItemCanPurchase);
        assertEquals("7-10 business days", AppPrefs.deliveryTimeFrame);
    }

    @Test
    public void cartLimitNoticeIsShownOnce() {
        // A non-empty displayalertboxmsg setting makes home show this notice as a dialog.
        runner.server.settings.put("displayalertboxmsg", "A cart holds at most 15 items.");
        homeInNigeria();
        // The dialog's text leads screenText, tagged "[dialog]".
        assertTrue(runner.waitFor(() -> runner.screenText().startsWith("[dialog] | A cart holds at most 15 items.")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close_dialog).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Leaving for the store list and coming back must not show the notice again. The
        // two-second advance gives any delayed dialog time to appear, and GetSettingsV2 must have
        // been called exactly once.
        openAllStores();
        home.onBackPressed();
        shows(CategoryFilterFragment.class);
        runner.advance(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Collections.frequency(runner.server.calls, "GetSettingsV2"));
    }

    @Test
    public void bannersOpenTheirStoreOrTheFeaturedStores() {
        homeInNigeria();
        RecyclerView modules = view(R.id.rv_home_module);
        // The stub serves three banners. Position 2 opens the featured-store listing, and position
        // 0 opens a store page in ProductWebViewFragment.
        assertEquals(3, modules.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the list is
        // scrolled and the clock advanced first.
        modules.scrollToPosition(2);
        runner.advance(Duration.ofSeconds(1));
        modules.findViewHolderForAdapterPosition(2).itemView.performClick();
        shows(ShopListingFragment.class);
        assertTrue(home.currentFragment.getArguments().getBoolean(ShopListingFragment.SHOW_FEATURED_STORE_KEY));

        home.onBackPressed();
        shows(CategoryFilterFragment.class);
        // The list is looked up again through currentFragment instead of reusing the earlier
        // reference, which may belong to a destroyed view.
        modules = view(R.id.rv_home_module);
        modules.scrollToPosition(0);
        runner.advance(Duration.ofSeconds(1));
        modules.findViewHolderForAdapterPosition(0).itemView.performClick();
        shows(ProductWebViewFragment.class);
    }

    @Test
    public void drawerOpensAndClosesAndBackLeavesFromTheRoot() {
        homeInNigeria();
        view(R.id.drawerbutton).performClick();
        assertTrue(runner.waitFor(() -> home.drawerLayout.isDrawerOpen(Gravity.LEFT)));
        assertTrue(runner.screenText().contains("Contact Us"));
        // Back with the drawer open closes the drawer and leaves the activity running.
        home.onBackPressed();
        assertTrue(runner.waitFor(() -> !home.drawerLayout.isDrawerOpen(Gravity.LEFT)));
        assertFalse(home.isFinishing());

        view(R.id.drawerbutton).performClick();
        assertTrue(runner.waitFor(() -> home.drawerLayout.isDrawerOpen(Gravity.LEFT)));
        // imgbtn_drawer, inside the drawer, closes it as well.
        home.findViewById(R.id.imgbtn_drawer).performClick();
        assertTrue(runner.waitFor(() -> !home.drawerLayout.isDrawerOpen(Gravity.LEFT)));

        // Back on the root category screen with the drawer closed finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void recreatedHomeKeepsOneDrawerAndBackLeaves() {
        homeInNigeria();
        Bundle state = new Bundle();
        // Home's state is saved and a new HomeActivity is built from the same intent and that
        // state. runner.current is updated so the runner's helpers act on the new instance.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
        home = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup(state).get();
        runner.current = home;
        shows(CategoryFilterFragment.class);
        // Restoring must not stack a second back-stack entry or a second DrawerFragment. With this
        // one entry left, back still finishes the activity.
        assertEquals(1, home.fragmentManager.getBackStackEntryCount());
        assertEquals(1, home.fragmentManager.getFragments().stream().filter(f -> f instanceof DrawerFragment).count());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAndTheHomeButtonReturnToTheHomeScreen() {
        homeInNigeria();
        openAllStores();
        home.onBackPressed();
        shows(CategoryFilterFragment.class);
        assertFalse(home.isFinishing());

        openAllStores();
        view(R.id.drawerbutton).performClick();
        // "txt_stores" in the drawer returns to the category screen from the store list.
        home.findViewById(R.id.txt_stores).performClick();
        shows(CategoryFilterFragment.class);

        // The order confirmation, as the checkout shows it: its Home button and back lead home.
        ThankYouFragment thankYou = new ThankYouFragment();
        // Each ThankYouFragment is shown with an empty argument bundle, and a new instance is made
        // for the second round.
        thankYou.setArguments(new Bundle());
        home.showFragment(thankYou);
        shows(ThankYouFragment.class);
        // Both its Home button and back must lead to the category screen, whose grid is then
        // present in the shown view.
        view(R.id.btn_home).performClick();
        shows(CategoryFilterFragment.class);
        thankYou = new ThankYouFragment();
        thankYou.setArguments(new Bundle());
        home.showFragment(thankYou);
        shows(ThankYouFragment.class);
        home.onBackPressed();
        shows(CategoryFilterFragment.class);
        assertNotNull(view(R.id.category_grid));
    }
}
