/*
 * Tests the store grid reached from the home categories, the featured module and the banners,
 * against the stub server's sites and app-marketing tables. openHome, shared with the search
 * tests, turns off the tutorial and the location prompt, stores the country, runs the splash and
 * waits for the categories. Tests add banner rows before opening home, so the listing fetches
 * them. names and badgeShown inflate each cell fresh to read what it shows, and clickItem taps a
 * cell by its visible text. The last test holds the listing's background loading so that its
 * result arrives while the activity is stopped.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.mfaandroid.HelpScreenActivity;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Store lists by category or featured, with the A-Z index and the marketing banners. */
@RunWith(RobolectricTestRunner.class)
public class ShopListingFragmentTest {
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        // Without this, a logo cached by an earlier test would not be requested again, and the
        // logo-URL assertion on server.calls could fail.
        Glide.tearDown(); // a new image cache, so each test's logos are fetched
    }

    /** The home screen for a stored store country, with no location prompt. */
    static HomeActivity openHome(AppRunner runner, String countryId) {
        // These preferences are written before the splash launches, so the first screen already
        // sees them.
        AppPrefs.setShowTutorial(AppRunner.app(), false);
        AppPrefs.setStoreCountryId(AppRunner.app(), countryId);
        // Stores true under the app's own key; the test relies on it to skip the location prompt.
        PrefsReader.putValue(AppRunner.app(), "is_got_gps_location", true);
        runner.launch(SplashScreen.class);
        // Two seconds of looper time let the splash's timers run. waitForNextActivity then
        // launches whatever the splash started, which the cast below assumes is HomeActivity.
        runner.advance(Duration.ofSeconds(2));
        runner.waitForNextActivity();
        GridView categories = runner.current.findViewById(R.id.category_grid);
        // Home counts as ready only once the category grid has an adapter holding at least one
        // category.
        assertTrue(runner.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0));
        return (HomeActivity) runner.current;
    }

    private GridView waitForStores(HomeActivity home) {
        // Waits until the listing is current, has a view, and its grid has an adapter. The grid is
        // looked up again on return because each new listing fragment brings a new view.
        assertTrue(runner.waitFor(() -> home.currentFragment instanceof ShopListingFragment && home.currentFragment.getView() != null
                && ((GridView) home.currentFragment.getView().findViewById(R.id.gridView)).getAdapter() != null));
        return home.currentFragment.getView().findViewById(R.id.gridView);
    }

    private GridView allStores(HomeActivity home) {
        runner.clickItem(home.findViewById(R.id.category_grid), "All Store");
        return waitForStores(home);
    }

    /** The first text of each grid cell: store name or banner title. */
    private static List<String> names(GridView grid) {
        // Each cell is built with a null convertView, so no recycled state leaks in. get(0)
        // requires every cell to show at least one text.
        String[] names = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = AppRunner.texts(grid.getAdapter().getView(i, null, grid)).get(0);
        }
        return Arrays.asList(names);
    }

    private static boolean badgeShown(GridView grid, String name) {
        // The name must appear in the grid. The cell is inflated fresh and the badge counts as
        // shown only when it is VISIBLE.
        int i = names(grid).indexOf(name);
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_promotional_badge).getVisibility() == View.VISIBLE;
    }

    private void addBanner(String title, String type, String extra, String value, String position, String countries) {
        Map<String, String> banner = new LinkedHashMap<>();
        // The id is the table's row count plus one: with three rows the new banner gets "4". This
        // matches only while existing ids run 1..n.
        banner.put("id", String.valueOf(runner.server.table("appmarketing").size() + 1));
        banner.put("title", title);
        banner.put("type", type);
        // extra names the field that the banner's type uses: "url" for EXTERNAL_LINK and
        // "left_menu_val" for SIDEBAR_MENU in these tests.
        banner.put(extra, value);
        banner.put("position", position);
        // countries is a comma-separated list of country ids. The banners given "" still appear
        // for country 160 in the actions test.
        banner.put("app_marketing_country", countries);
        runner.server.table("appmarketing").add(banner);
    }

    @Test
    public void categoryLeafListsItsStoresWithLogosAndIndex() {
        HomeActivity home = openHome(runner, "160");
        GridView categories = home.findViewById(R.id.category_grid);
        runner.clickItem(categories, "Fashion");
        // Fashion replaces the grid's contents with its two sub-categories rather than opening a
        // listing.
        assertTrue(runner.waitFor(() -> categories.getAdapter().getCount() == 2));
        runner.clickItem(categories, "Shoes");
        GridView stores = waitForStores(home);
        System.out.println(runner.screenText());

        // Banners frame the stores: "Shoe week" first and "Member offers" last, with this
        // category's stores between them.
        assertEquals(Arrays.asList("Shoe week", "Daily Deals", "Shoe Palace", "Member offers"), names(stores));
        assertTrue(runner.screenText().contains("Shop for Shoes from these stores"));
        // Logos load off the main thread, so the test waits until both logo requests show up in
        // the server's call log.
        assertTrue(runner.waitFor(() -> runner.server.calls.containsAll(Arrays.asList(
                "GET /img/site-101-grid-1.png", "GET /img/site-104-grid-1.png"))));
        // The index holds only the stores' initial letters: "Daily Deals" and "Shoe Palace" give D
        // and S, and the banners add none.
        assertEquals(Arrays.asList("D", "S"), AppRunner.texts(home.findViewById(R.id.indexContainer)));

        runner.clickItem(stores, "Shoe Palace");
        assertTrue(home.currentFragment instanceof ProductWebViewFragment);
        // The expected URL is site 101's stored domain with "{base}" replaced by the base URL from
        // the environment.
        assertEquals(runner.server.find("sites", "sitedetailid", "101").get("domains").replace("{base}", System.getenv("MFA_BASE_URL")),
                ProductWebViewFragment.currentUrl);
    }

    @Test
    public void featuredModuleListsFeaturedStoresWhereCategoryListingListsAll() {
        HomeActivity home = openHome(runner, "160");
        RecyclerView modules = home.findViewById(R.id.rv_home_module);
        // The RecyclerView only creates a holder for position 2 after a layout pass. Without the
        // advance, findViewHolderForAdapterPosition could return null.
        modules.scrollToPosition(2);
        runner.advance(Duration.ofMillis(100));
        modules.findViewHolderForAdapterPosition(2).itemView.performClick();
        GridView featured = waitForStores(home);
        System.out.println(runner.screenText());

        assertTrue(runner.screenText().contains("Sales & Deals"));
        // The featured listing keeps the same leading and trailing banners, but shows only the
        // featured stores between them.
        assertEquals(Arrays.asList("Shoe week", "Book Nook", "Shoe Palace", "Member offers"), names(featured));
        assertTrue(runner.screenText().contains("Free shipping on sneakers to Nigeria"));
        // Inside the featured listing a featured store shows no badge; the "All Store" listing
        // below shows it.
        assertFalse(badgeShown(featured, "Book Nook"));

        home.onBackPressed();
        GridView all = allStores(home);
        assertEquals(Arrays.asList("Shoe week", "Auction Bay", "Book Nook", "Daily Deals", "Gadget Hub", "Shoe Palace",
                "Member offers"), names(all));
        assertTrue(badgeShown(all, "Book Nook"));
        assertFalse(badgeShown(all, "Gadget Hub"));
        // A featured store's cell recycled for a banner drops the badge.
        View cell = all.getAdapter().getView(names(all).indexOf("Book Nook"), null, all);
        cell = all.getAdapter().getView(names(all).indexOf("Shoe week"), cell, all);
        assertFalse(cell.findViewById(R.id.img_promotional_badge).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bannersArePlacedByPositionAndCountry() {
        addBanner("Ghana only", "EXTERNAL_LINK", "url", "https://ghana.example/", "2", "83");
        // "Third" lists 113 and 160, so it shows in country 160. "Ghana only" lists only 83, so it
        // does not.
        addBanner("Third", "EXTERNAL_LINK", "url", "https://third.example/", "3,40", "113,160");
        HomeActivity home = openHome(runner, "160");

        // 0 prepends, -1 appends, "3,40" inserts at 3 only (40 is past the end); 83 is another country.
        assertEquals(Arrays.asList("Shoe week", "Auction Bay", "Book Nook", "Third", "Daily Deals", "Gadget Hub",
                "Shoe Palace", "Member offers"), names(allStores(home)));
    }

    @Test
    public void bannerActionsOpenBrowserMenuTargetsAndStore() {
        // All four banners use -1, so each is appended, and their empty country lists still show
        // them in 160.
        addBanner("Outside", "EXTERNAL_LINK", "url", "https://outside.example/sale", "-1", "");
        addBanner("Alerts", "SIDEBAR_MENU", "left_menu_val", "NOTIFICATION", "-1", "");
        addBanner("Guide", "SIDEBAR_MENU", "left_menu_val", "TUTORIAL", "-1", "");
        addBanner("Home", "SIDEBAR_MENU", "left_menu_val", "HOME_SCREEN", "-1", "");
        HomeActivity home = openHome(runner, "160");
        GridView stores = allStores(home);

        runner.clickItem(stores, "Outside");
        // getNextStartedActivity removes the intent it returns, so the tutorial check further down
        // sees the next started intent.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://outside.example/sale", browser.getDataString());

        runner.clickItem(stores, "Guide");
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpScreenActivity.class.getName(), tutorial.getComponent().getClassName());
        // The default is true, so the assertion also fails if the extra is missing altogether.
        assertFalse(tutorial.getBooleanExtra(HelpScreenActivity.showCheckboxKey, true));

        runner.clickItem(stores, "Alerts");
        assertTrue(home.currentFragment instanceof NotificationFragment);
        // Going back recreates the listing's view, so the grid is fetched again; the old reference
        // would point at a detached view.
        home.onBackPressed();
        stores = waitForStores(home);

        runner.clickItem(stores, "Shoe week");
        assertTrue(home.currentFragment instanceof ProductWebViewFragment);
        // "Shoe week" is row id 1 of the stub table; its url has "{base}" resolved just as store
        // domains do.
        assertEquals(runner.server.find("appmarketing", "id", "1").get("url").replace("{base}", System.getenv("MFA_BASE_URL")),
                ProductWebViewFragment.currentUrl);
        home.onBackPressed();
        stores = waitForStores(home);

        runner.clickItem(stores, "Home");
        // This test looks up the content frame through the fragment manager and does not use
        // currentFragment.
        assertTrue(runner.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategoryFilterFragment));
    }

    @Test
    public void loginGatedBannerAsksGuestToLogInThenOpensMemberPage() {
        HomeActivity home = openHome(runner, "160");
        runner.clickItem(allStores(home), "Member offers");
        // A guest tapping the gated banner is shown the login form instead of the member page.
        assertTrue(home.currentFragment instanceof LoginFragment);

        View login = home.currentFragment.getView();
        ((EditText) login.findViewById(R.id.edt_username)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.edt_password)).setText("ada-pass-1");
        ((EditText) login.findViewById(R.id.edt_secret_word)).setText("lovelace");
        // After login the app opens a WebViewFragment on the toolbar-login URL. The test expects
        // that URL to end with the banner's marketing code.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(runner.waitFor(() -> home.currentFragment instanceof WebViewFragment));
        String url = ((WebViewFragment) home.currentFragment).initialUrl;
        assertTrue(url, url.startsWith(System.getenv("MFA_BASE_URL") + "/index.php?file=m-toolbarlogin"));
        assertTrue(url, url.endsWith("&app_marketing_code=MEMBER1"));
    }

    @Test
    public void listingWithoutCategoryOrFeaturedModeShowsItsEmptyText() {
        HomeActivity home = openHome(runner, "160");
        // A fragment built with no arguments has neither a category nor featured mode.
        home.showFragment(new ShopListingFragment());
        assertTrue(runner.waitFor(() -> home.currentFragment instanceof ShopListingFragment && home.currentFragment.getView() != null
                && home.currentFragment.getView().findViewById(R.id.txtEmptyMessage).getVisibility() == View.VISIBLE));
    }

    @Test
    public void storesLoadedWhileTheAppIsAwayShowOnReturn() {
        HomeActivity home = openHome(runner, "160");
        List<Runnable> tasks = new ArrayList<>();
        // From here on, async tasks are queued in the list rather than run, so the test decides
        // when the load finishes.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        runner.clickItem(home.findViewById(R.id.category_grid), "All Store");
        tasks.remove(0).run(); // "All Store" opens the listing, which starts loading its stores
        runner.advance(Duration.ofMillis(100));
        // The runner's private controllers list is read by reflection. Its last entry is the
        // newest launched activity, the home screen.
        List<ActivityController<?>> screens = ReflectionHelpers.getField(runner, "controllers");
        ActivityController<?> screen = screens.get(screens.size() - 1);
        // The activity is stopped before the remaining queued tasks run, so the loaded stores
        // arrive while it is in the background.
        screen.pause().stop(); // Home key
        // Removing from the front runs the tasks in queue order, including any tasks they enqueue.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        runner.advance(Duration.ofMillis(100));
        screen.restart().resume();
        // Seven cells are the five stores plus the two banners of the "All Store" list above.
        assertEquals(7, waitForStores(home).getAdapter().getCount());
    }
}
