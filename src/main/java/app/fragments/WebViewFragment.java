/*
 * Hosts a shop's web pages in a WebView and turns chosen page loads into native actions.
 * PageWebViewClient examines each URL and may stop the load and instead open a fragment, start a
 * PayPal checkout through Braintree, or hand a login off by reading the page text back through the
 * HTMLOUT JavaScript bridge. FileChooserChromeClient answers upload prompts by launching pickers,
 * and onActivityResult delivers the chosen file to the pending callback. The static sharedUrl is
 * set by newInstance, loaded in onViewCreated, and updated when a page reaches full progress. A
 * completed order triggers purchase tracking and a user-info refresh.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.google.gson.Gson;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.AppsFlyerEvents;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.apputil.Cipher;
import com.renmetra.database.SiteTable;
import com.renmetra.mfaandroid.MFAApplication;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.model.FetchUserInformationResponse;
import com.renmetra.webservice.response.model.OrderInformation;
import com.renmetra.webservice.response.model.PaypalClientTokenResponse;
import com.renmetra.webservice.response.model.PaypalResponse;
import com.renmetra.webservice.response.model.PaypalShippingAddress;
import com.renmetra.webservice.response.model.Site;
import com.renmetra.webservice.response.model.UserInfo;
import com.mallforafrica.mfa.R;
import com.paypal.android.sdk.onetouch.core.PayPalLineItem;

import app.model.ProductInfo;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.simpleframework.xml.core.Persister;

/**
 * Fragment whose back presses, page loads and JavaScript callbacks all act on one main WebView,
 * with a second WebView used only to load the login URL after an order.
 */
@SuppressWarnings("deprecation")
public class WebViewFragment extends BaseFragment implements ContentHost {

	/**
	 * URL given to newInstance; onProgressChanged restores sharedUrl to it after a shopping-sites
	 * page finishes.
	 */
	public String initialUrl = "";
	String currentUrl;
	private String title = "";
	/**
	 * Back-stack entry name target for openHomeFragment; when null, CategoryFilterFragment's name
	 * is used instead.
	 */
	private Class<?> fragmentClass;
	private WebView webView;
	/**
	 * Second WebView with a default client, so URLs loaded in it get none of PageWebViewClient's
	 * interception.
	 */
	private WebView sessionWebView;
	/**
	 * Built in onCreate from the base URL's host; left null if that URL cannot be parsed.
	 */
	private Pattern registerUrlPattern;
	private Pattern shoppingSitesPattern;
	private Pattern addThisPattern;
	private TextView titleView;
	/**
	 * Kept so that a burst of SSL errors shows at most one dialog at a time.
	 */
	private AlertDialog sslErrorDialog;
	private ProgressDialog progressDialog;
	/**
	 * Pending single-file upload callback, answered under request code 1 and then cleared.
	 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * Pending multi-file upload callback, answered under request code 2; WebView needs an answer,
	 * even null, before it offers a chooser again.
	 */
	private ValueCallback<Uri[]> filePathCallbackArray;
	/**
	 * Camera output path with a "file:" prefix, used when the picker result carries no data URI.
	 */
	private String cameraImagePath;
	public boolean reloadRequested = false;
	private com.braintreepayments.api.BraintreeFragment braintreeClient;
	private ProgressBar progressBar;
	/**
	 * Static, so all instances share it: the most recently created fragment's URL is what any
	 * instance loads in onViewCreated.
	 */
	public static String sharedUrl;
	/**
	 * Volatile because requestPageHtml sets it on the UI thread, while WebView calls showHTML on a
	 * separate JavaScript bridge thread.
	 */
	private volatile boolean pageHtmlRequested = false;

	/**
	 * Records the URL and title and also stores the URL in the static sharedUrl, which
	 * onViewCreated then loads with the shared headers.
	 */
	public static WebViewFragment newInstance(String url, String title, ContentHost contentHost) {
		WebViewFragment webViewFragment = new WebViewFragment();
		webViewFragment.initialUrl = new String(url);
		webViewFragment.title = new String(title);
		sharedUrl = new String(webViewFragment.initialUrl);
		return webViewFragment;
	}

