/*
 * Lists stores in a grid with a side index of first letters, for either a set of category ids or
 * the country's featured stores, as the fragment arguments choose. LoadSitesTask queries SiteTable
 * off the main thread, inserts marketing banners where their position asks and records where each
 * letter starts; onPostExecute then reports the first stores to Criteo and hands the list to
 * showSites. The adapter and letter positions stay in fields, so when the view is rebuilt the grid
 * is rebound without querying again. A tap opens a store page, or for a banner one of several
 * actions chosen by its type, and a banner that needs login is reopened after the login screen
 * returns.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;

import com.criteo.events.EventService;
import com.criteo.events.ProductListViewEvent;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.AppsFlyerEvents;
import com.renmetra.database.SiteTable;
import com.renmetra.mfaandroid.HelpScreenActivity;
import com.renmetra.mfaandroid.MFAApplication;
import com.renmetra.webservice.response.model.AppMarketing;
import com.renmetra.webservice.response.model.Site;
import com.mallforafrica.mfa.R;
import ui.adapters.SiteAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ShopListingFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Argument keys read in onCreate: KEY_CATEGORY_ID holds a string array list of category ids,
     * SHOW_FEATURED_STORE_KEY a boolean, KEY_CATEGORY_NAME the name used in the title.
     */
    public static String KEY_CATEGORY_ID = "CID";
    public static String SHOW_FEATURED_STORE_KEY = "KEY_SHOW_FEATURED_STORE";
    public static String KEY_CATEGORY_NAME = "CNAME";
    private List<String> categoryIds;
    private String categoryName;
    private GridView gridView;
    private SiteAdapter adapter;
    private ContentLoadingProgressBar progressBar;
    private TextView emptyMessage;
    private LinearLayout indexContainer;
    /**
     * Maps an index key to the grid position of its first store; insertion order keeps the side
     * index letters in list order. Null until indexSites runs, in which case buildSideIndex adds
     * nothing.
     */
    private LinkedHashMap<String, Integer> indexPositions;
    /**
     * The internal web view banner last tapped; kept so onViewCreated can open it after the login
     * screen returns, and read by openUrlWithTitle for the page title.
     */
    private AppMarketing selectedMarketing;
    /**
     * Featured mode; false when no arguments are given.
     */
    private boolean showFeatured;

    public ShopListingFragment() {
    }

    private void buildSideIndex() {
        // Clearing first keeps a second call from showSites or onViewCreated from adding every
        // letter twice.
        if (indexContainer.getChildCount() > 0) {
            indexContainer.removeAllViews();
        }

        if (indexPositions == null) return;
        Set<String> keys = indexPositions.keySet();

        ArrayList<String> keyList = new ArrayList<String>(keys);

        for (String key : keyList) {
            TextView newTextView = new TextView(homeActivity);
            newTextView.setTextColor(getResources().getColor(android.R.color.black));
            newTextView.setGravity(Gravity.CENTER);
            newTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.shopping_list_sideindex_textsize));
            newTextView.setText(key);
            // Each letter gets weight 1, so the letters share the container's space equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            newTextView.setLayoutParams(params);
            newTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    try {
                        // A null lookup throws when unboxed to int; the catch only logs it, so
                        // that tap scrolls nothing.
                        int pos = indexPositions.get(textView.getText());
                        gridView.setSelection(pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            indexContainer.addView(newTextView);
        }

    }

    private void showGrid() {
        emptyMessage.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.VISIBLE);
        indexContainer.setVisibility(View.VISIBLE);
    }


    private void showEmpty() {
        gridView.setVisibility(View.INVISIBLE);
        emptyMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (indexContainer.getChildCount() > 0) {
            indexContainer.removeAllViews();
        }
        indexContainer.setVisibility(View.INVISIBLE);
        // Only featured mode replaces the message; otherwise the layout's own text shows.
        if (showFeatured) {
            emptyMessage.setText(getString(R.string.msg_empty));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Site site = adapter.getItem(position);
            // Banners are AppMarketing entries mixed into the list; their type string picks the
            // action, and a type not listed here does nothing.
            if (site instanceof AppMarketing) {
                switch (((AppMarketing) site).getType()) {
                    case "EXTERNAL_LINK":
                        // Opens the banner URL in whatever app handles ACTION_VIEW, outside this
                        // app.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(((AppMarketing) site).getUrl()));
                        startActivity(webIntent);
                        break;
                    case "INTERNAL_WEBVIEW":
                        selectedMarketing = (AppMarketing) site;
                        // A logged-in user goes straight to the login URL carrying the banner's
                        // code; otherwise the login screen is pushed, and onViewCreated opens the
                        // banner later if the from-login flag is set and this banner is still
                        // selected.
                        if (selectedMarketing.isLoginRequired()) {
                            if (!TextUtils.isEmpty(AppPrefs.getUserId(homeActivity))) {
                                openUrlWithTitle(AppPrefs.buildLoginUrl(homeActivity) + "&app_marketing_code=" + selectedMarketing.getAppMarketingCode());
                            } else {
                                LoginFragment loginFragment = new LoginFragment();
                                loginFragment.setSignUpTargetClass(ShopListingFragment.class);
                                homeActivity.addFragment(loginFragment);
                            }
                        } else {
                            openUrlWithTitle(selectedMarketing.getUrl());
                        }
                        break;
                    case "SIDEBAR_MENU":
                        switch (((AppMarketing) site).getLeftMenuVal()) {
                            case "HOME_SCREEN"://home page
                                // Pops back to the CategoryFilterFragment entry; flag 0 leaves
                                // that entry itself on the stack.
                                homeActivity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
                                break;
                            case "NOTIFICATION"://notifications
                                NotificationFragment notificationFragment = new NotificationFragment();
                                notificationFragment.setTargetClass(ShopListingFragment.class);
                                homeActivity.addFragment(notificationFragment);
                                break;
                            case "TUTORIAL":
                                Intent helpScreen = new Intent(getActivity(), HelpScreenActivity.class);
                                helpScreen.putExtra(HelpScreenActivity.showCheckboxKey, false);
                                startActivity(helpScreen);
                                break;
                        }
                        break;
                    case "STORE_VIEW":
                        // A known store is reused with its first domain replaced by the banner URL
                        // when one is given; an empty domain list makes set(0) throw, which the
                        // catch below logs. An unknown store becomes a bare Site with an empty
                        // detail id and the banner URL as its only domain.
                        Site siteToOpen = new SiteTable(homeActivity).findBySiteDetailId(site.getSiteDetailId());
                        if (siteToOpen != null) {
                            if (!TextUtils.isEmpty(((AppMarketing) site).getUrl())) {
                                siteToOpen.getDomainsList().set(0, ((AppMarketing) site).getUrl());
                            }
                        } else {
                            List<String> domains = new ArrayList<>();
                            domains.add(((AppMarketing) site).getUrl());
                            siteToOpen = new Site();
                            siteToOpen.setSiteDetailId("");
                            siteToOpen.setDomainsList(domains);
                        }
                        // Clearing the from-login flag keeps a later onViewCreated from taking
                        // this navigation for a return from login.
                        AppPrefs.setFromLogin(homeActivity, false);
                        homeActivity.addFragment(ProductWebViewFragment.newInstance(siteToOpen, true));
                        break;
                }
            } else {
                AppPrefs.setFromLogin(homeActivity, false);
                ProductWebViewFragment fragment = ProductWebViewFragment.newInstance(adapter.getItem(position), true);
                homeActivity.addFragment(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Changes the given list in place and returns it. Banners are handled in appMarketings order
     * and each insert shifts later items: with four stores and position "2,5", the banner goes in
     * at 2 (size becomes 5), then 5 < 5 fails and the second copy is skipped. A banner not meant
     * for the store country is skipped.
     */
    private List<Site> insertMarketingBanners(List<Site> list) {
        for (AppMarketing marketing : MFAApplication.appMarketings) {
            if (!isVisibleForCountry(marketing)) {
                continue;
            }
            switch (parsePosition(marketing.getPosition())) {
                case -1:
                    // -1 appends after the last item.
                    list.add(list.size(), marketing);
                    break;
                case 0:
                    list.add(0, marketing);
                    break;
                case 1:
                    // Each listed position is checked against the size after earlier inserts, so
                    // one banner can appear several times.
                    String[] positions = marketing.getPosition().split(",");
                    for (String position : positions) {
                        if (Integer.valueOf(position) < list.size()) {
                            list.add(Integer.valueOf(position), marketing);
                        }
                    }
                    break;
            }
        }
        return list;
    }

    /**
     * Sends a Criteo list-view event for the store country code with language "en"; a null or
     * empty list sends nothing.
     */
    private void sendViewEvent(List<Site> sites) {
        if (sites == null || sites.isEmpty()) return;
        ProductListViewEvent listViewEvent = new ProductListViewEvent();
        EventService eventService = new EventService(homeActivity, AppPrefs.getStoreCountryCode(homeActivity), "en");
        listViewEvent.setProductList(toCriteoProducts(sites));
        eventService.send(listViewEvent);
    }

    /**
     * At most the first three sites are reported, each with price 1.0; banners are skipped. Five
     * sites give three products, two sites give two.
     */
    private List<com.criteo.events.product.Product> toCriteoProducts(List<Site> sites) {
        List<com.criteo.events.product.Product> products = new ArrayList<>();
        com.criteo.events.product.Product product;
        // The cap counts banners in the list size, but the loop skips banners while filling it.
        int size = 3;
        if (sites.size() < 3) {
            size = sites.size();
        }

        for (int i = 0; i < sites.size() && products.size() < size; i++) {
            if (sites.get(i) instanceof AppMarketing) continue;
            product = new com.criteo.events.product.Product(sites.get(i).getSiteCode(), 1.0);
            products.add(product);
        }
        return products;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here; views are looked up and data loaded in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_shoplisting, container, false);
        setupDrawerButton(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments categoryIds stays null and showFeatured false, so the load returns
        // null and showEmpty runs.
        if (bundle != null) {
            categoryIds = bundle.getStringArrayList(KEY_CATEGORY_ID);
            showFeatured = bundle.getBoolean(ShopListingFragment.SHOW_FEATURED_STORE_KEY, false);
            categoryName = bundle.getString(KEY_CATEGORY_NAME);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppsFlyerEvents.logListView(homeActivity);
        indexContainer = (LinearLayout) view.findViewById(R.id.indexContainer);
        gridView = (GridView) view.findViewById(R.id.gridView);
        emptyMessage = (TextView) view.findViewById(R.id.txtEmptyMessage);
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progressBar);
        final SiteTable siteTable = new SiteTable(getActivity());

        if (categoryIds != null) {
            // Category mode gets the home title when no name is given and a custom title
            // otherwise; featured mode gets the sale title; with neither the layout's title stays.
            if (TextUtils.isEmpty(categoryName)) {
                setTitleRes(R.string.title_home_screen, view);
            } else {
                TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
                // Selecting the title lets it scroll if the layout ellipsizes it as a marquee.
                txtTitle.setSelected(true);
                txtTitle.setText("Shop for " + categoryName + " from these stores");
            }
        } else if (showFeatured) {
            setTitleRes(R.string.title_sale_deal, view);
        }

        // The adapter outlives the view, so when the fragment comes back from the back stack the
        // existing list is rebound and the side index rebuilt from the saved positions.
        if (adapter == null) {
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
            // AsyncTasks on the default serial executor.
            new LoadSitesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showGrid();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            buildSideIndex();
        }

        // After login, the set flag and the remembered banner open its login URL once; the flag is
        // cleared first so a later rebuild of the view does not open it again.
        if (AppPrefs.isFromLogin(homeActivity) && selectedMarketing != null) {
            AppPrefs.setFromLogin(homeActivity, false);
            openUrlWithTitle(AppPrefs.buildLoginUrl(homeActivity) + "&app_marketing_code=" + selectedMarketing.getAppMarketingCode());
        }
    }

    /**
     * Titles the page with selectedMarketing's title, so that field must be set first; both
     * callers set it before calling.
     */
    private void openUrlWithTitle(String url) {
        WebViewFragment webViewFragment = WebViewFragment.newInstance(url, selectedMarketing.getTitle(), null);
        webViewFragment.setFragmentClass(ShopListingFragment.class);
        homeActivity.addFragment(webViewFragment);
    }

    /**
     * The key is the uppercased first character of the site name, with any digit collapsed to "#".
     * Only the first position per key is kept. For example, "7eleven" at 0 and "9to5" at 3 both
     * map to "#" -> 0. Banners are skipped. An empty name throws from substring.
     */
    private void indexSites(List<Site> listOfSites) {
        String currentKey;
        Pattern numPattern = Pattern.compile("[0-9]");
        // A new map each run replaces any earlier index.
        indexPositions = new LinkedHashMap<>();

        for (int i = 0; i < listOfSites.size(); i++) {
            if (listOfSites.get(i) instanceof AppMarketing) continue;
            currentKey = listOfSites.get(i).getSitename().substring(0, 1).toUpperCase();
            if (numPattern.matcher(currentKey).matches()) {
                currentKey = "#";
            }
            if (indexPositions.get(currentKey) == null) {
                indexPositions.put(currentKey, i);
            }
        }
    }

    /**
     * Sorts a banner position string into three cases: 1 for a comma list or a single value above
     * 1, -1 for a negative value, 0 otherwise. For example "3,7" and "4" give 1, "-2" gives -1,
     * and "0" and "1" both give 0, which inserts at the front. A value that is not a number throws
     * NumberFormatException.
     */
    private int parsePosition(String pos) {
        String[] position = pos.split(",");
        if (position.length > 1 || Integer.parseInt(position[0]) > 1) {
            return 1;
        } else if (Integer.parseInt(position[0]) < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Each call builds a new adapter, passing !showFeatured to SiteAdapter; a null or empty list
     * shows the empty state instead.
     */
    public void showSites(List<Site> list) {
        if (list == null || list.isEmpty()) {
            showEmpty();
        } else {
            showGrid();
            adapter = new SiteAdapter(homeActivity, list, !showFeatured);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            buildSideIndex();
        }
    }

    private class LoadSitesTask extends AsyncTask<Void, Void, List<Site>> {
        @Override
        protected List<Site> doInBackground(Void... params) {
            SiteTable siteTable = new SiteTable(getActivity());
            List<Site> sites = null;
            // Category ids take precedence over featured mode; with neither the result stays null.
            if (categoryIds != null) {
                sites = siteTable.findByCidsAndCountry(categoryIds, AppPrefs.getStoreCountryId(homeActivity));
            } else {
                if (showFeatured) {
                    sites = siteTable.findFeaturedByCountry(AppPrefs.getStoreCountryId(homeActivity));
                }
            }
            // Banners are inserted before indexing, so index positions are grid positions.
            if (MFAApplication.appMarketings != null && sites != null) {
                insertMarketingBanners(sites);
            }
            if (sites != null && !sites.isEmpty()) {
                indexSites(sites);
            }
            return sites;
        }

        @Override
        protected void onPreExecute() {
            // The bar is shown only once the fragment has reached CREATED; onPostExecute hides it
            // again.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                progressBar.show();
            }
        }

        @Override
        protected void onPostExecute(List<Site> sites) {
            // Results are dropped unless the fragment is at least CREATED, so sites that arrive
            // while the app is in the background show on return.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                progressBar.hide();
                // The view event is sent before the list is bound to the grid.
                sendViewEvent(sites);
                showSites(sites);
            }
        }
    }

    /**
     * An empty country value shows the banner everywhere. Otherwise it is a comma list compared
     * case-insensitively with the store country id, without trimming: "ng,GH" matches id "gh", but
     * in "ng, gh" the second entry is " gh" and does not.
     */
    private boolean isVisibleForCountry(AppMarketing marketing) {
        if (TextUtils.isEmpty(marketing.getCountry())) {
            return true;
        }

        for (String str : marketing.getCountry().split(",")) {
            if (str.equalsIgnoreCase(AppPrefs.getStoreCountryId(homeActivity))) {
                return true;
            }
        }

        return false;
    }
}
