/*
 * Shows search results in a WebView and watches every page it starts to load: the page's host is
 * cut down to its domain and matched against the store-country sites loaded in onCreate, and on
 * the first match the WebView stops and a ProductWebViewFragment for that store is pushed. Every
 * link followed is reloaded in the same WebView with the shared headers, and a progress bar tracks
 * each load. Back steps through WebView history before popping the fragment, and certificate
 * errors cancel the request and raise at most one dialog at a time.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Logger;
import com.renmetra.database.SiteTable;
import com.renmetra.webservice.response.model.Site;
import com.mallforafrica.mfa.R;

import java.net.URL;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements ContentHost {

    /**
     * Sites for the store country, filled once in onCreate; loadSiteForUrl scans them in list
     * order, so the first matching site wins.
     */
    List<Site> sites;
    public String url = null;
    String currentUrl;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Kept so onReceivedSslError can tell whether a dialog is already showing and not open a
     * second one for further errors.
     */
    private AlertDialog sslDialog;
    /**
     * Only the field is set, not an arguments Bundle; onCreateView loads it, so it must be set
     * before the view is built.
     */
    public static SearchResultFragment newInstance(String url) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.url = url;
        return fragment;
    }

    private synchronized void loadSiteForUrl(String url) {
        try {
            URL pageUrl = new URL(url);
            // getHost drops scheme, port and path; a host with no dot, such as "localhost", has
            // both indexes at -1 and is also kept whole.
            String domain = pageUrl.getHost();
            // A host without a subdomain (one dot) is kept whole: cut, it would keep only the top-level suffix.
            String urlDomain = domain.indexOf(".") == domain.lastIndexOf(".") ? domain : domain.substring(domain.indexOf("."), domain.length());
            if (urlDomain.endsWith("/")) {
                urlDomain.substring(0, urlDomain.length() - 1);
            }
            Logger.logVerbose("urlDomain", "urlDomain" + urlDomain);

            // pages of the shop's own domain are not matched to a store, except Amazon hosts
            if (!(urlDomain.contains("storefront.example") && !domain.contains("amazon"))) {
                Site selectedSite = null;
                for (Site site : sites) {
                    for (String siteDomain : site.getDomainsList()) {
                        if (siteDomain.length() > urlDomain.length()) {
                            if (siteDomain.contains(urlDomain)) {
                                selectedSite = site;
                                break;
                            }
                        } else if (urlDomain.contains(siteDomain)) {
                            selectedSite = site;
                            break;
                        }
                    }
                    // Breaks the outer loop as well, so only the first match is opened.
                    if (selectedSite != null) {
                        break;
                    }
                }
                if (selectedSite != null) {
                    openSite(selectedSite);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SiteTable siteTable = new SiteTable(getActivity());
        // Category ids are passed as null; the store country id is read here only, so a later
        // country change is not seen until the fragment is created again.
        sites = siteTable.findByCidsAndCountry(null, AppPrefs.getStoreCountryId(homeActivity));
    }

    public void onPageLoaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = new String(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first walks the WebView's own history; only when there is none left is this
        // fragment popped.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            homeActivity.getSupportFragmentManager().popBackStack();
        }
    }

    public void onHtmlReceived(String html) {

    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_searchresult, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.mprogressBar);
        homeActivity.setBackHandler(this);
        setTitle("Search Result", v);
        setupDrawerButton(v);
        webView = (WebView) v.findViewById(R.id.webviewfrag);
        // The chrome client drives the progress value; the view client handles page start and
        // finish, followed links and certificate errors.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new SearchWebViewClient());

        configureWebView(webView);
        // Both bridges are exposed to page script as "HTMLOUT". From API 17 only methods annotated
        // @JavascriptInterface are reachable from script, and HtmlOutputBridge supplies showHTML;
        // below that the bridge object has no methods.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.addJavascriptInterface(new HtmlOutputBridge(), "HTMLOUT");
        } else {
            webView.addJavascriptInterface(new LegacyJsBridge(), "HTMLOUT");
        }
        // The same headers are reused for every followed link in shouldOverrideUrlLoading.
        webView.loadUrl(url,headers);

        webView.requestFocus();
        return v;
    }

    private void openSite(Site site) {
        // Stops the search page so it does not keep loading behind the pushed store fragment.
        webView.stopLoading();
        ProductWebViewFragment productWebViewFragment = ProductWebViewFragment.newInstance(site, true);
        homeActivity.addFragment(productWebViewFragment);
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // At 100 the page counts as loaded and the WebView's current URL is passed on.
            if (newProgress == 100) {
                onPageLoaded(view.getUrl());
            }
        }
    }

    public class SearchWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // hideProgress is the base fragment's indicator; this fragment's own bar is hidden as
            // well.
            hideProgress();
            progressBar.setVisibility(View.INVISIBLE);

            Logger.logVerbose("tag", "url : " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            showProgress();
            progressBar.setVisibility(View.VISIBLE);

            // Each start resets the bar to 0 so a new page does not show the previous page's
            // progress.
            progressBar.setProgress(0);
            if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                currentUrl = url;
            } else {
                currentUrl = "http://" + url;
            }
            // Matching uses the raw url, not currentUrl, so a scheme-less url fails to parse in
            // loadSiteForUrl and opens nothing; a detached fragment skips matching, as openSite
            // pushes through homeActivity.
            if (!TextUtils.isEmpty(url) && !isDetached()) {
                loadSiteForUrl(url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // An invalid certificate is never accepted: each such request is cancelled at once, so none
            // waits on the dialog. The dialog only tells the user: Yes stays on the page, No leaves it.
            handler.cancel();
            // While a dialog is showing, further errors are cancelled without another dialog.
            if (sslDialog == null || !sslDialog.isShowing()) {
                homeActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
                        builder.setMessage(R.string.store_ssl_error);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                // No also leaves this fragment by popping the back stack.
                                homeActivity.getSupportFragmentManager().popBackStack();
                            }
                        });
                        sslDialog = builder.create();
                        sslDialog.show();
                    }
                });
            }

        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every followed link is loaded by this WebView with the shared headers, and returning
            // true keeps the WebView from also handling it itself, so links stay inside this
            // fragment.
            view.loadUrl(url, headers);
            return true;
        }
    }

    public class LegacyJsBridge {

    }

    public class HtmlOutputBridge {
        @android.webkit.JavascriptInterface
        public void showHTML(String html) {
            onHtmlReceived(html);
        }
    }
}