	/**
	 * Compiles the URL patterns once per fragment; on a malformed base URL the exception is
	 * printed and all three patterns stay null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String host = new URL(UserSession.baseUrl).getHost();
			// For a base host H this matches only http or https, then H, then exactly
			// "/index.php?file=m-register"; any extra query text fails to match.
			registerUrlPattern = Pattern.compile("^http(s)*://" + host + "\\/index.php\\?file=m-register$");
			shoppingSitesPattern = Pattern.compile("^http(s)*://" + host + "\\/shopping-sites.*$");
			addThisPattern = Pattern.compile("^http(s)*:\\/\\/www.addthis.com\\/bookmark.php.*$");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the view, wires both WebViews and registers this fragment as the activity's back
	 * handler, so back presses reach onBackPressed.
	 */
	@SuppressWarnings("unused")
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity.setBackHandler(this);
		View mView = inflater.inflate(R.layout.mfa_webview, container, false);
		setTitle(title, mView);
		titleView = (TextView) mView.findViewById(R.id.txt_title);
		setupDrawerButton(mView);
		webView = (WebView) mView.findViewById(R.id.webviewfrag);

		sessionWebView = (WebView) mView.findViewById(R.id.webViewSession);
		sessionWebView.setWebViewClient(new WebViewClient());

		webView.setWebChromeClient(new FileChooserChromeClient());
		webView.setWebViewClient(new PageWebViewClient());
		if (reloadRequested) {
			reloadRequested = false;
		}
		configureWebView(webView);

		// Above SDK 16 only methods marked @JavascriptInterface are exposed, so JavascriptBridge
		// is used there; both objects share the name HTMLOUT that requestPageHtml's script calls.
		if (Build.VERSION.SDK_INT > 16) {
			webView.addJavascriptInterface(new JavascriptBridge(), "HTMLOUT");
		} else {
			webView.addJavascriptInterface(new LegacyJavascriptInterface(), "HTMLOUT");
		}

		// On the checkout page, long clicks are consumed so no text selection or context menu
		// appears.
		if (getString(R.string.title_checkout).equalsIgnoreCase(title)) {
			webView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			webView.setLongClickable(false);
		}

		webView.requestFocus();

