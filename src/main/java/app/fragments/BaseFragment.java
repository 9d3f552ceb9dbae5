/*
 * Base class for fragments hosted in HomeActivity. onCreate caches the host activity under several
 * field names and builds a request-header map, and the later lifecycle hooks depend on that cached
 * reference. onViewCreated looks up an optional progress bar and refresh button, which
 * showProgress and hideProgress switch in opposite directions, skipping whichever one is absent.
 * The other helpers set titles, configure a WebView, join cart ids, and show a non-cancellable
 * message dialog whose button pops the fragment back stack. refresh, onBackPressed and onReady do
 * nothing here, so subclasses can override them.
 */
package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.model.ProductInfo;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.HomeActivity;
import com.mallforafrica.mfa.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment implements app.fragments.ActivityCallbacks {

    protected ProgressBar progressBar;
    protected ImageButton refreshButton;
    /**
     * Null until onCreate runs. After that it and the three aliases below all point to the same
     * HomeActivity.
     */
    public HomeActivity homeActivity;
    public HomeActivity activity, baseActivity, hostContext;
    public WeakReference<HomeActivity> activityRef;
    protected Map<String, String> requestHeaders;
    /**
     * This is the same map object as requestHeaders, so an entry put through either field can be
     * read through both.
     */
    protected Map<String, String> headers;

    @Override
    public void onDestroyView() {
        // homeActivity is assigned in onCreate(). If onCreate() has not run yet, this throws
        // NullPointerException.
        if (homeActivity.backHandler == this) homeActivity.setBackHandler(null);
        // The back handler is cleared only when this fragment is the current one, so another
        // fragment's handler is left in place.
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same precondition as onDestroyView(): this relies on homeActivity being set by onCreate().
        homeActivity.setBackHandler(null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The view must contain R.id.drawerbutton. If it does not, findViewById returns null and
     * setOnClickListener throws.
     */
    public void setupDrawerButton(View view) {
        View openDrawer = view.findViewById(R.id.drawerbutton);
        openDrawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any exception while opening the drawer, for example a null drawerLayout, is
                // swallowed, and the click then does nothing.
                try {
                    homeActivity.drawerLayout.openDrawer(Gravity.LEFT);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Empty default for subclasses to override.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless getActivity() returns a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        activity = baseActivity = hostContext = homeActivity;
        // The WeakReference does not keep the activity alive by itself, but the strong fields
        // above still hold it.
        activityRef = new WeakReference<HomeActivity>(homeActivity);
        // A new map is built on each onCreate call, and headers is re-aliased to it.
        requestHeaders = new HashMap<>();
        headers = requestHeaders;
        // The version name and version code are fixed literals. They are not read from the
        // installed package.
        requestHeaders.put(AppPrefs.appVersionKey, "6.4");
        requestHeaders.put(AppPrefs.appVersionCodeKey, String.valueOf(76));
        requestHeaders.put(AppPrefs.deviceTypeKey, "android");
        // UiUtils.isTablet chooses between the two device labels.
        requestHeaders.put(AppPrefs.deviceKey, UiUtils.isTablet(getActivity()) ? "Tablet" : "Mobile");
        requestHeaders.put("X-Requested-With", "com.mallforafrica.mfa");
    }

    /**
     * Either view can be null when the layout lacks its id, and each view is checked separately.
     */
    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (refreshButton != null) {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    protected void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (refreshButton != null) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every call clears cookies before the dialog is built. Callers get this side effect whatever
     * message they pass.
     */
    protected void showMessageDialog(String message) {
        UiUtils.clearCookies(homeActivity);
        LayoutInflater layoutInflater = LayoutInflater.from(homeActivity);
        View dialogView = layoutInflater.inflate(R.layout.dialog_cart_empty, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.txt_message);
        textView.setText(message);
        final Button continueButton = (Button) dialogView.findViewById(R.id.btn_continue);
        // Any message other than the empty-cart string relabels the button to btn_store. The click
        // handler later compares against this label to choose which back-stack entry to pop.
        if (!message.equalsIgnoreCase(getString(R.string.empty_cart_message)))
            continueButton.setText(R.string.btn_store);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final Dialog dialog = new Dialog(homeActivity, R.style.dialog_tran);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(dialogView);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The label set above picks the branch. If popBackStackImmediate() for ShopListingFragment returns
                // false, CategoryFilterFragment is tried instead.
                if (continueButton.getText().equals(getString(R.string.btn_store)))
                    homeActivity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
                else if (!homeActivity.getSupportFragmentManager().popBackStackImmediate(ShopListingFragment.class.getName(), 0))
                    homeActivity.getSupportFragmentManager().popBackStackImmediate(CategoryFilterFragment.class.getName(), 0);
            }
        });
        // Neither an outside touch nor the back key closes the dialog, so in the UI it closes
        // through the continue button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every subclass view, so any open keyboard is dismissed when a new screen
        // appears.
        UiUtils.hideKeyboard(homeActivity, view);
        try {
            // btn_home is optional. With flags 0, popBackStack removes the entries above
            // CategoryFilterFragment's entry but keeps that entry.
            View imageView = view.findViewById(R.id.btn_home);
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        homeActivity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing id leaves the field null, which the progress helpers tolerate. A matching
            // id on a view of a different type throws ClassCastException, and that exception is
            // swallowed here.
            progressBar = (ProgressBar) view.findViewById(R.id.webpage_progress);
            refreshButton = (ImageButton) view.findViewById(R.id.imgbtn_refresh);

        } catch (Exception e) {
        }
    }

    /**
     * The view must contain R.id.txt_title, otherwise setText throws.
     */
    public void setTitle(String title, View view) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setText(title);
    }

    protected void onReady() {

    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void setTitleRes(int resId, View view) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        // The resource is resolved through the application context, so the activity must still be
        // attached.
        txtTitle.setText(getActivity().getApplicationContext().getResources().getString(resId));
    }

    protected void configureWebView(WebView mWebView) {
        // Creates a webcache folder under the app's cache directory if it is absent. The return
        // value of mkdirs is ignored.
        File cacheDir = new File(getActivity().getCacheDir().getAbsolutePath() + File.separator + "webcache");
        cacheDir.mkdirs();
        Logger.logInfo("cache", cacheDir.getAbsolutePath());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT uses cached responses when they are valid and otherwise goes to the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        Logger.logVerbose("user-Agent", "User Agent : " + webSettings.getUserAgentString());
    }

    /**
     * Builds a comma-separated list of cart ids. For example, ids "7", "9" and "12" give "7,9,12",
     * and an empty list returns "".
     */
    protected String joinCartIds(ArrayList<ProductInfo> items) {
        String result = "";
        for (ProductInfo item : items) {
            if (result.equalsIgnoreCase(""))
                result = item.getCartId();
            else
                result = result + "," + item.getCartId();

        }
        return result;
    }
}
