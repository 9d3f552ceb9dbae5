/*
 * Runs a country-scoped store home screen: a category grid backed by a cursor loader, a product
 * search box, a horizontal strip of home modules and a country picker. On first view,
 * fetchCountries sends request 1. onSuccess either restores the saved store country or sets
 * showCountryPickerOnFail, then may ask for location permission so that locationListener can
 * geocode the device's country and pick a matching country. Choosing a country builds the allowed
 * category ids in LoadSiteCategoriesTask and restarts the loader at the root level, and
 * onLoadFinished puts an "All Store" row in front of the results. Taps push onto parentStack and
 * categories, back presses pop them, and messageHandler opens a shop listing or a site.
 * fetchSettings sends request 2, whose response stores cart limits and registers the device token.
 */
package app.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.criteo.events.EventService;
import com.criteo.events.HomeViewEvent;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.AppsFlyerEvents;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.MFATextView;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.apputil.UiUtils;
import com.renmetra.database.CategoryTable;
import com.renmetra.database.HomeModuleTable;
import com.renmetra.database.SiteTable;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.model.Country;
import com.renmetra.webservice.response.model.CartLimit;
import com.renmetra.webservice.response.model.Category;
import com.renmetra.webservice.response.model.GetSettingResponse;
import com.renmetra.webservice.response.model.HomeModule;
import com.renmetra.webservice.response.model.Site;
import com.renmetra.webservice.response.model.StoreCountryResponse;
import com.mallforafrica.mfa.R;

import ui.adapters.CategoryFilterAdapter;
import ui.adapters.HomeModuleAdapter;
import ui.adapters.OnModuleClickListener;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * The fragment serves as its own grid item listener, loader callback, click listener, web service
 * callback and module click listener, so each callback tells its sources apart by id: request ids
 * 1 and 2 in onSuccess, and categoryLoaderId for the loader.
 */