		return mView;
	}

	/**
	 * The progress bar is looked up here, after onCreateView, so the first load must not start
	 * before this point.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressBar = (ProgressBar) view.findViewById(R.id.mprogressBar);
		if (sharedUrl != null) {
			webView.loadUrl(sharedUrl, headers);
		}
	}

	/**
	 * Stops any in-flight load once the view is gone; any exception from the WebView is ignored.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			webView.stopLoading();
		} catch (Exception e) {
		}
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}

	public void setFragmentClass(Class<?> fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	/**
	 * Called with the URL each time a page reaches 100% progress; the body here is empty.
	 */
	public void onPageLoaded(String url) {
	}

	/**
	 * Called from onPageStarted with the normalized currentUrl; the body here is empty.
	 */
	public void onUrlChanged(String url) {
	}

	/**
	 * Sets the one-shot flag first, then runs a script that passes the page's visible text to
	 * HTMLOUT.showHTML, which only processes it while the flag is set.
	 */
	public void requestPageHtml() {
		try {
			pageHtmlRequested = true;
			webView.loadUrl("javascript:HTMLOUT.showHTML(document.documentElement.innerText);");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the page text returned by the login check into a signed-in session: decrypts it,
	 * parses the XML into UserInfo, stores the account fields in AppPrefs and returns to the home
	 * entry of the back stack.
	 */
	public void handleUserInfoHtml(String pageHtml) {
		try {
			Logger.logVerbose("webview", "Page html : " + pageHtml);

			// Any failure in decryption, XML parsing or storing is caught below and printed, and
			// the home fragment is then not opened.
			String userInfoXml = Cipher.getInstance().decrypt(pageHtml);
			UserInfo userInfo = new Persister().read(UserInfo.class, userInfoXml, false);
			AppPrefs.setEmail(activity, userInfo.getEmail());
			AppPrefs.setPassword(activity, userInfo.getPassword());
			AppPrefs.setUserId(activity, userInfo.getUserId());
			AppPrefs.setSecretWord(activity, userInfo.getSecret());
			AppPrefs.setAutoLogin(activity, true);
			AppPrefs.setBalance(activity, userInfo.getBalance());
			AppPrefs.setUsername(activity, userInfo.getUserName());
			AppPrefs.setFromLogin(activity, true);
			// Optional fields are stored only when present; "yes" in any case counts as true and
			// any other text as false.
			if (!TextUtils.isEmpty(userInfo.getDonationStatus())) {
				AppPrefs.setDonationStatus(activity, userInfo.getDonationStatus().equalsIgnoreCase("yes"));
			}
			if (!TextUtils.isEmpty(userInfo.getPushNotification())) {
				AppPrefs.setNotificationEnabled(activity, userInfo.getPushNotification().equalsIgnoreCase("yes"));
			}
			if (!TextUtils.isEmpty(userInfo.getCountryId())) {
				AppPrefs.saveUserCountryId(activity, userInfo.getCountryId(), true);
			}
			if (!TextUtils.isEmpty(userInfo.getCountryCode())) {
				AppPrefs.setUserCountryCode(activity, userInfo.getCountryCode());
			}
			Logger.logVerbose("webview", "User info received");
			AppsFlyerEvents.logRegistration(activity);
			// Runs on whichever thread called this method; for the HTMLOUT bridge that is
			// WebView's JavaScript thread.
			openHomeFragment();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares only hosts, ignoring case; a null host or a null AppPrefs.indexUrl gives false.
	 */
	private boolean isIndexHost(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && AppPrefs.indexUrl != null && host.equalsIgnoreCase(Uri.parse(AppPrefs.indexUrl).getHost());
	}

	/**
	 * popBackStack with flag 0 pops every entry above the named one but keeps that entry, so it
	 * becomes the visible fragment.
	 */
	private void openHomeFragment() {
		final String backStackName = getFragmentClass() != null ? getFragmentClass().getName() : CategoryFilterFragment.class.getName();
		if (activityRef != null && activityRef.get() != null) activityRef.get().getSupportFragmentManager().popBackStack(backStackName, 0);
	}

	/**
	 * Shows the shop list with an empty category list, or, if one is already tagged in the
	 * fragment manager, pops back to it instead of stacking a second one.
	 */
	private void openSessionFragment() {
		Bundle bundle = new Bundle();
		ArrayList<String> categoryId = new ArrayList<String>();
		bundle.putStringArrayList(ShopListingFragment.KEY_CATEGORY_ID, categoryId);
		if (activity.fragmentManager.findFragmentByTag(ShopListingFragment.class.getName()) == null) {
			ShopListingFragment fragment = new ShopListingFragment();
			fragment.setArguments(bundle);
			AppPrefs.setFromLogin(activity, false);
			activity.showFragment(fragment);
		} else {
			activity.fragmentManager.popBackStack(ShopListingFragment.class.getName(), 0);
		}
	}

	/**
	 * Looks the site up in the local SiteTable and opens a ProductWebViewFragment for it; an
	 * unknown id only shows the "site not registered" alert.
	 */
	public void openSiteById(String siteDetailId) {
		SiteTable table = new SiteTable(activity);
		Site site = table.findBySiteDetailId(siteDetailId);
		if (site != null) {
			ProductWebViewFragment fragment = ProductWebViewFragment.newInstance(site, true);
			activity.showFragment(fragment);
		} else {
			UiUtils.showAlertIfActive(getString(R.string.app_name), getString(R.string.msg_site_not_registered), activity, false);
		}
	}

	/**
	 * Intercepts navigation and page events for the main WebView; most branches stop the load and
	 * run native code in its place.
	 */
	public class PageWebViewClient extends WebViewClient {

		/**
		 * Always returns true, so WebView never loads a URL on its own: http and https are
		 * reloaded here with the shared headers, and schemes that no branch handles are dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The PayPal checks come before the generic http branch because these are http URLs
			// too; the order id, currency, amount, merchant name, description and JSON shipping
			// address are read from the query, and true marks an additional payment.
			if (url.contains("file=p-paypal_additional_payment_mobile")) {
				showProgressDialog();
				view.stopLoading();
				Uri uri = Uri.parse(url);
				String orderId = uri.getQueryParameter("order_id");
				String currencyCode = uri.getQueryParameter("currency_code");
				String amount = uri.getQueryParameter("amount");
				String merchantName = uri.getQueryParameter("merchant_name");
				String description = uri.getQueryParameter("description");
				// A missing or unparseable shipping_address gives null, which later leaves the
				// address editable in PayPal.
				PaypalShippingAddress shippingAddres = parseShippingAddress(uri.getQueryParameter("shipping_address"));
				requestPaypalClientToken(true, orderId, currencyCode, amount, merchantName, shippingAddres, description);
			} else if (url.contains("file=p-cust_paypal_payment_mobile")) {
				showProgressDialog();
				view.stopLoading();
				Uri uri = Uri.parse(url);
				String orderId = uri.getQueryParameter("order_id");
				String currencyCode = uri.getQueryParameter("currency_code");
				String amount = uri.getQueryParameter("amount");
				String merchantName = uri.getQueryParameter("merchant_name");
				String description = uri.getQueryParameter("description");
				PaypalShippingAddress shippingAddres = parseShippingAddress(uri.getQueryParameter("shipping_address"));
				requestPaypalClientToken(false, orderId, currencyCode, amount, merchantName, shippingAddres, description);
			} else if (addThisPattern.matcher(url).matches()) {
				webView.stopLoading();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url, headers);
			} else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("mailto:")) {
				MailTo mt = MailTo.parse(url);
				String body = mt.getBody();
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("application/octet-stream");
				i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, mt.getSubject());
				i.putExtra(android.content.Intent.EXTRA_TEXT, body);
				startActivity(i);
			}
			return true;
		}

		/**
		 * Clears the progress indicators, then drives the two-step login handoff: a user-section
		 * URL carrying _e_log and _ws_u_id leads to the check-login page, and when that page
		 * finishes on the index host its text is read back through requestPageHtml.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
			progressBar.setVisibility(View.INVISIBLE);
			Logger.logVerbose("url", "Url page finish : " + url);
			logDebug("onPageFinish--> " + url);
			// isStateSaved guards every step, because the chain ends in a back-stack pop and
			// fragment transactions after state is saved throw IllegalStateException.
			if (!isStateSaved() && url.contains("file=m-usersection") && url.contains("_e_log") && url.contains("_ws_u_id")) {
				Uri uri = Uri.parse(url);
				String e_log = uri.getQueryParameter("_e_log");
				String ws_u_id = uri.getQueryParameter("_ws_u_id");
				// For _e_log=A and _ws_u_id=B this loads indexUrl followed by
				// "file=m-CheckLoginWbView&_e_log=A&_ws_u_id=B&type=mobile"; the values are
				// inserted exactly as getQueryParameter decoded them.
				String checkLoginURL = AppPrefs.indexUrl + "file=m-CheckLoginWbView&_e_log=" + e_log + "&_ws_u_id=" + ws_u_id + "&type=mobile";
				webView.loadUrl(checkLoginURL, headers);
			} else if (!isStateSaved() && url.contains("file=m-CheckLoginWbView") && url.contains("_e_log") && url.contains("_ws_u_id") && isIndexHost(url)) {
				requestPageHtml();
			}
		}

		/**
		 * Each redirecting branch stops the load and returns before showProgress, so the progress
		 * bar only appears for pages that are allowed to load.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.logDebug("onPageStarted", "url : " + url);
			logDebug("onPageStart--> " + url);
			// A URL ending in "/MFAPlus_Ver9_mac" closes the WebView by popping back to the
			// CategoryFilterFragment entry.
			if (url.endsWith("/MFAPlus_Ver9_mac")) {
				webView.stopLoading();
				if (activityRef != null && activityRef.get() != null) activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
				return;
			} else if (url.contains("index.php?file=m-login")) {
				webView.stopLoading();
				openHomeFragment();
				return;
			} else if (registerUrlPattern != null && registerUrlPattern.matcher(url).matches()) {
				webView.stopLoading();
				titleView.setText(R.string.title_sign_up);
				url = AppPrefs.registerUrl + "&tDeviceToken=" + AppPrefs.getRegistrationId(activity);
				webView.loadUrl(url);
				return;
			} else if (shoppingSitesPattern != null && shoppingSitesPattern.matcher(url).matches()) {
				openSessionFragment();
				return;
			} else if (url.contains("file=c-mfaorder_confirmation")) {
				Uri uri = Uri.parse(url);
				String orderNo = uri.getQueryParameter("vOrderNo");
				if (!TextUtils.isEmpty(orderNo)) {
					UiUtils.clearCookies(getActivity());
					fetchOrderInformation(orderNo);
					sessionWebView.loadUrl(AppPrefs.buildLoginUrl(activity));
				}
			}
			showProgress();
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:")) {
				currentUrl = "http://" + url;
			} else {
				currentUrl = url;
			}
			onUrlChanged(currentUrl);
		}

		/**
		 * Only logs the error code, description and URL; the page stays as WebView renders it.
		 */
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
			// A new dialog is built only if none exists or the last one has closed, which keeps
			// repeated SSL errors from stacking dialogs.
			if (sslErrorDialog == null || !sslErrorDialog.isShowing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(R.string.store_ssl_error);
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								handler.cancel();
							}
						});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								handler.cancel();
								openHomeFragment();
							}
						});
						sslErrorDialog = builder.create();
						sslErrorDialog.show();
					}
				});
			}
		}
	}

	/**
	 * Mirrors load progress into the progress bar and answers upload prompts from the page.
	 */
	public class FileChooserChromeClient extends WebChromeClient {
		/**
		 * Returning true stops WebView from also writing the message to its default log.
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage message) {
			Logger.logError("ProductWebview", message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
			return true;
		}

		/**
		 * At 100 a shopping-sites URL reports the previous sharedUrl and then resets it to
		 * initialUrl, so that page is never stored as the URL to reload; any other URL becomes the
		 * new sharedUrl before being reported.
		 */
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			progressBar.setProgress(progress);
			if (progress == 100) {
				if (shoppingSitesPattern.matcher(view.getUrl()).matches()) {
					onPageLoaded(sharedUrl);
					sharedUrl = initialUrl;
				} else {
					sharedUrl = view.getUrl();
					onPageLoaded(sharedUrl);
				}
			}
		}

		/**
		 * Older WebView versions call these openFileChooser signatures by name instead of
		 * onShowFileChooser; all three use request code 1, and only the acceptType variant allows
		 * every MIME type.
		 */
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		/**
		 * Offers gallery selection plus, when a camera app exists and a temp file could be made,
		 * photo capture into that file; the result arrives under request code 2.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// A prompt still waiting for an answer gets null first, so WebView does not keep
			// waiting on it before the new one replaces it.
			if (filePathCallbackArray != null) {
				filePathCallbackArray.onReceiveValue(null);
			}
			WebViewFragment.this.filePathCallbackArray = filePathCallback;
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With no activity for ACTION_IMAGE_CAPTURE, the camera intent is still kept, only
			// without an output file.
			if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createImageFile();
					takePictureIntent.putExtra("PhotoPath", cameraImagePath);
				} catch (IOException ex) {
					// Error occurred while creating the File
					Log.e("tag", "Unable to create Image File", ex);
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The "file:" form is what onActivityResult parses back into a Uri when the
					// camera returns no data.
					cameraImagePath = "file:" + photoFile.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				} else {
					// If no file could be created the camera option is dropped, so the chooser
					// offers only the gallery intent.
					takePictureIntent = null;
				}
			}
			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType("image/*");
			Intent[] intentArray;
			if (takePictureIntent != null) {
				intentArray = new Intent[] { takePictureIntent };
			} else {
				intentArray = new Intent[0];
			}
			// EXTRA_INTENT is the main gallery picker and EXTRA_INITIAL_INTENTS adds the camera as
			// an extra entry; the array is empty when there is no camera option.
			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
			startActivityForResult(chooserIntent, 2);
			return true;
		}
	}

	/**
	 * The checkout page always pops back to the CategoryFilterFragment entry; other pages first go
	 * back in WebView history and leave for the home entry only when there is none.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (getString(R.string.title_checkout).equalsIgnoreCase(title)) {
			if (activityRef != null && activityRef.get() != null)
				activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			openHomeFragment();
		}
	}

	/**
	 * Routes picker results by request code: 1 answers the single-Uri callback and 2 the array
	 * callback, each cleared after use; other codes go to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1) {
			if (filePathCallback == null)
				return;
			// Cancellation or missing data delivers null, which WebView takes as "no file chosen".
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		} else if (requestCode == 2 && filePathCallbackArray != null) {
			Uri[] results = null;
			// Check that the response is a good one
			if (resultCode == Activity.RESULT_OK) {
				if (intent == null) {
					// If there is not data, then we may have taken a photo
					if (cameraImagePath != null) {
						results = new Uri[] { Uri.parse(cameraImagePath) };
					}
				} else {
					// A gallery pick returns a data string; a camera capture often returns an
					// intent without one, so the stored camera path is used, e.g.
					// "file:/.../JPEG_..._123.jpg" becomes a one-element array.
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[] { Uri.parse(dataString) };
					} else {
						if (cameraImagePath != null) {
							results = new Uri[] { Uri.parse(cameraImagePath) };
						}
					}
				}
			}
			filePathCallbackArray.onReceiveValue(results);
			filePathCallbackArray = null;
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}

	}

	/**
	 * Creates an empty file in the public Pictures directory named "JPEG_", a yyyyMMdd_HHmmss
	 * timestamp and "_", followed by random digits added by createTempFile and ".jpg".
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
		);
	}

	private void logDebug(String message) {
	}

	/**
	 * Refreshes the stored country id and code from the server; a failed response shows its
	 * message and a request error is ignored.
	 */
	private void fetchUserInformation() {
		UserSession.fetchUserInfo(activity, new ResultCallback() {
			@Override
			public void onSuccess(Object responseBody, int webRequestId) {
				try {
					FetchUserInformationResponse responseObj = (FetchUserInformationResponse) responseBody;
					if (responseObj.isSuccess()) {
						UserInfo info = responseObj.getUserInfo();
						AppPrefs.saveUserCountryId(activity, info.getCountryId(), true);
						AppPrefs.setUserCountryCode(activity, info.getCountryCode());
					} else {
						UiUtils.showAlertIfActive("", responseObj.getMessage(), activity, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error, int webRequestId) {
			}
		});
	}

	/**
	 * Requests order details under request id 3; purchase tracking runs only when issuccess is "1"
	 * and the order is not a test order, and user info is refreshed after success and error alike.
	 */
	private void fetchOrderInformation(final String orderNo) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("module", "getOrderInformation");
		parameters.put("orderno", orderNo);
		WebServiceRequest requestObj = new WebServiceRequest(activity, parameters, false, 3,
				OrderInformation.class, new ResultCallback() {

			@Override
			public void onSuccess(Object responseBodys, int webRequestId) {
				// The id check keeps the callback from acting on responses to other request ids.
				if (webRequestId == 3) {
					if (responseBodys instanceof OrderInformation) {
						OrderInformation responseObj = (OrderInformation) responseBodys;
						if (responseObj.getIssuccess().equalsIgnoreCase("1")) {
							if (!responseObj.isTestOrder()) {
								trackGooglePurchase(responseObj, orderNo);
								trackAppsFlyerPurchase(responseObj, orderNo);
							}
						}
					}
					UserSession.fetchUserInfo(activity);
				}
			}

			@Override
			public void onError(String message, int webRequestId) {
				if (webRequestId == 3) {
					UserSession.fetchUserInfo(activity);
				}
			}
		});
		requestObj.execute();
	}

	/**
	 * Sends an "ecommerce_purchase" analytics event with the order number as transaction id, with
	 * tax, shipping and total from the order, and with the currency always "USD".
	 */
	private void trackGooglePurchase(OrderInformation orderInfo, String orderNo) {
		Bundle params = new Bundle();
		params.putString("transaction_id", orderNo);
		params.putDouble("tax", orderInfo.getPurchaseTaxRevenue());
		params.putDouble("shipping", orderInfo.getPurchaseShipRevenue());
		params.putDouble("value", orderInfo.getPurchaseTotalRevenue());
		params.putString("currency", "USD");
		// The coupon key is added only when a coupon code is present.
		if (!TextUtils.isEmpty(orderInfo.getPurchaseCouponCode())) {
			params.putString("coupon", orderInfo.getPurchaseCouponCode());
		}
		params.putString("affiliation", orderInfo.getPurchaseRetailerName());
		MFAApplication.analytics.logEvent("ecommerce_purchase", params);
	}

	/**
	 * Builds three parallel arrays from UserSession.pendingRequests, where index i in each holds
	 * the cart id, quantity and unprice of the same product, e.g. two items give arrays of length
	 * two.
	 */
	private void trackAppsFlyerPurchase(OrderInformation orderInfo, String orderNo) {
		int productCount = UserSession.pendingRequests.size();
		String[] productIds = new String[productCount];
		int[] productQuantities = new int[productCount];
		double[] productPrices = new double[productCount];
		int index = 0;
		for (ProductInfo productInfo : UserSession.pendingRequests) {
			productIds[index] = productInfo.getCartId();
			productQuantities[index] = Integer.parseInt(productInfo.getProductQty());
			productPrices[index] = Double.parseDouble(productInfo.getProductPriceWithoutSign());
			index++;
		}

		// The arrays are built in any case, but the event is sent only when
		// MFAApplication.trackingEnabled is set.
		if (MFAApplication.trackingEnabled) {
			Map<String, Object> purchaseEvent = new HashMap<>();
			purchaseEvent.put("af_content_id", productIds);
			purchaseEvent.put("af_quantity", productQuantities);
			purchaseEvent.put("af_price", productPrices);
			purchaseEvent.put("af_currency", "USD");
			purchaseEvent.put("af_revenue", orderInfo.getPurchaseTotalRevenue());
			purchaseEvent.put("af_order_id", orderNo);
			purchaseEvent.put("af_content_type", orderInfo.getPurchaseRetailerName());

			// The same payload is logged under "first_purchase" when the order is flagged as the
			// user's first, and under "af_purchase" otherwise.
			if (orderInfo.isFirstPurchase()) {
				AppsFlyerLib.getInstance().logEvent(activity, "first_purchase", purchaseEvent);
			} else {
				AppsFlyerLib.getInstance().logEvent(activity, "af_purchase", purchaseEvent);
			}

		}
	}

	/**
	 * Parses the JSON from the URL query with Gson; any exception is printed and gives null.
	 */
	private PaypalShippingAddress parseShippingAddress(String shippingAddress) {
		try {
			return new Gson().fromJson(shippingAddress, PaypalShippingAddress.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches a Braintree client token under request id 100, then starts checkout with the
	 * original order values; any failure only hides the progress dialog that
	 * shouldOverrideUrlLoading opened.
	 */
	private void requestPaypalClientToken(boolean isAdditionalPayment, String orderId, String currencyCode, String amount, String merchantName,
			PaypalShippingAddress shippingAddress, String description) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("module", "getPaypalClientToken");
		WebServiceRequest requestObj = new WebServiceRequest(activity, parameters, true, 100,
				PaypalClientTokenResponse.class, new ResultCallback() {
			@Override
			public void onSuccess(Object responseBody, int webRequestId) {
				if (responseBody instanceof PaypalClientTokenResponse) {
					PaypalClientTokenResponse tokenResponse = (PaypalClientTokenResponse) responseBody;
					if (tokenResponse.isSuccess()) {
						launchPaypalCheckout(isAdditionalPayment, orderId, currencyCode, amount, merchantName, shippingAddress,
								tokenResponse.getPaypalClientToken(), description);
					} else {
						hideProgressDialog();
					}
				} else {
					hideProgressDialog();
				}
			}

			@Override
			public void onError(String error, int webRequestId) {
				hideProgressDialog();
			}
		});
		requestObj.execute();
	}

	/**
	 * Creates a Braintree session from the client token, asks PayPal for a one-time authorize
	 * payment, and reports the outcome by loading a response URL into the WebView.
	 */
	private void launchPaypalCheckout(boolean isAdditionalPayment, String orderId, String currencyCode, String amount, String merchantName,
			PaypalShippingAddress shippingAddress, String clientToken, String description) {
		try {
			PostalAddress braintreeAddress = new PostalAddress();
			// A token that Braintree rejects throws InvalidArgumentException, caught at the end,
			// which hides the dialog and leaves the page unchanged.
			braintreeClient = com.braintreepayments.api.BraintreeFragment.newInstance(activity, clientToken);
			// Shipping address is always required, and the order total is sent as the only line
			// item.
			PayPalRequest paymentRequest = new PayPalRequest(amount)
					.currencyCode(currencyCode)
					.displayName(merchantName)
					.lineItems(buildLineItems(amount, description))
					.shippingAddressRequired(true)
					.intent("authorize");

			// A shipping address supplied by the page is passed to PayPal and locked, while
			// without one the buyer can enter or edit it in PayPal.
			if (shippingAddress != null) {
				braintreeAddress.recipientName(shippingAddress.getRecipientName());
				braintreeAddress.streetAddress(shippingAddress.getStreetAddress());
				braintreeAddress.extendedAddress(shippingAddress.getExtendedAddress());
				braintreeAddress.locality(shippingAddress.getLocality());
				braintreeAddress.countryCodeAlpha2(shippingAddress.getCountryCodeAlpha2());
				braintreeAddress.postalCode(shippingAddress.getPostalCode());
				braintreeAddress.region(shippingAddress.getRegion());

				paymentRequest.shippingAddressOverride(braintreeAddress);
				paymentRequest.shippingAddressEditable(false);
			} else {
				paymentRequest.shippingAddressEditable(true);
			}
			com.braintreepayments.api.PayPal.requestOneTimePayment(braintreeClient, paymentRequest);
			// Each listener hides the dialog and loads the response page for the matching flow
			// with the order id, amount, a JSON status and the currency, all URI-encoded; status
			// "1" means a nonce was created.
			braintreeClient.addListener(new com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener() {
				@Override
				public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
					Logger.logDebug("Paypal", paymentMethodNonce.getDescription());
					hideProgressDialog();
					String url = "";
					if (isAdditionalPayment) {
						url = UserSession.baseUrl + "/index.php?file=p-paypal_additional_payment_response&order_id=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount) + "&payment_method_nonce=" + Uri.encode(buildPaymentResponse("1", paymentMethodNonce, "")) + "&currency=" + Uri.encode(currencyCode);
					} else {
						url = UserSession.baseUrl + "/index.php?file=p-cust_paypal_payment_mobile_response&order_id=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount) + "&payment_method_nonce=" + Uri.encode(buildPaymentResponse("1", paymentMethodNonce, "")) + "&currency=" + Uri.encode(currencyCode);
					}
					webView.loadUrl(url);
				}
			});

			// Status "0" carries the exception message in place of a nonce.
			braintreeClient.addListener(new com.braintreepayments.api.interfaces.BraintreeErrorListener() {
				@Override
				public void onError(Exception exception) {
					Logger.logDebug("Paypal", exception.getMessage());
					hideProgressDialog();
					String url = "";
					if (isAdditionalPayment) {
						url = UserSession.baseUrl + "/index.php?file=p-paypal_additional_payment_response&order_id=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount) + "&payment_method_nonce=" + Uri.encode(buildPaymentResponse("0", null, exception.getMessage())) + "&currency=" + Uri.encode(currencyCode);
					} else {
						url = UserSession.baseUrl + "/index.php?file=p-cust_paypal_payment_mobile_response&order_id=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount) + "&payment_method_nonce=" + Uri.encode(buildPaymentResponse("0", null, exception.getMessage())) + "&currency=" + Uri.encode(currencyCode);
					}
					webView.loadUrl(url);
				}
			});

			// Status "2" reports a cancel with the fixed message "User canceled payment".
			braintreeClient.addListener(new com.braintreepayments.api.interfaces.BraintreeCancelListener() {
				@Override
				public void onCancel(int requestCode) {
					Logger.logDebug("Paypal", "Cancel");
					hideProgressDialog();
					String url = "";
					if (isAdditionalPayment) {
						url = UserSession.baseUrl + "/index.php?file=p-paypal_additional_payment_response&order_id=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount) + "&payment_method_nonce=" + Uri.encode(buildPaymentResponse("2", null, "User canceled payment")) + "&currency=" + Uri.encode(currencyCode);
					} else {
						url = UserSession.baseUrl + "/index.php?file=p-cust_paypal_payment_mobile_response&order_id=" + Uri.encode(orderId) + "&amount=" + Uri.encode(amount) + "&payment_method_nonce=" + Uri.encode(buildPaymentResponse("2", null, "User canceled payment")) + "&currency=" + Uri.encode(currencyCode);
					}
					webView.loadUrl(url);
				}
			});
		} catch (InvalidArgumentException e) {
			hideProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * For "1" with a PayPal account nonce this returns JSON with payer details and the nonce; "1"
	 * with any other nonce type gives an empty string, and other statuses give JSON with only the
	 * status and message.
	 */
	private String buildPaymentResponse(String success, PaymentMethodNonce paymentMethodNonce, String message) {
		if (success.equalsIgnoreCase("1")) {
			if (paymentMethodNonce instanceof PayPalAccountNonce) {
				PayPalAccountNonce accountNonce = (PayPalAccountNonce) paymentMethodNonce;
				PaypalResponse paypalResponse = new PaypalResponse();
				paypalResponse.setSuccess(success);
				paypalResponse.setMessage(paymentMethodNonce.getDescription());
				paypalResponse.setEmail(accountNonce.getEmail());
				paypalResponse.setFirstName(accountNonce.getFirstName());
				paypalResponse.setLastName(accountNonce.getLastName());
				paypalResponse.setPhone(accountNonce.getPhone());
				paypalResponse.setClientMetadataId(accountNonce.getClientMetadataId());
				paypalResponse.setNonce(paymentMethodNonce.getNonce());
				return new Gson().toJson(paypalResponse);
			} else {
				return "";
			}
		} else {
			PaypalResponse paypalResponse = new PaypalResponse();
			paypalResponse.setSuccess(success);
			paypalResponse.setMessage(message);
			return new Gson().toJson(paypalResponse);
		}
	}

	/**
	 * Always one "debit" item of quantity "1" whose unit amount equals the full amount, with the
	 * description prefixed by ". ".
	 */
	private List<PayPalLineItem> buildLineItems(String amount, String description) {
		List<PayPalLineItem> lineItems = new ArrayList<>();
		PayPalLineItem lineItem = new PayPalLineItem("debit", ". " + description, "1", amount);
		lineItems.add(lineItem);
		return lineItems;
	}

	/**
	 * One ProgressDialog is reused across calls; it is not cancelable, so it stays until a token
	 * or payment callback hides it.
	 */
	private void showProgressDialog() {
		// Hiding first avoids calling show on a dialog that is already visible.
		hideProgressDialog();
		if (activityRef != null && activityRef.get() != null) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activityRef.get());
				progressDialog.setMessage(activity.getString(R.string.please_wait));
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
		}
	}

	/**
	 * Only dismisses while the fragment's activity is still referenced and the dialog is showing,
	 * so extra calls do nothing.
	 */
	private void hideProgressDialog() {
		if (activityRef != null && activityRef.get() != null && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public class LegacyJavascriptInterface {
	}

	/**
	 * Methods the page can call through the HTMLOUT object; WebView invokes them on its own
	 * JavaScript thread, not on the UI thread.
	 */
	public class JavascriptBridge {
		@JavascriptInterface
		public void openSite(String siteDetailId) {
			openSiteById(siteDetailId);
		}

		/**
		 * Processes text only while requestPageHtml's flag is set, and clears it first, so a call
		 * the app did not request, or a repeated call, is ignored.
		 */
		@JavascriptInterface
		public void showHTML(String pageHtml) {
			if (!pageHtmlRequested) {
				return;
			}
			pageHtmlRequested = false;
			handleUserInfoHtml(pageHtml);
		}

		/**
		 * Lets the page ask for the stored country id and code to be refreshed after a profile
		 * change.
		 */
		@JavascriptInterface
		public void updateProfile() {
			fetchUserInformation();
		}
	}
}
