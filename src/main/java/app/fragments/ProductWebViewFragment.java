/*
 * Shows a store's website in a WebView and turns the shopper's cart on that site into an in-app
 * order. WebView callbacks compare each URL with the site's cart and checkout regexes to offer a
 * cart dialog. Pay-now loads the cart page and injects JavaScript so the HTMLOUT bridge returns
 * the page markup. That markup is gzipped, Base64-encoded and POSTed, and the XML reply is parsed
 * into ProductInfo items that lead to login, an estimated-price screen or a cart message. The
 * flags payNowClicked, checkoutClicked, onCartPage and cartScriptInjected are shared by the
 * callbacks, the bridge and the handler tasks, and resetCartState clears them. Build the fragment
 * with newInstance so that site is set before onCreate runs.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.criteo.events.EventService;
import com.criteo.events.ProductViewEvent;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.AppsFlyerEvents;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.EstimatedPriceActivity;
import com.renmetra.mfaandroid.ServiceUrls;
import com.renmetra.mfaandroid.UserSession;
import com.mallforafrica.mfa.R;
import app.model.CartXmlParser;
import app.model.ProductInfo;
import app.net.ResponseListener;
import app.net.XmlPostTask;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;
import com.renmetra.webservice.response.model.Site;
import com.renmetra.webservice.response.syncdata.GetSyncDataResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as the activity's click listener and back handler, and as the ResultCallback for the
 * sync-data request. Most behaviour hangs off WebView callbacks, so little work happens in direct
 * method calls.
 */
