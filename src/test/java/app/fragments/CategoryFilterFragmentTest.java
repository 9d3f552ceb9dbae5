/*
 * Drives the home activity's category screen under Robolectric through an AppRunner. Each test
 * answers the location permission or picks a country in the dialog, then reads the category grid
 * back twice: through its adapter and through the rendered screen text. The helpers grid, view,
 * showsGrid and tap all read from home.currentFragment, so after each navigation they act on
 * whichever screen is current. showsGrid polls with runner.waitFor because the grid fills
 * asynchronously. Tests that need the default country call inNigeria first, which grants location,
 * reports a fix and waits for that country's top level.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mallforafrica.mfa.AppRunner;
import com.mallforafrica.mfa.R;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.database.CategoryTable;
import com.renmetra.mfaandroid.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Store country (location, picker) and categories: levels, back within them, "All Store". */
@RunWith(RobolectricTestRunner.class)
public class CategoryFilterFragmentTest {
    private AppRunner runner;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        home = (HomeActivity) runner.openHome();
    }

    /**
     * Returns the grid's item names in adapter order, each decoded from its row cursor with
     * CategoryTable.fromCursor. The adapter null check makes it return an empty list before the
     * grid is bound, so waitFor keeps polling instead of throwing.
     */
    private List<String> grid() {
        List<String> names = new ArrayList<>();
        GridView grid = view(R.id.category_grid);
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(CategoryTable.fromCursor((Cursor) grid.getAdapter().getItem(i)).getcName());
        }
        return names;
    }

    /** A view of the screen now shown (a screen that left may still be animating out). */
    private <T extends View> T view(int id) {
        // Looking up the id in the current fragment, not the activity, keeps a view with the same
        // id in an outgoing fragment from being matched.
        return home.currentFragment.getView().findViewById(id);
    }

    /**
     * Makes two checks: the adapter holds exactly these names in this order, and the screen text
     * holds the first names, up to three, joined by " | ". For example, four names give "All Store
     * | Fashion | Electronics". Math.min stops copyOf from padding with nulls when fewer than
     * three names are given.
     */
    private void showsGrid(String... names) {
        assertTrue(runner.waitFor(() -> grid().equals(Arrays.asList(names))));
        // The first row of the grid is on the screen.
        assertTrue(runner.screenText().contains(String.join(" | ", Arrays.copyOf(names, Math.min(3, names.length)))));
    }

    /**
     * Searches only the laid-out children, so a name scrolled off the grid fails the test. The
     * position passed to performItemClick is the child index plus getFirstVisiblePosition, which
     * is the adapter position the click listener receives.
     */
    private void tap(String name) {
        GridView grid = view(R.id.category_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.category_name)).getText().toString().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        fail(name + " is not on the screen: " + runner.screenText());
    }

    private String title() {
        return ((TextView) view(R.id.text_categories)).getText().toString();
    }

    /**
     * Grants permission, reports a fix with country code "NG", and waits for that country's four
     * top-level categories.
     */
    private void inNigeria() {
        runner.answerPermissions(true);
        runner.locate("NG", 6.45, 3.39);
        showsGrid("All Store", "Fashion", "Electronics", "Books");
    }

    /**
     * Waits until the newest alert dialog is showing, then clicks the list row whose text equals
     * the country name. Fails if no row matches.
     */
    private void pick(String country) {
        assertTrue(runner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
            if (picker.getListView().getAdapter().getItem(i).toString().equals(country)) {
                shadowOf(picker).clickOnItem(i);
                return;
            }
        }
        fail(country + " is not offered");
    }

    @Test
    public void locationSelectsTheStoreCountry() {
        runner.answerPermissions(true);
        runner.locate("GH", 5.60, -0.19);
        showsGrid("All Store", "Fashion", "Electronics");
        assertEquals("Ghana", ((TextView) view(R.id.btn_selectCountry)).getText().toString());
        assertEquals("83", AppPrefs.getStoreCountryId(home));
        assertEquals("GH", AppPrefs.getLocationCountryCode(home));
    }

    @Test
    public void deniedLocationFallsBackToThePickerAndTheChoiceFiltersCategories() {
        runner.answerPermissions(false);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.msg_ask_permission_setting), shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pick("Kenya");
        showsGrid("All Store", "Fashion", "Electronics", "Books");

        view(R.id.btn_selectCountry).performClick();
        pick("Ghana");
        showsGrid("All Store", "Fashion", "Electronics");
        assertEquals("83", AppPrefs.getStoreCountryId(home));
    }

    @Test
    public void storedCountryIsSelectedAgainWithoutAskingForLocation() {
        inNigeria();
        // Waits for the "is_got_gps_location" flag to be saved before finishing. The reopened
        // activity must then show the stored country without requesting any permission.
        assertTrue(runner.waitFor(() -> PrefsReader.getBoolean(home, "is_got_gps_location", false)));
        home.finish();
        home = (HomeActivity) runner.openHome();
        showsGrid("All Store", "Fashion", "Electronics", "Books");
        assertEquals("Nigeria", ((TextView) view(R.id.btn_selectCountry)).getText().toString());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void categoryShowsItsSubCategories() {
        inNigeria();
        tap("Fashion");
        showsGrid("All Store", "Shoes");
        assertEquals("Showing SubCategories of Fashion", title());
    }

    @Test
    public void backWithinLevelsReturnsToTheParentLevel() {
        inNigeria();
        // Also after coming back from another screen.
        tap("All Store");
        // listing() waits until the store listing is resumed, so the back press leaves that
        // listing rather than racing its transition.
        listing();
        home.onBackPressed();
        showsGrid("All Store", "Fashion", "Electronics", "Books");
        tap("Fashion");
        showsGrid("All Store", "Shoes");
        home.onBackPressed();
        showsGrid("All Store", "Fashion", "Electronics", "Books");
        assertEquals("Categories", title());
        // Pressing back at a sub level returns to the top level and must not close the activity.
        assertFalse(home.isFinishing());
    }

    /**
     * Polls until the current fragment is a resumed ShopListingFragment, then returns it.
     */
    private ShopListingFragment listing() {
        assertTrue(runner.waitFor(() -> home.currentFragment instanceof ShopListingFragment
                && home.currentFragment.isResumed()));
        return (ShopListingFragment) home.currentFragment;
    }

    @Test
    public void allStoreAndLeafCategoriesOpenTheStoreListing() {
        inNigeria();
        tap("All Store");
        assertEquals(new ArrayList<String>(), listing().getArguments().getStringArrayList(ShopListingFragment.KEY_CATEGORY_ID));
        home.onBackPressed();
        showsGrid("All Store", "Fashion", "Electronics", "Books");

        tap("Fashion");
        showsGrid("All Store", "Shoes");
        tap("All Store");
        assertEquals(Arrays.asList("1", "4"), listing().getArguments().getStringArrayList(ShopListingFragment.KEY_CATEGORY_ID));
        assertEquals("Fashion", listing().getArguments().getString(ShopListingFragment.KEY_CATEGORY_NAME));
        home.onBackPressed();
        showsGrid("All Store", "Fashion", "Electronics", "Books");

        tap("Electronics");
        assertEquals(Arrays.asList("2"), listing().getArguments().getStringArrayList(ShopListingFragment.KEY_CATEGORY_ID));
    }

    @Test
    public void rotationWhileLocatingLeavesNoLocationRequestBehind() {
        runner.answerPermissions(true); // the location is requested; no fix yet
        // The listener is read before recreate because recreating the activity makes a new
        // fragment instance. The test then checks that the old instance's listener is no longer
        // registered with the shadow LocationManager.
        Object listener = ReflectionHelpers.getField(home.currentFragment, "locationListener");
        home.recreate();
        runner.settle();
        LocationManager locations = (LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locations).getRequestLocationUpdateListeners().contains(listener));
    }
}