public class CategoryFilterFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, LoaderManager
        .LoaderCallbacks<Cursor>, View.OnClickListener, ResultCallback, OnModuleClickListener {

    /**
     * Argument key for a site detail id. While this value is non-empty, the first non-empty
     * category load opens that site in place of the grid, and messageHandler then clears it.
     */
    private final static String SITE_DETAIL_ID = "siteDetailIDMobile";
    /**
     * Read only together with SITE_DETAIL_ID and defaults to "". When it is non-empty, it replaces
     * the first domain of the opened site.
     */
    private final static String PRODUCT_URL = "productUrl";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 5;
    /**
     * Used by both the location source settings screen and the app details screen.
     * onActivityResult retries requestLocation for either one, whatever the resultCode is.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 3;
    /**
     * Restarted on every navigation step, and destroyed by OpenCategoryTask after a shop listing
     * opens.
     */
    public int categoryLoaderId = 1000;
    /**
     * Path of tapped categories from the root down to the current level, kept in step with
     * parentStack. The last entry names the current level in the title, and OpenCategoryTask
     * collects the ids of all entries.
     */
    ArrayList<Category> categories;
    /**
     * Holds the pid of each tapped category. Popping it gives the parent id whose children must be
     * reloaded to go back one level, and an empty stack means the root, which is pid "0".
     */
    private Stack<String> parentStack;
    private CategoryFilterAdapter categoryAdapter;
    private GridView categoryGrid;
    private MFATextView categoriesTitle;
    private String siteDetailId;
    private String productUrl;
    /**
     * Category ids allowed for the selected country. It stays null until LoadSiteCategoriesTask
     * finishes, and selectCountry resets it to null so the ids are rebuilt for the new country.
     */
    private ArrayList<String> categoryIds;
    private EditText searchInput;
    private Button countryButton;
    private Country selectedCountry;
    /**
     * Null until a successful country list response arrives. onClick and selectCountryById rely on
     * it being set.
     */
    private List<Country> countries;
    private LocationManager locationManager;
    private ProgressDialog progressDialog;
    private ContentLoadingProgressBar progressBar;
    /**
     * Index of the selected country in countries, or -1 so the picker opens with nothing checked.
     */
    private int selectedCountryIndex = -1;
    private RecyclerView moduleList;
    private HomeModuleAdapter moduleAdapter;
    private HomeModuleTable database;
    /**
     * True when no saved store country matched the list. In that case a location match selects the
     * country automatically and any location failure falls back to the picker. When false,
     * location only updates the stored location country and settings are fetched.
     */
    private boolean showCountryPickerOnFail;

    /**
     * Request code handed to the UserSession device token calls.
     */
    private int homeRequestCode = 3;


    /**
     * Main-thread handler that posts and cancels locationTimeout.
     */
    Handler handler = new Handler();

    /**
     * Set when locationListener selects the country. LoadModulesTask then fetches settings without
     * their own progress indicator, because the location progress dialog is still showing and is
     * dismissed when the settings response arrives.
     */
    private boolean countryAutoSelected = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The stacks are created here, not in onViewCreated, so the category path survives the
        // view being destroyed and rebuilt while the fragment instance lives.
        super.onCreate(savedInstanceState);
        parentStack = new Stack<>();
        categories = new ArrayList<>();


        Bundle args = getArguments();
        if (args != null) {
            // productUrl is read only when a site id was passed, so it stays null otherwise.
            if (args.containsKey(SITE_DETAIL_ID)) {
                siteDetailId = args.getString(SITE_DETAIL_ID);
                productUrl = args.getString(PRODUCT_URL, "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupDrawerButton(view);
        // Routes activity back presses to onBackPressed below.
        activity.setBackHandler(this);
        // Backing table that LoadModulesTask reads the home modules from.
        database = new HomeModuleTable(activity);
        bindViews(view);

        // A null selection means first creation, so the country list is fetched and setup
        // continues in onSuccess. On a rebuilt view the fields still hold the earlier country.
        if (selectedCountry == null) {
            fetchCountries();
        } else {
            // If the saved store country is unchanged, or no list was loaded, the earlier
            // selection is reused and categories reload from the cached ids.
            if (countries == null || selectedCountry.getCountryId().equals(AppPrefs.getStoreCountryId
                    (activity))) {
                countryButton.setText(selectedCountry.getCountryName());
                trackHomeView();
                loadCategoryIds(selectedCountry.getCountryId());
            } else {
                // The saved store country changed elsewhere, so it is looked up again. If it is
                // missing from the list, selectCountryById clears the selection and the picker
                // opens.
                if (!selectCountryById(AppPrefs.getStoreCountryId
                        (activity))) {
                    if (countries != null)
                        showCountryDialog();
                } else {
                    trackHomeView();
                }
            }

        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending 30-second timeout so it cannot run while the fragment is paused.
        handler.removeCallbacks(locationTimeout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending location request ends with the view, so a late fix cannot act on a dead view.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onClick(View view) {
        // Only the country button is wired to this listener. The picker opens only after the
        // country list has loaded.
        switch (view.getId()) {
            case R.id.btn_selectCountry:
                if (countries != null) showCountryDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the merged cursor, so position 0 is the "All Store" row added by
        // withAllStoreRow.
        Cursor cursor = (Cursor) categoryAdapter.getItem(position);
        Category category = CategoryTable.fromCursor(cursor);
        // "-1" marks the "All Store" row. Below the root, message 2 opens a listing with the path
        // ids plus the current category's children. At the root, message 1 opens one with an empty
        // id list.
        if (category.getcId().equalsIgnoreCase("-1")) {
            if (!categories.isEmpty()) {
                messageHandler.sendEmptyMessage(2);
            } else {
                messageHandler.sendEmptyMessage(1);
            }
        } else {
            // Pushes the tapped category's own pid, which is the level it was shown at, so back
            // can reload that level. Its cId then becomes the parent for the next query.
            parentStack.push(category.getpId());
            categories.add(category);
            categoriesTitle.setText("Showing SubCategories of " + category.getcName());
            startCategoryLoader(category.getcId(), categoryIds);
        }

    }

    /**
     * Returns true when no token update time is stored (0) or when the whole hours elapsed reach
     * the "device_token_update_time" threshold. Example: updated 10 hours ago with a threshold of
     * 24 gives 10 < 24, so false. With the default threshold of 0 the result is true unless the
     * clock has moved backwards.
     */
    private boolean needsLocationUpdate() {
        if (AppPrefs.getDeviceTokenUpdateTime(activity) != 0) {

            Date currentdate = new Date();
            long diff = currentdate.getTime() - AppPrefs.getDeviceTokenUpdateTime(activity);
            // convert truncates, so 89 minutes counts as 1 hour.
            long hours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
            if (hours < PrefsReader.getInt(activity, "device_token_update_time", 0)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Request id 2 routes the response to the settings branch of onSuccess. showProgress says
     * whether the request shows its own progress indicator.
     */
    private void fetchSettings(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "GetSettingsV2");
        WebServiceRequest request = new WebServiceRequest(activity, params, showProgress, 2,
                GetSettingResponse
                        .class, this);
        request.execute();
    }

    /**
     * Does nothing without a selected country. Otherwise it saves the country code and sends a
     * home view event tagged with that code, the language "en" and the package name as account
     * name.
     */
    private void trackHomeView() {
        if (selectedCountry == null) return;
        AppPrefs.setStoreCountryCode(activity, selectedCountry.getCountryCode());
        HomeViewEvent event = new HomeViewEvent();
        EventService eventService = new EventService(activity, selectedCountry.getCountryCode(),
                "en");
        eventService.setAccountName(activity.getPackageName());
        eventService.send(event);
    }

    /**
     * On API 23+ without fine location, asks for the runtime permission and continues in
     * onRequestPermissionsResult. When the permission is already held, or on older releases where
     * it is granted at install, goes straight to requestLocation.
     */
    public void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest
                .permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
        } else {
            requestLocation();
        }
    }

    private void ensureLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Checks the permission again because this also runs after the user returns from a settings
     * screen. Without the permission, only the picker fallback applies, and nothing further
     * happens when showCountryPickerOnFail is false.
     */
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(activity, Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ensureLocationManager();
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            // With both providers off, the user is sent to the location settings dialog, whose
            // result comes back through onActivityResult.
            if (!isNetworkEnabled && !isGPSEnabled) {
                showLocationSettingsDialog();
            } else {

                // The network provider is preferred when both are enabled. Either way a blocking
                // progress dialog shows, and the first location or the timeout ends the request.
                if (isNetworkEnabled) {
                    showProgressDialog();
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                            locationListener);

                    // 30000 ms is 30 seconds before locationTimeout stops listening and falls
                    // back.
                    handler.postDelayed(locationTimeout, 30000);

                } else {
                    showProgressDialog();
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                    handler.postDelayed(locationTimeout, 30000);
                }

            }
        } else {
            if (showCountryPickerOnFail)
                showCountryDialog();
        }
    }

    private void dismissProgressDialog() {
        // Skips when there is no activity reference or it has been cleared, so no dialog call is
        // made without an activity.
        if (activityRef == null || activityRef.get() == null) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Runs right after parentStack was popped, so categories still holds at least one entry.
     * Example: path [A, B] with stack [0, A's cId]. The pop returns A's cId, which reloads B's
     * level, categories becomes [A], and the title names A.
     */
    private void popCategory() {
        categories.remove(categories.size() - 1);
        if (parentStack.isEmpty()) {
            categories.clear();
            categoriesTitle.setText("Categories");
        } else {
            categoriesTitle.setText("Showing SubCategories of " + categories
                    .get(categories.size() - 1).getcName());
        }

    }

    private void showLoading() {
        progressBar.show();
        // INVISIBLE rather than GONE, so the grid keeps its layout space while the spinner shows.
        categoryGrid.setVisibility(View.INVISIBLE);
    }

    private void showCategories() {
        progressBar.hide();
        categoryGrid.setVisibility(View.VISIBLE);
    }

    /**
     * At the root it loads the children of "0". Otherwise it steps back one level, the same way
     * onBackPressed does, so a rebuilt view shows the level that held the last tapped category.
     */
    private void loadCategories() {

        if (parentStack.isEmpty()) {
            startCategoryLoader("0", categoryIds);
            categories.clear();
        } else {
            startCategoryLoader(parentStack.pop(), categoryIds);
            popCategory();
        }


    }

    /**
     * Request id 1 routes the country list to the first branch of onSuccess, with a progress
     * indicator shown.
     */
    private void fetchCountries() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "getStoreCountryListV2");

        WebServiceRequest storeCountryRequest = new WebServiceRequest(activity, params, true, 1,
                StoreCountryResponse.class, this);
        storeCountryRequest.execute();
    }

    private void showLocationSettingsDialog() {
        // Proceed opens the system location settings, and returning retries requestLocation.
        // Cancel falls back to the picker or to a settings fetch with progress.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(getString(R.string
                .app_name)).setMessage(getString(R.string.msg_location)).setPositiveButton(R.string
                .btn_proceed,
                new DialogInterface.OnClickListener
                        () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (showCountryPickerOnFail) {
                    showCountryDialog();
                } else {
                    fetchSettings(true);
                }
            }
        });

        builder.create().show();
    }

    /**
     * Shown when the system reports that a rationale should be given. Continue asks for the
     * permission again, and cancel takes the same fallback as the other location dialogs.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.app_name)).setMessage(getString(R.string
                        .msg_permisstion_grant))
                .setPositiveButton(R.string.btnContinue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        requestLocationPermission();
                    }
                });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (showCountryPickerOnFail) {
                    showCountryDialog();
                } else {
                    fetchSettings(true);
                }
            }
        });

        builder.create().show();
    }

    /**
     * Shown when the system reports that no rationale should be given, so the user is sent to this
     * app's details screen. Returning from there retries requestLocation.
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.app_name)).setMessage(getString(R.string
                        .msg_ask_permission_setting))
                .setPositiveButton(R.string.btnSettings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" scheme URI selects this app's own details page.
                        Uri uri = Uri.fromParts("package", getActivity()
                                .getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                    }
                });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (showCountryPickerOnFail) {
                    showCountryDialog();
                } else {
                    fetchSettings(true);
                }
            }
        });


        builder.create().show();
    }

    private void showProgressDialog() {
        // Dismisses first so repeated calls reuse the one instance instead of stacking dialogs. It
        // is not cancelable, so the user waits for a location or the timeout.
        dismissProgressDialog();
        if (activityRef == null || activityRef.get() == null) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Picking the country that is already checked only closes the dialog. Any other index
     * reselects the country and reloads its categories.
     */
    private void showCountryDialog() {

        showSingleChoiceDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedCountryIndex != which) {
                    selectCountry(which);
                }

            }
        }, countries, selectedCountryIndex);
    }

    /**
     * ArrayAdapter shows each item by its toString. The dialog is not cancelable, so a country
     * must be chosen, and it is dismissed before the listener runs.
     */
    private void showSingleChoiceDialog(final DialogInterface.OnClickListener listener, List<?> items,
                                        int checkedItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(new ArrayAdapter(getActivity(),
                R.layout.alert_dialog_single_choice_list_item, items), checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    }
                });
        builder.setTitle(getString(R.string.title_country_dialog));
        builder.setCancelable(false);
        builder.show();
    }

    // what == 3 opens the site passed in the arguments; other values open the store listing
    Handler messageHandler = new Handler() {

        // Runs on the main thread. Message 1 comes from an empty load or a root "All Store" tap,
        // message 2 from a deeper "All Store" tap, and message 3 from a load with a pending site
        // id.
        @Override
        public void handleMessage(Message msg) {


            if (msg.what == 3) {
                SiteTable table = new SiteTable(activity);
                Site site = table.findBySiteDetailId(siteDetailId);
                // Cleared before opening, so the site opens once and later loads show the grid.
                siteDetailId = "";

                if (site != null) {

                    if (!TextUtils.isEmpty(productUrl)) {
                        // Puts productUrl over the first domain entry of the site object returned
                        // by the table.
                        site.getDomainsList().set(0, productUrl);
                    }

                    activity.showFragment(ProductWebViewFragment.newInstance(site, true));
                }
            } else {
                // msg.what, 1 or 2, becomes the level argument of OpenCategoryTask.
                new OpenCategoryTask().executeOnExecutor(AsyncTask
                        .THREAD_POOL_EXECUTOR, msg.what);
            }


        }

    };

    private void searchProducts(String keyWord) {
        // Hides the keyboard before the result fragment replaces this screen.
        UiUtils.hideKeyboard(activity, searchInput);
        // The keyword is URL-encoded and appended to the search URL.
        final String productSearchUrl = AppPrefs.customSearchUrl + Uri.encode(keyWord);

        // Records the raw keyword as a search event before navigation.
        AppsFlyerEvents.logSearch(activity, keyWord);

        SearchResultFragment fragment = SearchResultFragment.newInstance(productSearchUrl);
        activity.showFragment(fragment);

    }

    /**
     * Runs only when no location arrived within 30 seconds. It stops the updates, closes the
     * dialog, and then shows the picker or fetches settings without their own progress indicator.
     */
    private Runnable locationTimeout = new Runnable() {
        @Override
        public void run() {
            locationManager.removeUpdates(locationListener);
            Logger.logDebug("location", "runnable");
            dismissProgressDialog();
            if (showCountryPickerOnFail) {
                showCountryDialog();
            } else {
                fetchSettings(false);
            }

        }
    };

    /**
     * Priority order is the location country code saved by locationListener, then the logged-in
     * user's country code, then the selected country's code, else "". Example: with no location
     * code and a user id set, the user's code is returned even if that code is empty.
     */
    private String resolveCountryCode() {
        if (!TextUtils.isEmpty(AppPrefs.getLocationCountryCode(activity))) {
            return AppPrefs.getLocationCountryCode(activity);
        } else if (!TextUtils.isEmpty(AppPrefs.getUserId(activity))) {
            return AppPrefs.getUserCountryCode(activity);
        } else if (!TextUtils.isEmpty(selectedCountry.getCountryCode())) {
            return selectedCountry.getCountryCode();
        }

        return "";
    }

    /**
     * For a new country the ids are built in the background, and the task then calls
     * loadCategories. With cached ids it loads right away.
     */
    private void loadCategoryIds(String countryId) {
        try {
            if (categoryIds == null) {
                new LoadSiteCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        countryId);
            } else {
                loadCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the saved store id before overwriting it, so an empty value marks a first selection.
     * That path loads the modules, whose task then fetches settings, while a later change only
     * tracks the home view.
     */
    private void selectCountry(int pos) {
        categoryIds = null;
        selectedCountryIndex = pos;
        selectedCountry = countries.get(pos);
        countryButton.setText(selectedCountry.getCountryName());

        if (TextUtils.isEmpty(AppPrefs.getStoreCountryId
                (activity))) {
            loadModules();
        } else {
            trackHomeView();
        }

        AppPrefs.setStoreCountryId(activity, selectedCountry.getCountryId());
        loadCategoryIds(selectedCountry.getCountryId());
    }

    /**
     * Reattaches any existing adapters on a rebuilt view, so the grid and module strip show their
     * earlier contents without a reload.
     */
    private void bindViews(View view) {
        categoryGrid = (GridView) view.findViewById(R.id.category_grid);
        categoryGrid.setOnItemClickListener(this);
        categoriesTitle = (MFATextView) view.findViewById(R.id.text_categories);
        searchInput = (EditText) view.findViewById(R.id.search_products);


        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progressBar);

        ImageButton clearSearchButton = (ImageButton) view.findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });
        if (categoryAdapter != null) {
            categoryGrid.setAdapter(categoryAdapter);
        }


        // Searches only on the keyboard search action with non-blank text. Returning false leaves
        // other actions to default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiUtils.hideKeyboard(activity, v);
                    if (!searchInput.getText().toString().trim().isEmpty()) {
                        searchProducts(searchInput.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });

        countryButton = (Button) view.findViewById(R.id.btn_selectCountry);
        countryButton.setOnClickListener(this);


        // Horizontal strip of modules with a drawable divider between items.
        moduleList = (RecyclerView) view.findViewById(R.id.rv_home_module);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        moduleList.setLayoutManager(layoutManager);
        moduleList.setHasFixedSize(true);

        if (moduleAdapter != null) moduleList.setAdapter(moduleAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration
                .HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity,
                R.drawable.module_divider));
        moduleList.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Matches ids ignoring case and loads categories for the first match. If nothing matches, it
     * clears the index and the saved store id and code, so the next run acts as a first run.
     * Requires countries to be loaded.
     */
    private boolean selectCountryById(String countryId) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCountryId().equalsIgnoreCase(countryId)) {
                selectedCountryIndex = i;
                selectedCountry = countries.get(i);
                countryButton.setText(countries.get(i).getCountryName());
                loadCategoryIds(selectedCountry.getCountryId());
                return true;
            }
        }
        selectedCountryIndex = -1;

        AppPrefs.setStoreCountryId(activity, "");
        AppPrefs.setStoreCountryCode(activity, "");
        return false;
    }

    /**
     * Modules are read once. Later calls reattach the same adapter.
     */
    private void loadModules() {
        if (moduleAdapter == null) {
            new LoadModulesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            moduleList.setAdapter(moduleAdapter);
        }

    }

    /**
     * restartLoader drops the earlier query, so each navigation step runs a fresh query for the
     * given parent and allowed ids.
     */
    private void startCategoryLoader(String parentId, ArrayList<String> categoryIds) {

        Bundle args = new Bundle();
        args.putString("parent_cid", parentId);
        args.putStringArrayList("category_ids", categoryIds);
        getLoaderManager().restartLoader(categoryLoaderId, args, this);

    }

    /**
     * Builds one placeholder per allowed id and puts the parent id last, ordered by ordernumber.
     * Example: ids ["5","9"] with parent "0" give "cid IN (? ,?) AND pid = ?" and args
     * ["5","9","0"].
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection;
        String parentId = args.getString("parent_cid");
        ArrayList<String> idList = args.getStringArrayList("category_ids");
        String[] categoryIds = idList.toArray(new String[idList.size()]);
        String[] selectionArgs = new String[categoryIds.length + 1];
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("cid IN (");
        for (int i = 0; i < categoryIds.length; i++) {
            if (i != 0) selectionBuilder.append(" ,");
            selectionBuilder.append("?");
            selectionArgs[i] = categoryIds[i];
        }
        selectionBuilder.append(")").append(" AND pid = ?");
        selectionArgs[categoryIds.length] = parentId;
        selection = selectionBuilder.toString();
        return new CursorLoader(getActivity(), CategoryTable.categoryUri, null,
                selection, selectionArgs, "ordernumber");
    }

    // Puts an "All Store" entry (cid -1) in front of the loaded categories
    private Cursor withAllStoreRow(Cursor cursor) {

        // The column names match the category rows, so the adapter and CategoryTable.fromCursor
        // read this row like any other. In the merged cursor it becomes position 0.
        MatrixCursor allStore = new MatrixCursor(new String[]{"_id", "pid", "cid", "cname", "cimage",
                "mode", "ordernumber"});
        allStore.addRow(new String[]{"0", "0", "-1", "All Store", "android.resource://com" +
                ".example.store/drawable/" +
                "2131231128", "ADD", "0"});


        Cursor[] cursors = {allStore, cursor};
        return new MergeCursor(cursors);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Empty results mean the level has no children, so message 1 opens a listing for the
        // current path instead.
        showCategories();
        if (data == null || data.getCount() <= 0) {

            messageHandler.sendEmptyMessage(1);
        } else {

            // A pending site id skips the grid and opens that site through message 3.
            if (!TextUtils.isEmpty(siteDetailId)) {
                messageHandler.sendEmptyMessage(3);
            } else {
                Cursor cursor = withAllStoreRow(data);

                if (categoryAdapter == null) {
                    categoryAdapter = new CategoryFilterAdapter(getActivity(), cursor, false);
                    categoryGrid.setAdapter(categoryAdapter);
                } else {
                    // swapCursor on API 11 and later returns the old cursor without closing it,
                    // while changeCursor closes it.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        categoryAdapter.swapCursor(cursor);
                    } else {
                        categoryAdapter.changeCursor(cursor);
                    }
                }
            }


        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only logs. The adapter keeps its current cursor.
        Logger.logVerbose("tag", "onLoaderReset");

    }

    @Override
    public void onSuccess(Object result, int requestId) {


        // instanceof guards each cast, so a response of the wrong type is ignored.
        if (requestId == 1) {
            if (result instanceof StoreCountryResponse) {
                StoreCountryResponse response = (StoreCountryResponse) result;
                if (response.isSuccess()) {
                    countries = response.getCountries();

                    final String storeCountryId = AppPrefs.getStoreCountryId(activity);

                    // No saved store country, so a country must come from location or the picker.
                    if (TextUtils.isEmpty(storeCountryId)) {
                        showCountryPickerOnFail = true;

                    } else {
                        // A saved country found in the list loads the modules, and no picker is
                        // needed.
                        if (selectCountryById(storeCountryId)) {
                            loadModules();
                            showCountryPickerOnFail = false;
                        } else {
                            showCountryPickerOnFail = true;
                        }
                    }


                    // Location is requested when the token update interval has passed or the
                    // "is_got_gps_location" flag is unset. Otherwise the flow goes straight to the
                    // picker or the settings fetch.
                    if (needsLocationUpdate() || !PrefsReader.getBoolean(activity,
                            "is_got_gps_location", false)) {
                        ensureLocationManager();
                        requestLocationPermission();
                    } else {
                        if (showCountryPickerOnFail) {
                            showCountryDialog();
                        } else {
                            fetchSettings(true);
                        }
                    }


                } else {
                    // A failed response only shows the server message, and the flow stops there.
                    UiUtils.showAlertIfActive(getString(R.string.app_name), response.getMessage(),
                            activity, true);
                }
            }
        } else if (requestId == 2) {
            if (result instanceof GetSettingResponse) {
                // Closes the location progress dialog that is kept open while settings load.
                dismissProgressDialog();
                GetSettingResponse response = (GetSettingResponse) result;
                if (response.isSuccess()) {

                    CartLimit cartLimit = response.getCartLimit();

                    // Static fields, so every reader of AppPrefs sees the new limits.
                    AppPrefs.maxItemCanPurchase = cartLimit.getMaxItemCanPurchase();
                    AppPrefs.deliveryTimeFrame = cartLimit.getDeliveryTimeFrame();

                    // Donation is enabled only when the value equals "yes", ignoring case.
                    AppPrefs.setDonationStatus(activity, cartLimit
                            .getShowDonation().equalsIgnoreCase("yes"));
                    AppPrefs.setOrderSummaryDisplayed(activity, cartLimit.isDisplayOrderSummaryEnabled());

                    showCartLimitAlert(cartLimit);

                    trackHomeView();
                    // Refreshes the token for a logged-in user when the token-updated flag is set.
                    if (AppPrefs.isDeviceTokenUpdated(activity) && !TextUtils
                            .isEmpty(AppPrefs.getUserId
                                    (activity))) {
                        UserSession.updateDeviceToken(activity, homeRequestCode, AppPrefs
                                .getUserId(
                                        activity), AppPrefs.getRegistrationId(activity));
                    }

                    // Registers only when a country code can be resolved, under the same staleness
                    // test that triggers a location request. The user id is sent as "" when no one
                    // is logged in.
                    if (!TextUtils.isEmpty(resolveCountryCode()) && (needsLocationUpdate() ||
                            !PrefsReader.getBoolean(activity,
                                    "is_got_gps_location", false))) {

                        // Reads the platform ANDROID_ID as the device identifier.
                        String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure
                                        .ANDROID_ID);

                        UserSession.registerDeviceToken(activity, homeRequestCode,
                                AppPrefs.getRegistrationId(activity),
                                resolveCountryCode(), deviceId, !TextUtils
                                        .isEmpty(AppPrefs
                                                .getUserId(activity)) ? AppPrefs.getUserId
                                        (activity) : "");

                        // The changed flag is cleared once the new country has been registered.
                        if (AppPrefs.isLocationCountryChanged(activity))
                            AppPrefs.setLocationCountryChanged(activity, false);

                    }
                } else {
                    UiUtils.showAlertIfActive("", response.getMessage(), activity, false);

                }
            }
        }
    }

    @Override
    public void onError(String errorMessage, int requestId) {
        // Failures only close the progress dialog. Nothing is retried and no picker is shown.
        dismissProgressDialog();
    }


    /**
     * Reads the modules off the main thread, and any exception yields null. After a country comes
     * from the picker or from location, this task is what triggers the settings fetch, because
     * those paths skip fetchSettings.
     */
    class LoadModulesTask extends AsyncTask<Void, Void, List<HomeModule>> {

        @Override
        protected List<HomeModule> doInBackground(Void... voids) {
            List<HomeModule> modules = null;
            try {
                modules = database.getAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return modules;
        }

        @Override
        protected void onPostExecute(List<HomeModule> module) {
            super.onPostExecute(module);
            try {
                // A null or empty list hides the strip entirely.
                if (module != null && !module.isEmpty()) {
                    moduleList.setVisibility(View.VISIBLE);
                    moduleAdapter = new HomeModuleAdapter(activity, module, CategoryFilterFragment
                            .this);
                    moduleList.setAdapter(moduleAdapter);

                } else {
                    moduleList.setVisibility(View.GONE);
                }

                if (showCountryPickerOnFail) {
                    boolean showProgress = true;

                    if (countryAutoSelected) showProgress = false;
                    fetchSettings(showProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onModuleClick(HomeModule module) {
        // Only "WEBSITE" and "FEATURE_STORE" are handled, and other types do nothing. A site
        // missing from the table is ignored.
        switch (module.getType()) {
            case "WEBSITE":
                Site site = new SiteTable(activity).findBySiteDetailId(module.getSiteDetailId());
                if (site != null) {
                    activity.showFragment(ProductWebViewFragment.newInstance(site, true));
                }
                break;

            case "FEATURE_STORE":
                Bundle args = new Bundle();
                args.putBoolean(ShopListingFragment.SHOW_FEATURED_STORE_KEY, true);
                ShopListingFragment fragment = new ShopListingFragment();
                fragment.setArguments(args);
                AppPrefs.setShopListingMode(activity, false);
                activity.showFragment(fragment);
                break;
        }
    }

    /**
     * Collects the category ids available in a country's sites off the main thread. The TreeSet
     * removes duplicates and sorts as strings, so "100" comes before "12".
     */
    private class LoadSiteCategoriesTask extends AsyncTask<String, Void, TreeSet<String>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows until onPostExecute calls loadCategories or showCategories.
            showLoading();
        }

        @Override
        protected TreeSet<String> doInBackground(String... args) {
            String countryId = args[0];
            TreeSet<String> categoryList = new TreeSet<>();
            SiteTable table = new SiteTable(activity);
            List<Site> sites = table.findByCountry(countryId);
            if (!sites.isEmpty()) {
                for (Site site : sites) {
                    if (!TextUtils.isEmpty(site.getCid())) {
                        // Removes the first comma before splitting, so ",12,15" becomes "12,15"
                        // and yields "12" and "15".
                        String categories = site.getCid().replaceFirst(",", "");
                        String[] cids = categories.split(",");
                        categoryList.addAll(Arrays.asList(cids));
                    }

                }

                // Adds the ids that getDistrictPids returns for the collected ids. With no sites,
                // the set stays empty and this lookup is skipped.
                CategoryTable categoryTable = new CategoryTable(activity);
                TreeSet<String> districtPids = new TreeSet<>(categoryTable.getDistrictPids(categoryList
                        .toArray(new String[categoryList.size()])));
                categoryList.addAll(districtPids);


            }
            return categoryList;

        }


        @Override
        protected void onPostExecute(TreeSet<String> resultList) {

            // Uses the result only while the fragment is at least CREATED. Otherwise it just hides
            // the spinner.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                categoryIds = new ArrayList<>(resultList);
                loadCategories();
            } else {
                showCategories();
            }
        }
    }

    /**
     * Opens a shop listing for the current path. level 1 sends only the path ids, and level 2 also
     * adds the direct children of the deepest category. Example: path [A, B] at level 2 gives A's
     * and B's cIds plus B's children.
     */
    private class OpenCategoryTask extends AsyncTask<Integer, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(final Integer... args) {

            int level = args[0];
            ArrayList<String> list = new ArrayList<>();
            for (Category category : categories) {
                list.add(category.getcId());
            }

            if (level == 2) {
                Category category = categories.get(categories.size() - 1);
                CategoryTable categoryTable = new CategoryTable(getActivity());
                List<String> childIds = categoryTable.getChildIds(category.getcId());
                if (!childIds.isEmpty()) {
                    list.addAll(childIds);
                }
            }
            return list;
        }


        @Override
        protected void onPostExecute(ArrayList<String> list) {
            // The category name is that of the deepest path entry, or "" at the root.
            ShopListingFragment fragment = new ShopListingFragment();
            Bundle args = new Bundle();
            args.putStringArrayList(ShopListingFragment.KEY_CATEGORY_ID, list);
            args.putString(ShopListingFragment.KEY_CATEGORY_NAME, categories.isEmpty() ? "" : categories
                    .get(categories.size() - 1).getcName());
            fragment.setArguments(args);
            AppPrefs.setShopListingMode(activity, false);
            activity.showFragment(fragment);
            // Destroys the category loader after navigation. A rebuilt view reloads the level
            // through loadCategoryIds.
            getLoaderManager().destroyLoader(categoryLoaderId);
        }
    }

    /**
     * Handles only the first location: it cancels the timeout and the updates, then geocodes one
     * address with Locale.US.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            handler.removeCallbacks(locationTimeout);

            locationManager.removeUpdates(locationListener);
            Logger.logDebug("location", "onLocationChanged");
            Geocoder geocoder = new Geocoder(activity, Locale.US);
            try {
                List<Address> addressList = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                boolean selected = false;
                if (addressList != null && addressList.size() > 0) {


                    String countryCode = addressList.get(0).getCountryCode();
                    Logger.logDebug("location", countryCode);
                    locationManager.removeUpdates(locationListener);
                    // A matching country is selected only when the picker would otherwise be
                    // needed. Otherwise the match only counts as found.
                    if (!TextUtils.isEmpty(countryCode)) {
                        for (int i = 0; i < countries.size(); i++) {
                            if (countries.get(i).getCountryCode().equalsIgnoreCase(countryCode)) {

                                if (showCountryPickerOnFail) {
                                    countryAutoSelected = true;
                                    selectCountry(i);

                                }

                                selected = true;
                            }
                        }

                        // An unchanged code, compared ignoring case, clears the changed flag. A
                        // different code, or none stored, sets the flag and saves the new code.
                        // Example: stored "NG" and detected "ng" count as unchanged.
                        if (!TextUtils.isEmpty(AppPrefs.getLocationCountryCode(activity))
                                && countryCode.equalsIgnoreCase(AppPrefs.getLocationCountryCode(activity))) {
                            AppPrefs.setLocationCountryChanged(activity, false);
                        } else {
                            AppPrefs.setLocationCountryChanged(activity, true);
                            AppPrefs.setLocationCountryCode(activity, countryCode);
                        }


                    }
                }

                // No match with a picker needed shows the picker, and no match otherwise fetches
                // settings. A match without a picker needed also fetches settings. A match with a
                // picker needed does nothing here, because selectCountry loads the modules and
                // their task fetches settings.
                if (!selected && showCountryPickerOnFail) {
                    dismissProgressDialog();
                    showCountryDialog();
                } else if (!selected) {
                    fetchSettings(false);
                } else if (!showCountryPickerOnFail) {
                    fetchSettings(false);
                }


            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        }


        // Provider status changes are only logged.
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.logDebug("Tag", "onStatusChanged");
        }


        // Enabling a provider during a request is only logged.
        public void onProviderEnabled(String provider) {
            Logger.logDebug("Tag", "onProviderEnabled");
        }


        // Disabling a provider is only logged, and the timeout still ends the request.
        public void onProviderDisabled(String provider) {
            Logger.logDebug("Tag", "onProviderDisabled");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION:
                // Granted goes straight to requestLocation. On a denial, the rationale dialog
                // shows when the system allows a rationale, and the settings dialog shows
                // otherwise.
                if (grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED) {
                    requestLocation();
                } else {

                    // Stops when no activity is attached, since both dialogs need one.
                    if (activity == null) return;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            android.Manifest.permission
                                    .ACCESS_FINE_LOCATION)) {
                        showPermissionRationale();
                    } else {
                        showPermissionSettingsDialog();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Covers the return from either settings screen. requestLocation checks the permission
            // and the providers again.
            case REQUEST_CODE_LOCATION_SETTINGS:
                requestLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // At the root it pops the fragment back stack when it holds more than one entry, and
        // otherwise finishes the activity.
        if (parentStack.isEmpty()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
            } else {
                getActivity().finish();
            }
        } else {
            // Same one-level step back as loadCategories: reload the parent's children, then trim
            // the path and the title.
            startCategoryLoader(parentStack.pop(), categoryIds);
            popCategory();
        }


    }

    /**
     * Shows nothing when the alert message is empty. OK opens the site for the cart limit's site
     * id with its first domain replaced by the site URL. If the site is not found, it opens a new
     * Site with an empty id and that URL alone.
     */
    private void showCartLimitAlert(final CartLimit cartLimit) {

        if (TextUtils.isEmpty(cartLimit.getAlertMessage())) return;


        final Dialog dialog = new Dialog(activity,
                R.style.dialog_tran);

        View dialogView = LayoutInflater.from(activity).inflate
                (R.layout.setting_alert_dialog, null);

        dialogView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView messageText = (TextView) dialogView.findViewById(R.id.txt_message);

        dialogView.findViewById(R.id.btn_close_dialog).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                SiteTable table = new SiteTable(activity);
                Site site = table.findBySiteDetailId(cartLimit.getSiteDetailId());
                if (site != null) {
                    site.getDomainsList().set(0, cartLimit.getSiteUrl());
                } else {
                    List<String> domainList = new ArrayList<>();
                    domainList.add(cartLimit.getSiteUrl());
                    site = new Site();
                    site.setSiteDetailId("");
                    site.setDomainsList(domainList);
                }

                activity.showFragment(ProductWebViewFragment.newInstance(site, true));
            }
        });
        messageText.setText(cartLimit.getAlertMessage());
        // The window animation is set before show so it applies when the dialog appears.
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(dialogView);
        dialog.show();

    }

}