public class ProductWebViewFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    private WebView webView;
    /**
     * Set only by newInstance. When it is null, onCreate skips all setup and onViewCreated pops
     * the fragment off the back stack.
     */
    private Site site = null;
    /**
     * First entry of the site's domain list. It is sent in every cart request body and is the
     * fallback start page in loadSiteUrl.
     */
    private String siteUrl = "";
    /**
     * First cart URL of the site, or empty when the site lists none. The not-logged-in branch of
     * submitCartRequest may replace it.
     */
    private String cartUrl = "";
    /**
     * Raw XML of the last cart reply. resumeCartFlow reuses it after login instead of loading the
     * cart again, and openCartResponse clears it.
     */
    private String cartResponse;
    /**
     * Compiled in onCreate from the site's trimmed regex and left null when the site gives none;
     * matchesCartUrl then always returns false.
     */
    private Pattern cartUrlPattern;
    private Pattern checkoutUrlPattern;

    /**
     * Set when the shopper asks to pay. While it is true, a finished cart page triggers extraction
     * and the cart dialog stays blocked.
     */
    private boolean payNowClicked = false;
    /**
     * Set when the cart dialog's review or checkout button is used; it only blocks
     * shouldShowCartDialog until resetCartState.
     */
    private boolean checkoutClicked = false;

    /**
     * True while navigation is on a cart or checkout URL. shouldShowCartDialog requires it, and it
     * is cleared again once a dialog is scheduled or extraction starts.
     */
    private boolean onCartPage = false;
    /**
     * Guard that lets extractHtml inject its script only once per cart attempt. It is cleared by
     * resetCartState, by the empty-cart retry and by the add-on page redirect.
     */
    private boolean cartScriptInjected = false;
    private AlertDialog sslErrorDialog;
    /**
     * Static, so every instance of this fragment shares it. newInstance sets it to the first
     * domain, onPageFinished updates it, and a successful cart reply resets it.
     */
    public static String currentUrl = "";
    /**
     * Keeps the clearance dialog from opening again on later matching pages until its home button
     * is pressed.
     */
    private boolean clearanceShown = false;

    // First non-alert URL loaded; reloaded after clearing cookies
    private String firstUrl;

    private ProgressBar progressBar;
    private View bottomLayout;

    /**
     * Matches pages under /appalert on the host of UserSession.baseUrl. On those pages the bottom
     * bar is hidden.
     */
    private Pattern appAlertPattern;
    private Pattern clearancePattern;
    private View popupLayout;
    private View payNowButton;
    private Dialog cartDialog;
    private View rootView;
    /**
     * Compiled from the sync site's button regex in onSuccess. While it is null,
     * shouldOverrideUrlLoading never injects the tab button script.
     */
    private Pattern btnUrlPattern;

    /**
     * One-shot gate for the progress-based dialog path. onPageStarted opens it only on cart or
     * checkout URLs, and onProgressChanged closes it once a dialog is scheduled.
     */
    private boolean canShowCartDialog =  true;
    private Handler handler;
    /**
     * Counts retries after an empty cart reply. Only one retry happens before the reply's message
     * is shown.
     */
    private int retryCount = 0;

    /**
     * Posted from onProgressChanged. onPageStarted cancels it when the next page is not a cart or
     * checkout page, and onPause cancels it as well.
     */
    Runnable showCartDialogTask = new Runnable() {
        @Override
        public void run() {
            showCartDialog();
        }
    };

    /**
     * Posted from onLoadResource. Because it is a separate object, onPageStarted's removal leaves
     * it alone and only onPause cancels it.
     */
    Runnable showCartDialogDelayedTask = new Runnable() {
        @Override
        public void run() {
            showCartDialog();
        }
    };

    /**
     * Reads the site's string flag. Only "true", in any letter case, counts; null, empty or any
     * other value gives false. The flag decides whether cart pages are detected in onLoadResource
     * or in onPageStarted and onProgressChanged.
     */
    private boolean isCheckOnLoadResource() {
        if (TextUtils.isEmpty(site.getCheckOnLoadResource())) {
            return false;
        }

        return site.getCheckOnLoadResource().equalsIgnoreCase("true");
    }

    /**
     * Chooses how to reach the cart HTML. If the last finished URL is already a cart page, it
     * extracts at once. If the WebView is not on a cart URL, it loads cartUrl, and onPageFinished
     * extracts because payNowClicked is set. If the WebView is on a cart URL that has not finished
     * yet, it extracts immediately only under onLoadResource detection or when loading is past 90
     * percent.
     */
    private void loadCartUrl() {
        showProgress();
        if (matchesCartUrl(currentUrl)) {
            extractHtml();
        } else {
            if (!matchesCartUrl(webView.getUrl())) {
                if (site.isHeaderRequired()) {
                    webView.loadUrl(cartUrl, headers);
                } else {
                    webView.loadUrl(cartUrl);
                }
            } else {
                // cart detection happens in onLoadResource, so extract right away
                if (isCheckOnLoadResource()) {
                    extractHtml();
                } else {
                    Logger.logVerbose("loadCartURL", "URL : " + webView.getUrl() + " Progress : " + webView.getProgress());
                    // At 90 percent or below, nothing is done here; onPageFinished extracts when
                    // the cart page completes, because payNowClicked is already true.
                    if (webView.getProgress() > 90) {
                        extractHtml();
                    }

                }
            }
        }
    }

    ProgressDialog progressDialog;
    String ebaySiteId, sephoraSiteId;
    private Site syncSite;

    /**
     * Runs once the view is ready, or after sync data arrives. When coming back from login with
     * pay-now pending, it either reloads the cart or shows the stored reply directly. Otherwise it
     * clears the cart flags and steps back one page, or reloads currentUrl when there is no
     * history.
     */
    private void resumeCartFlow() {
        if (!isDetachedFromActivity() && AppPrefs.isFromLogin(getContext()) && payNowClicked) {
            if (TextUtils.isEmpty(cartResponse)) {
                if (site.isHeaderRequired()) {
                    webView.loadUrl(cartUrl, headers);
                } else {
                    webView.loadUrl(cartUrl);
                }
                showProgress();
            } else {
                openCartResponse();
            }

        } else {
            if (!isDetachedFromActivity() && webView.canGoBack()) {
                resetCartState();
                webView.goBack();

            } else {
                if (!isDetachedFromActivity() && !TextUtils.isEmpty(currentUrl)) {
                    resetCartState();
                    if (site.isHeaderRequired()) {
                        webView.loadUrl(currentUrl, headers);
                    } else {
                        webView.loadUrl(currentUrl);
                    }

                }
            }
        }

    }

    /**
     * Pops back to ShopListingFragment, or else to CategoryFilterFragment. If neither is on the
     * back stack, nothing changes.
     */
    private void returnToHome() {

        if (!activity.getSupportFragmentManager().popBackStackImmediate(ShopListingFragment.class.getName(), 0)) {
            activity.getSupportFragmentManager().popBackStackImmediate(CategoryFilterFragment.class.getName(), 0);
        }

    }

    /**
     * Prefers the site's own URL and falls back to the first domain; headers are never sent on
     * this load.
     */
    private void loadSiteUrl() {
        if (!TextUtils.isEmpty(site.getSiteURL())) {
            webView.loadUrl(site.getSiteURL());
        } else {
            webView.loadUrl(siteUrl);
        }
    }

    /**
     * The sign-up target lets the login flow come back to this fragment, where resumeCartFlow
     * picks up the pending pay-now.
     */
    private void openLoginFragment() {
        LoginFragment fragment = new LoginFragment();
        fragment.setSignUpTargetClass(ProductWebViewFragment.class);
        activity.showFragment(fragment);
    }

    /**
     * Hands the stored XML to a CartMessage fragment, then clears the flags and the stored reply
     * so the next pay-now starts fresh.
     */
    private void openCartResponse() {
        CartMessage cartMessage = CartMessage.create(cartResponse);
        activity.showFragment(cartMessage);
        resetCartState();
        cartResponse = null;
    }

    private void retryCartLoad() {
        loadCartUrl();
    }

    private void resetCartState() {
        checkoutClicked = false;
        payNowClicked = false;
        cartScriptInjected = false;
    }

    /**
     * The injected JavaScript makes the page call HTMLOUT.showHTML with its whole markup, which
     * reaches handleCartHtml through JsBridge. onCartPage is cleared so no cart dialog appears
     * during extraction.
     */
    private synchronized void extractHtml() {
        // Only extract once until the cart state is reset
        if (cartScriptInjected) {
            return;
        }

        cartScriptInjected = true;
        onCartPage = false;
        try {
            webView.loadUrl("javascript:HTMLOUT.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposed to page JavaScript as HTMLOUT on API levels above 16. Its methods run on a WebView
     * background thread, so anything touching views goes through runOnUiThread or webView.post.
     */
    private class JsBridge {
        @android.webkit.JavascriptInterface
        public void showHTML(final String html) {
            handleCartHtml(html);

        }

        @JavascriptInterface
        public void handleWalmartResponse(String xmlData) {
            // Gzips the XML the page script sends and Base64-encodes it, then submits it the same
            // way as captured page HTML.
            String encodedData = Base64.encodeToString(AppPrefs.gzipCompress(xmlData.getBytes()), Base64.DEFAULT);
            submitCartRequest(encodedData);
        }

        @JavascriptInterface
        public void loadCartPage() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (site.isHeaderRequired()) {
                        webView.loadUrl(cartUrl, headers);
                    } else {
                        webView.loadUrl(cartUrl);
                    }

                }
            });

        }

        @JavascriptInterface
        public void showAlertMessage() {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Notice");
            builder.setMessage(R.string.msg_item_cant_be_added);
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    webView.goBack();

                                }
                            });

                        }
                    });
            builder.setCancelable(false);
            // Bridge methods run on the bridge's thread; the dialog is created and shown on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }

    // Bridge without exposed methods, registered on API 16 and below
    private class LegacyJsBridge {
    }

    /**
     * Returns early when the fragment has no view, so a delayed task that fires after the view is
     * gone does nothing. cartDialog exists only when onCreate had a site.
     */
    private void showCartDialog() {
        if (!isViewAttached()) {
            return;
        }
        onCartPage = false;
        cartDialog.show();

    }

    /**
     * Overrides the base progress indicator with the "preparing cart" dialog for the cart flow;
     * page loads use the base version through onPageLoadStarted.
     */
    protected void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Tag 1 is the value onSuccess checks for. The type is "IPad" on tablets and "mobile" on
     * phones, and the request fetches the sync-site record used for button injection.
     */
    private void requestSiteDetails() {
        Map<String, String> params = new HashMap<>();

        params.put("module", "getSynceBaySite");
        params.put("type", UiUtils.isTablet(activity) ? "IPad" : "mobile");
        params.put("logosize", UiUtils.getScreenSizeBucket(activity));

        new WebServiceRequest(activity, params, true, 1, GetSyncDataResponse.class, this).execute();
    }

    /**
     * The layout is inflated on every call, but the dialog is built only once. All four buttons
     * route to onClick, and the dialog can be closed only through those buttons.
     */
    private void createCartDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.cart_regex_dialog, null);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (cartDialog == null) {
            cartDialog = new Dialog(getContext(), R.style.dialog_tran);
            cartDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
            cartDialog.setContentView(dialogView);
            dialogView.findViewById(R.id.continue_shopping_btn).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_review_cart).setOnClickListener(this);
            dialogView.findViewById(R.id.checkout_btn).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_clear_cookies).setOnClickListener(this);
            cartDialog.setCancelable(false);
            cartDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Builds a new, non-cancellable dialog each time. Its home button clears clearanceShown and
     * reloads the site's start page.
     */
    private void showClearanceDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clearance_product, null);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView imgvClearance = (ImageView) dialogView.findViewById(R.id.img_clearance);
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_clearance);
        imgvClearance.setImageBitmap(AppPrefs.toRoundedBitmap(originalBitmap, 20));
        final Dialog clearanceDialog = new Dialog(getContext(), R.style.dialog_tran);
        clearanceDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        clearanceDialog.setContentView(dialogView);
        clearanceDialog.setCancelable(false);
        dialogView.findViewById(R.id.btn_clearance_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearanceDialog.dismiss();
                clearanceShown = false;
                loadSiteUrl();
            }
        });
        clearanceDialog.show();
    }

    /**
     * Called on the bridge thread with the full page markup. The host comes from currentUrl; if
     * that URL is malformed, host stays empty and only the second branch can run.
     */
    public void handleCartHtml(String html) {
        String host = "";
        try {
            URL url = new URL(currentUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {

            e.printStackTrace();
        }

        // Amazon add-on offer page: go straight to the cart
        if ((host.equalsIgnoreCase("www.amazon.com") || host.equalsIgnoreCase("www.amazon.co.uk"))
                && (html.contains("Add a protection plan")
                || html.contains("Protect your purchase")
                || html.contains("Add to your order")
                || html.contains("Extra Protection?"))) {
            payNowClicked = true;
            cartScriptInjected = false;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (site.isHeaderRequired()) {
                        webView.loadUrl(cartUrl, headers);
                    } else {
                        webView.loadUrl(cartUrl);
                    }
                }
            });

        } else {
            try {
                // When the site supplies its own script, that script is injected and the captured
                // HTML is not submitted, so any cart data has to come back through another bridge
                // method.
                if (site != null && !TextUtils.isEmpty(site.getScript())) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            //FRAME INJECTION FOR WALMART
                            StringBuilder builder = new StringBuilder();
                            builder.append("javascript:(function() {");
                            builder.append("var parent = document.getElementsByTagName('head').item(0);");
                            builder.append("var script = document.createElement('script');");
                            builder.append("script.type = 'text/javascript';");
                            builder.append("script.innerHTML = window.atob('");
                            // NO_WRAP keeps the encoded script on one line; line breaks inside the
                            // quoted atob argument would break the JavaScript string literal.
                            builder.append(Base64.encodeToString(site.getScript().getBytes(), Base64.NO_WRAP));
                            builder.append("');");
                            builder.append("parent.appendChild(script)");
                            builder.append("})()");
                            webView.loadUrl(builder.toString());
                        }
                    });
                } else {
                    // The HTML is encoded as UTF-8 before gzip, and DEFAULT Base64 wraps its
                    // output lines, which is fine because it goes into a request body, not a
                    // JavaScript literal.
                    String encodedData = Base64.encodeToString(AppPrefs.gzipCompress(html.getBytes("UTF-8")), Base64.DEFAULT);
                    submitCartRequest(encodedData);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }




    private boolean isDetachedFromActivity() {
        return !isAdded();
    }

    /**
     * Both checks are needed: a fragment can be added while its view is already destroyed, and
     * showing a dialog then has no screen to attach to.
     */
    private boolean isViewAttached() {
        return isAdded() && getView() != null;
    }

    /**
     * Uses the base class's progress display for ordinary page loads, not the cart progress
     * dialog.
     */
    private void onPageLoadStarted() {
        super.showProgress();
    }

    private void onPageLoadFinished() {
        hideProgress();
    }

    /**
     * Saves the choice, so onPageFinished stops showing the popup on later pages.
     */
    private void hidePopup() {
        popupLayout.setVisibility(View.GONE);
        AppPrefs.setShowCartPopup(activity, false);
    }

    /**
     * Runs on the UI thread through post. syncSite is set before this is reachable, because
     * btnUrlPattern, which gates the call, is only compiled in onSuccess. The tablet or phone
     * variant of the script is picked, and an empty script injects nothing.
     */
    private void injectTabButtonScript() {
        //TAB BUTTON INJECTION FOR EBAY
        webView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        String data = "";
                        if (UiUtils.isTablet(activity)) {
                            data = syncSite.getTabBTNInjectFunction();
                        } else {
                            data = syncSite.getAndroidBTNInjectFunction();
                        }

                        if (!TextUtils.isEmpty(data)) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("javascript:(function() {");
                            builder.append("var parent = document.getElementsByTagName('head').item(0);");
                            builder.append("var script = document.createElement('script');");
                            builder.append("script.type = 'text/javascript';");
                            builder.append("script.innerHTML = window.atob('");
                            // NO_WRAP keeps the script on one line inside the quoted atob call.
                            builder.append(Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
                            builder.append("');");
                            builder.append("parent.appendChild(script)");
                            builder.append("})()");

                            webView.loadUrl(builder.toString());
                        }

                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        Logger.logError("tag", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending cart-dialog tasks so they do not open a dialog while the fragment is
        // paused.
        handler.removeCallbacks(showCartDialogTask);
        handler.removeCallbacks(showCartDialogDelayedTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar, the popup, the cart dialog buttons and pay-now from one listener.
        switch (v.getId()) {
            case R.id.imgbtn_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.imgbtn_right:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.imgbtn_refresh:
                webView.reload();
                break;

            case R.id.popupLayout:
                hidePopup();
                break;

            case R.id.btn_clear_cookies:
                cartDialog.dismiss();
                UiUtils.clearCookies(activity);
                // firstUrl is the first non-alert page this WebView started, so after cookies are
                // cleared the session restarts from there.
                webView.loadUrl(firstUrl);
                break;
            case R.id.btn_review_cart:
            case R.id.checkout_btn:
                cartDialog.dismiss();
                // Review and checkout both mark checkoutClicked and simulate a pay-now click, so
                // they follow exactly the pay-now path in the imgbtn_paynow case.
                checkoutClicked = true;
                payNowButton.performClick();
                break;
            case R.id.continue_shopping_btn:
                cartDialog.dismiss();
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.imgbtn_paynow:
                if (popupLayout.isShown()) {
                    hidePopup();
                }

                // payNowClicked must be set before loadCartUrl, because onPageFinished uses it to
                // decide whether to extract the cart HTML.
                payNowClicked = true;
                retryCartLoad();

                break;

            default:
                break;
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void submitCartRequest(String responseData) {
        AsyncTask<String, Void, Boolean> asyncTask = new XmlPostTask(activity,
                "POST", 900, false, new ResponseListener() {

            @Override
            public void onResult(String xmlResult) {
                // Replies that arrive after the fragment is detached are dropped, because
                // getString and fragment transactions need an attached fragment.
                if (isDetachedFromActivity()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If closing the progress dialog throws, the reply is dropped and the cart
                        // flags are left as they were.
                        return;
                    }
                }
                try {
                    // The raw XML is kept so EstimatedPriceActivity or CartMessage can show it
                    // later.
                    cartResponse = new String(xmlResult);
                    //productList
                    ArrayList<ProductInfo> productInfoList = new ArrayList<>();
                    String responseMessage = getString(R.string.msg_empty_cart);

                    CartXmlParser parser = new CartXmlParser();
                    Document xmldoc = parser.parse(xmlResult);
                    Element element = xmldoc.getDocumentElement();

                    // Only the text of the first success element is checked, and "True" in any
                    // letter case counts. Otherwise the text of displaymessage replaces the
                    // default empty-cart message. A missing element throws and ends in the catch
                    // below.
                    NodeList successNodeList = xmldoc.getElementsByTagName("success");
                    Node successNode = successNodeList.item(0);
                    String valueSuccessNode = successNode.getChildNodes().item(0).getNodeValue();
                    if (valueSuccessNode.equalsIgnoreCase("True")) {
                        NodeList childNodeList = element.getElementsByTagName("productinfo");
                        ProductInfo productInfo;
                        if (childNodeList != null && childNodeList.getLength() > 0) {
                            for (int i = 0; i < childNodeList.getLength(); i++) {
                                Node node = childNodeList.item(i);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element currentElement = (Element) node;
                                    productInfo = new ProductInfo();

                                    // Each field is the first text child of the first matching
                                    // tag. An empty or missing tag throws, and the whole reply is
                                    // discarded rather than skipping that one product.
                                    NodeList nameNodeList = currentElement.getElementsByTagName("productname");
                                    Node productNameNode = nameNodeList.item(0);
                                    String productName = productNameNode.getChildNodes().item(0).getNodeValue();
                                    productInfo.setProductName(productName);

                                    NodeList noteNodeList = currentElement.getElementsByTagName("productnote");
                                    Node productNoteNode = noteNodeList.item(0);
                                    String productNote = productNoteNode.getChildNodes().item(0).getNodeValue();
                                    productInfo.setProductNote(productNote);

                                    NodeList qtyNodeList = currentElement.getElementsByTagName("productqty");
                                    Node productQtyNode = qtyNodeList.item(0);
                                    String productQty = productQtyNode.getChildNodes().item(0).getNodeValue();
                                    productInfo.setProductQty(productQty);

                                    NodeList priceNodeList = currentElement.getElementsByTagName("productprice");
                                    Node productPriceNode = priceNodeList.item(0);
                                    String productPrice = productPriceNode.getChildNodes().item(0).getNodeValue();
                                    productInfo.setProductPrice(productPrice);
                                    productInfoList.add(productInfo);
                                }

                            }
                        }

                    } else {
                        Node nodeDisplayMessage = xmldoc.getElementsByTagName("displaymessage").item(0);
                        responseMessage = nodeDisplayMessage.getChildNodes().item(0).getNodeValue();
                    }

                    if (productInfoList.size() > 0) {
                        // If the total quantity across all products is above
                        // AppPrefs.maxItemsPerTransaction, the order is refused with a dialog and
                        // the flags are cleared.
                        if (UiUtils.getTotalQuantity(productInfoList) > AppPrefs.maxItemsPerTransaction) {
                            UiUtils.showContinueShoppingDialog(getString(R.string.app_name),
                                    "You may only purchase " + AppPrefs.maxItemsPerTransaction + " items per transaction. You can purchase more items in another transaction.",
                                    activity, false);
                            resetCartState();
                            return;
                        }

                        currentUrl = site.getDomainsList().get(0);

                        if (!isDetachedFromActivity()) {
                            // Without a user id, the shopper sees the estimated-price screen
                            // (request code 2, handled in onActivityResult) when that preference
                            // is on, or else the login screen. A logged-in user goes straight to
                            // the cart message.
                            if (TextUtils.isEmpty(AppPrefs.getUserId(activity))) {
                                if (matchesCartUrl(currentUrl)) {
                                    cartUrl = currentUrl;
                                }
                                if (AppPrefs.isOrderSummaryDisplayed(activity)) {
                                    Intent intent = new Intent(activity, EstimatedPriceActivity.class);
                                    intent.putExtra("response", cartResponse);
                                    startActivityForResult(intent, 2);
                                } else {
                                    openLoginFragment();
                                }
                            } else {
                                openCartResponse();
                            }
                        }
                    } else {

                        // An empty cart is retried once. For example, with retryCount at 0 it
                        // becomes 1 and the cart reloads with the guard cleared. A second empty
                        // reply shows the message and sets the count back to 0.
                        if (retryCount <= 0) {
                            retryCount++;
                            cartScriptInjected = false;
                            loadCartUrl();
                        } else {
                            UiUtils.showContinueShoppingDialog(getString(R.string.app_name), responseMessage, activity, false);
                            retryCount = 0;
                            resetCartState();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Any parse or display failure only clears the flags; the shopper sees no
                    // message here.
                    resetCartState();
                }
            }

        });

        // The device type is "TAB" on tablets and "PHONE" otherwise, and it is sent with the site
        // URL, the encoded data and cartUrl.
        String deviceType = UiUtils.isTablet(activity) ? "TAB" : "PHONE";
        String url = ServiceUrls.buildCartRequestBody(siteUrl, responseData, cartUrl, "1", deviceType);

        // From API 11 the default execute runs tasks one at a time, so the thread pool keeps this
        // post from waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT > 10) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {

            asyncTask.execute(url);
        }

    }

    /**
     * Uses matches(), not find(), so the site's regex must describe the whole URL. A null pattern
     * or empty URL gives false.
     */
    private boolean matchesCartUrl(String url) {
        if (cartUrlPattern != null && !TextUtils.isEmpty(url)){
            return cartUrlPattern.matcher(url).matches();
        }

        return false;

    }

    private boolean matchesCheckoutUrl(String url) {
        if (checkoutUrlPattern != null && !TextUtils.isEmpty(url)){
            return checkoutUrlPattern.matcher(url).matches();
        }

        return false;

    }

    /**
     * All conditions must hold. A cart URL counts only when the site asks for a dialog on the cart
     * screen, while a checkout URL always counts. Any flag of a running cart flow, or a dialog
     * already showing, blocks it.
     */
    private boolean shouldShowCartDialog(String url){
        return !isDetachedFromActivity()
                && ((matchesCartUrl(url) && site.isShowDialogOnCartScreen()) || matchesCheckoutUrl(url))
                && onCartPage
                && !cartDialog.isShowing()
                && !payNowClicked
                && !checkoutClicked
                && !cartScriptInjected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ebaySiteId = getString(R.string.ebay_site_detail_id);
        sephoraSiteId = getString(R.string.sephora_site_detail_id);

        payNowClicked = false;
        checkoutClicked = false;
        onCartPage = false;
        handler = new Handler();


        if (site != null) {

            createCartDialog();

            if (!TextUtils.isEmpty(site.getCartRegex())) {
                // The regex is trimmed so stray spaces in the site data do not become part of the
                // pattern.
                cartUrlPattern = Pattern.compile(site.getCartRegex().trim());
            }

            if (!TextUtils.isEmpty(site.getCheckoutRegex())) {
                checkoutUrlPattern = Pattern.compile(site.getCheckoutRegex().trim());
            }

            try {
                // If baseUrl is malformed, the pattern stays null, and onPageFinished then always
                // hides the bottom bar.
                appAlertPattern = Pattern.compile("^http(s)*:\\/\\/" + new URL(UserSession.baseUrl).getHost() + "\\/appalert.*$");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // Created only when site is non-null, like cartDialog; showProgress relies on it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.msg_prepair_cart));
            progressDialog.setCanceledOnTouchOutside(false);

            if (!TextUtils.isEmpty(site.getClearanceRegex())) {
                clearancePattern = Pattern.compile(site.getClearanceRegex());
            }

            // send product view event
            sendProductViewEvent(site);

            AppsFlyerEvents.logContentView(activity, site.getSitename());
        }
    }

    /**
     * Also writes the static currentUrl. getDomainsList must not be empty, or get(0) throws.
     */
    public static ProductWebViewFragment newInstance(Site site, boolean isFromDetailsPage) {
        ProductWebViewFragment fragment = new ProductWebViewFragment();
        currentUrl = site.getDomainsList().get(0);
        fragment.siteUrl = site.getDomainsList().get(0);
        if (site.getCarturls() != null && !site.getCarturls().isEmpty()) {
            fragment.cartUrl = site.getCarturls().get(0);
        } else {
            fragment.cartUrl = "";
        }
        fragment.site = site;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused when the view is recreated and detached from its old parent
        // first, so the WebView keeps its page when the fragment returns from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.product_webview, container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (site == null) {
            activity.fragmentManager.popBackStack();
            return;
        }
        retryCount = 0;
        // Registers this fragment as the activity's back handler, so onBackPressed below receives
        // the back key.
        activity.setBackHandler(this);
        setupDrawerButton(view);

        AppPrefs.setCurrentStoreName(activity, site.getSitename());

        progressBar = (ProgressBar) view.findViewById(R.id.mprogressBar);
        popupLayout = view.findViewById(R.id.popupLayout);
        popupLayout.setOnClickListener(this);
        TextView txtNotice = (TextView) view.findViewById(R.id.txt_marquee);
        txtNotice.setSelected(true);

        webView = (WebView) view.findViewById(R.id.webviewfrag);

        webView.setWebChromeClient(new ProductChromeClient());
        webView.setWebViewClient(new ProductWebViewClient());
        configureWebView(webView);
        // Above API 16 the full bridge is registered; older versions get LegacyJsBridge under the
        // same name.
        if (Build.VERSION.SDK_INT > 16) {
            //AND then make sure the JS interface is registered
            webView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
        } else {
            webView.addJavascriptInterface(new LegacyJsBridge(), "HTMLOUT");
        }

        webView.requestFocus();

        view.findViewById(R.id.imgbtn_left).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_right).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_refresh).setOnClickListener(this);

        bottomLayout = view.findViewById(R.id.bottomLayout);
        payNowButton = view.findViewById(R.id.imgbtn_paynow);
        payNowButton.setOnClickListener(this);



        // Without a site detail id, pay-now is disabled.
        if (TextUtils.isEmpty(site.getSiteDetailId())) {
            AppPrefs.disableView(payNowButton);
        }

        // When the site detail id equals ebaySiteId, sync data must load first, and onSuccess then
        // calls resumeCartFlow. Every other site resumes at once.
        if (ebaySiteId.equals(site.getSiteDetailId()) && syncSite == null) {
            requestSiteDetails();
        } else {
            resumeCartFlow();
        }
    }

    class ProductWebViewClient extends WebViewClient {

        /**
         * Runs for every resource the page loads, so sub-resource URLs can also mark a cart page.
         * This path only runs when the site's flag selects onLoadResource detection, and the
         * dialog appears after one second.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (isCheckOnLoadResource()) {
                Logger.logInfo("onLoadResource", "URL : " + url);
                if (matchesCartUrl(url) || matchesCheckoutUrl(url)) {
                    Logger.logInfo("onLoadResource", "got Cart URL : " + url);
                    onCartPage = true;
                    if (shouldShowCartDialog(url)) {
                        handler.postDelayed(showCartDialogDelayedTask, 1000);
                    }
                } else {
                    onCartPage = false;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoadFinished();

            progressBar.setVisibility(View.INVISIBLE);
            Logger.logVerbose("onPageFinished", "URL : " + url);

            // The login round trip is one-shot: the from-login flag is cleared here, and the cart
            // HTML is extracted either way.
            if (!isDetachedFromActivity() && matchesCartUrl(url)
                    && payNowClicked && AppPrefs.isFromLogin(activity)) {
                AppPrefs.setFromLogin(activity, false);
                extractHtml();

            }
            else if (!isDetachedFromActivity() && matchesCartUrl(url) && payNowClicked) {
                extractHtml();

            } else {
                // Only for the site whose detail id equals sephoraSiteId, the finished page
                // decides onCartPage and the dialog is shown without delay.
                if (sephoraSiteId.equalsIgnoreCase(site.getSiteDetailId())) {
                    if (matchesCartUrl(url)
                            || (matchesCheckoutUrl(url))) {
                        onCartPage = true;
                    } else {
                        onCartPage = false;
                    }

                    if (shouldShowCartDialog(url)) {
                        showCartDialog();
                    }
                }
            }

            // currentUrl follows every finished page while attached, so loadCartUrl and
            // handleCartHtml see the latest page.
            if (!isDetachedFromActivity()) {
                currentUrl = url;
                // The bottom bar shows on ordinary pages and hides on app alert pages, or on every
                // page when appAlertPattern is null.
                if (appAlertPattern != null && !appAlertPattern.matcher(url).matches()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (AppPrefs.shouldShowCartPopup(activity)) {
                        popupLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Every new page shows both the base progress display and the thin progress bar,
            // starting from 0.
            onPageLoadStarted();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            if (appAlertPattern != null && appAlertPattern.matcher(url).matches()) {
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                // Only the first non-alert page is kept; later pages never overwrite it.
                if (TextUtils.isEmpty(firstUrl)) {
                    firstUrl = url;
                }
            }

            // if the cart URL will be loading from onLoadResource then skip it
            if (!isCheckOnLoadResource()) {
                if (matchesCartUrl(url)
                        || matchesCheckoutUrl(url)) {
                    onCartPage = true;
                    canShowCartDialog = true;
                } else {
                    onCartPage = false;
                    handler.removeCallbacks(showCartDialogTask);
                    canShowCartDialog = false;

                    // The clearance dialog opens at most once until its home button resets
                    // clearanceShown.
                    if (!clearanceShown && clearancePattern != null && clearancePattern.matcher(url).matches()){
                        clearanceShown  = true;
                        showClearanceDialog();
                    }
                }
            }

            Logger.logVerbose("onPageStarted", "Page Start URL : " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.logError("onReceivedError", "errorCode : " + errorCode);
            Logger.logError("onReceivedError", "description : " + description);
            Logger.logError("onReceivedError", "failingUrl : " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // An invalid certificate is never accepted: each such request is cancelled at once, so none
            // waits on the dialog. The dialog only tells the user: Yes stays on the page, No leaves it.
            handler.cancel();
            // Stops stacked dialogs when several requests fail the certificate check; a new dialog
            // is built only if none is showing.
            if (sslErrorDialog == null || !sslErrorDialog.isShowing()) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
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
                                returnToHome();
                            }
                        });

                        sslErrorDialog = builder.create();
                        sslErrorDialog.show();
                    }
                });

            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * On button URLs for the ebaySiteId site, navigation is replaced by script injection. For
         * sites that need headers, every http or https link is reloaded here with headers. Other
         * schemes and sites fall through to default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (ebaySiteId.equals(site.getSiteDetailId()) && btnUrlPattern != null && btnUrlPattern.matcher(url).matches()) {
                injectTabButtonScript();
                return true;

            } else if (site.isHeaderRequired() && (url.startsWith("http:") || url.startsWith("https:"))) {
                view.loadUrl(url, headers);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    }

    /**
     * Page console output goes to the app log; returning true marks the message as handled.
     */
    class ProductChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMsg) {
            Logger.logError("ProductWebview", consoleMsg.message() + " -- From line " + consoleMsg.lineNumber() + " of " + consoleMsg.sourceId());
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // if the cart URL will be loading from onLoadResource then skip it
            if (!isCheckOnLoadResource()) {
                // Above 70 percent, and once per page since canShowCartDialog is then closed, the
                // dialog is posted after 300 ms. onPageStarted cancels it if the shopper leaves
                // first.
                if (canShowCartDialog && newProgress > 70) {
                    if (shouldShowCartDialog(webView.getUrl())) {
                        Logger.logInfo("onProgressChanged", "URL : " + webView.getUrl() + " Progress : " + newProgress);
                        Logger.logVerbose("onProgressChanged", "Show Dialog");
                        canShowCartDialog = false;
                        onCartPage = false;
                        handler.postDelayed(showCartDialogTask, 300);
                    }
                }

            }
        }
    }

    /**
     * Back first closes the popup, then goes back in WebView history, and only leaves the store
     * when there is no history.
     */
    @Override
    public void onBackPressed() {
        if (popupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();

        } else if (webView.canGoBack()) {
            webView.goBack();

        } else {
            returnToHome();
        }
    }

    @Override
    public void onSuccess(Object response, int tag) {
        if (tag == 1 && response instanceof GetSyncDataResponse) {
            syncSite = ((GetSyncDataResponse) response).getSyncRecords().getSites().get(0);

            if (!TextUtils.isEmpty(syncSite.getBtnUrlRegex())) {
                btnUrlPattern = Pattern.compile(syncSite.getBtnUrlRegex());
            }
            resumeCartFlow();
        }
    }

    /**
     * Errors are ignored, so for a site waiting on sync data, resumeCartFlow never runs.
     */
    @Override
    public void onError(String error, int tag) {

    }

    /**
     * Request code 2 comes from the estimated-price screen. OK continues to login; anything else
     * clears the flags and steps back one page. Exceptions here are swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    openLoginFragment();
                } else {
                    resetCartState();
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    private void sendProductViewEvent(Site site) {
        // The event carries the site name and a fixed value of 1.0, and it is sent with the
        // store's country code and language "en".
        ProductViewEvent event = new ProductViewEvent(site.getSitename(), 1.0);
        new EventService(activity, AppPrefs.getStoreCountryCode(activity), "en").send(event);
    }
}
