/*
 * Launch screen that walks a fixed chain of steps before handing off to the help or home screen.
 * After a 2 s delay it starts LinphoneService and waits until the service is ready, checks the
 * network, then requests a ws token (request id 2). Next it requests sync data (id 1), stores the
 * synced records, and refreshes user info. Meanwhile the Firebase and AppsFlyer callbacks fill the
 * deep-link fields, which openNextScreen reads only once at the end. Both request ids come back
 * through the shared onSuccess and onError callbacks, and every failure ends in an alert.
 */
package com.renmetra.mfaandroid;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.criteo.events.DeeplinkEvent;
import com.criteo.events.EventService;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Cipher;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.MarkerInterface;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.apputil.UiUtils;
import com.renmetra.database.CategoryTable;
import com.renmetra.database.HomeModuleTable;
import com.renmetra.database.NotificationTable;
import com.renmetra.database.SettingsTable;
import com.renmetra.database.SiteTable;
import com.renmetra.webservice.response.model.MobileSideMenu;
import com.renmetra.webservice.response.model.Settings;
import com.renmetra.webservice.response.model.WSToken;
import com.renmetra.webservice.response.syncdata.GetSyncDataResponse;
import com.renmetra.webservice.response.syncdata.SyncRecords;
import com.mallforafrica.mfa.R;

import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.linphone.LinphoneService;

public class SplashScreen extends BaseActivity implements ResultCallback,
		View.OnClickListener, MarkerInterface {
	/**
	 * Set only from a successful sync response. It is passed to the next screen as is, so it stays
	 * null when the sync did not include it.
	 */
	private MobileSideMenu mobileSideMenu;
	private Dialog customUrlDialog;
	/**
	 * Deep-link fields written by the Firebase and AppsFlyer callbacks at any time before
	 * openNextScreen runs. A link that resolves after that point is ignored. productUrl holds
	 * Base64 text until openNextScreen decodes it.
	 */
	private String mobileSiteId;
	private String tabSiteId;
	private String productUrl;
	/**
	 * Kept as a field because onClick dismisses it when either the update or the skip button is
	 * pressed.
	 */
	private Dialog updateDialog;
	private String deepLinkUrl;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startSync() {
		requestSyncData();
	}

	/**
	 * Picks the target screen, then adds a site id from the first source that applies. The order
	 * is: a resolved Firebase or AppsFlyer link, then a VIEW intent's URI query, then a
	 * notification's extras. The isFinishing guard stops a late callback from launching a second
	 * screen once the splash is closing.
	 */
	private void openNextScreen() {
		if (isFinishing()) {
			return;
		}
		Intent openIntent = getIntent();
		Intent intent;
		if (AppPrefs.shouldShowTutorial(SplashScreen.this)) {
			intent = new Intent(SplashScreen.this, HelpScreenActivity.class);
		} else {
			intent = new Intent(SplashScreen.this, HomeActivity.class);
		}
		// Either id is enough to take this branch. On a tablet the tab id is forwarded, otherwise
		// the mobile id, and both go under the same extra key.
		if (!TextUtils.isEmpty(mobileSiteId) || !TextUtils.isEmpty(tabSiteId)) {
			trackDeeplink(deepLinkUrl);
			String siteId = UiUtils.isTablet(this) ? tabSiteId : mobileSiteId;
			intent.putExtra("siteDetailIDMobile", siteId);
			if (!TextUtils.isEmpty(productUrl)) {
				try {
					// Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException,
					// which is caught, so the site id is still forwarded without a productUrl
					// extra.
					byte[] data = Base64.decode(productUrl, 0);
					productUrl = new String(data);
					intent.putExtra("productUrl", productUrl);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		} else if (Intent.ACTION_VIEW.equals(openIntent.getAction())) {
			Uri data = openIntent.getData();
			Logger.logVerbose("tag", "URI : " + data.toString());
			String siteId = UiUtils.isTablet(this) ? data.getQueryParameter("siteDetailIDTab")
					: data.getQueryParameter("siteDetailIDMobile");
			String productUrl = data.getQueryParameter("productUrl");
			trackDeeplink(data.toString());
			intent.putExtra("siteDetailIDMobile", siteId);
			if (!TextUtils.isEmpty(productUrl)) {
				try {
					byte[] urldata = Base64.decode(productUrl, 0);
					productUrl = new String(urldata);
					intent.putExtra("productUrl", productUrl);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		} else if (openIntent.getBooleanExtra("isFromNotification",
				false) && openIntent.hasExtra("siteDetailIDMobile")) {
			intent.putExtra("siteDetailIDMobile",
					openIntent.getStringExtra("siteDetailIDMobile"));
		}
		intent.putExtra("mobileSideMenu", mobileSideMenu);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	/**
	 * Builds the sync request. Its request id 1 routes the response to case 1 of onSuccess. The
	 * server update time from the stored settings is sent as updatedd, and type and logosize
	 * follow the device class and screen bucket.
	 */
	private void requestSyncData() {
		SettingsTable settingsTable = new SettingsTable(this);
		Settings settings = settingsTable.get();
		String lastServerUpdateTime = settings.getServerupdatedt();
		Map<String, String> request = new HashMap<String, String>();
		request.put("module", "getSyncdataV2");
		request.put(
				"type",
				UiUtils.isTablet(this) ? "IPad"
						: "mobile");
		String screenSize = UiUtils.getScreenSizeBucket(this);
		request.put("logosize", screenSize);
		request.put("updatedd", lastServerUpdateTime);
		request.put("country", "");
		WebServiceRequest req = new WebServiceRequest(this, request, false, 1,
				GetSyncDataResponse.class, this);
		req.execute();
	}

	/**
	 * Both outcomes of a user-info success open the next screen. That includes the no-user case,
	 * where UserSession reports success right away without a request. Errors fall through to this
	 * activity's shared alert.
	 */
	private void fetchUserInfoThenOpen() {
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(Object result, int requestId) {
				openNextScreen();
			}

			@Override
			public void onError(String errorMessage, int requestId) {
				SplashScreen.this.onError(errorMessage, requestId);
			}
		};
		UserSession.fetchUserInfo(this,
				resultCallback);
	}

	private void requestWsTokenFlow() {
		// Request id 2 makes onSuccess treat the response as a WSToken.
		UserSession.requestWsToken(this, 2, SplashScreen.this);
	}

	/**
	 * Resolves a Firebase Dynamic Link from the launch intent, if any. The listeners are
	 * registered with the activity, so the Play Services task drops them when the activity stops.
	 * The link's last path segment goes through buildDeeplinkUrl, which turns it into a query
	 * string that Uri can parse for the MOB, TAB and productUrl parameters.
	 */
	private void handleFirebaseLink() {

		Task<PendingDynamicLinkData> dl = FirebaseDynamicLinks
				.getInstance().getDynamicLink(getIntent());
		dl.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
			@Override
			public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
				// Get deep link from result (may be null if no link is found)
				if (pendingDynamicLinkData != null) {
					try {
						Uri deepLink = pendingDynamicLinkData.getLink();
						String decodedUrl = buildDeeplinkUrl(deepLink.getLastPathSegment());
						Uri uri = Uri.parse(decodedUrl);
						Logger.logDebug("Firebase", decodedUrl);

						mobileSiteId = uri
								.getQueryParameter("MOB");
						tabSiteId = uri
								.getQueryParameter("TAB");

						productUrl = uri
								.getQueryParameter("productUrl");
						deepLinkUrl = uri.toString();
						Logger.logDebug("Firebase Campaign ",
								mobileSiteId + " " + tabSiteId + " "
										+ productUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		dl.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * The listener stays registered until onStop. Each callback that carries a deep_link runs its
	 * last path segment through buildDeeplinkUrl. Only the site id matching the device class is
	 * set, so the other id keeps its earlier value.
	 */
	private void registerAppsFlyerListener() {
		AppsFlyerLib.getInstance().registerConversionListener(this,
				new AppsFlyerConversionListener() {
					@Override
					public void onAppOpenAttribution(
							Map<String, String> conversionData) {
						for (String attrName : conversionData.keySet()) {
							String prefix = attrName + " = ";
							String postfix = conversionData.get(attrName);
							Logger.logDebug("AppsFlyerDeepLink",
									"Deeplink attribute: " + prefix + postfix);
						}

						// Handles re-engagement opens. Unlike the conversion callback below, this
						// is not limited to the first launch.
						if (conversionData.containsKey("deep_link")) {
							Uri deeplinkData = Uri.parse(conversionData.get("deep_link"));
							Uri uri = Uri.parse(buildDeeplinkUrl(deeplinkData.getLastPathSegment()));
							Logger.logDebug("AppsFlyerDeepLink", "Last " + uri.toString());
							if (UiUtils.isTablet(SplashScreen.this)) {
								tabSiteId = uri.getQueryParameter("TAB");
							} else {
								mobileSiteId = uri.getQueryParameter("MOB");
							}
							productUrl = uri.getQueryParameter("productUrl");
						}
					}

					@Override
					public void onAttributionFailure(String message) {
						Logger.logDebug("AppsFlyerDeepLink", "onAttributionFailure");
					}

					@Override
					public void onConversionDataFail(String message) {
						Logger.logDebug("AppsFlyerDeepLink", "onConversionDataFail" + message);
					}

					@Override
					public void onConversionDataSuccess(
							Map<String, Object> conversionData) {
						for (String attrName : conversionData.keySet())
							Logger.logDebug("AppsFlyerDeepLink",
									"Conversion attribute: " + attrName + " = "
											+ conversionData.get(attrName));

						// Install-time conversion data is used only when is_first_launch reads
						// "true", ignoring case. This keeps later launches from reopening the
						// install link.
						if (conversionData.containsKey("is_first_launch")
								&& conversionData.get("is_first_launch") != null
								&& (conversionData.get("is_first_launch").toString().equalsIgnoreCase("true")))
						{
							if(conversionData.containsKey("deep_link")) {
								Uri deeplinkData = Uri.parse(conversionData.get("deep_link").toString());
								Uri uri = Uri.parse(buildDeeplinkUrl(deeplinkData.getLastPathSegment()));
								Logger.logDebug("AppsFlyerDeepLink", "Last " + uri.toString());
								if (UiUtils.isTablet(SplashScreen.this)) {
									tabSiteId = uri.getQueryParameter("TAB");
								} else {
									mobileSiteId = uri.getQueryParameter("MOB");
								}
								productUrl = uri.getQueryParameter("productUrl");
							}
						}
					}
				});

	}

	/**
	 * Sets up the layout and the version label, registers attribution, and starts the
	 * old-notification cleanup when allowed. The rest of the startup chain waits for the 2000 ms
	 * timer.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		registerAppsFlyerListener();

		RelativeLayout splashParent = findViewById(R.id.relativeLayout);
		splashParent.setBackgroundResource(getSplashBackground());
		
		TextView txtVersion=findViewById(R.id.txt_versionName);
		txtVersion.setText(getString(R.string.title_version)+ " 6.4");

		// The cleanup runs on the thread pool executor, so the database delete does not block the
		// UI or other AsyncTasks on the serial executor.
		if (AppPrefs.canShowNotificationAgain(SplashScreen.this)) {
			new CleanupTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 stores the live base URL and 1 the staging URL; both continue startup
				// right away. Index 2 opens a non-cancelable dialog whose OK button is handled in
				// onClick under btn_ok.
				switch (which) {
				case 0:
					dialog.dismiss();
					Logger.logDebug("Live", "Live");
					AppPrefs.setBaseUrl(MFAApplication.getBaseUrl());
					startServicesAndProceed();
					// Live
					break;

				case 1:
					// Staging
					dialog.dismiss();
					Logger.logDebug("Staging", "Staging");
					AppPrefs.setBaseUrl(MFAApplication.getStagingBaseUrl());
					startServicesAndProceed();
					break;
				case 2:
					dialog.dismiss();
					Logger.logDebug("Custom", "Custom");
					customUrlDialog = new Dialog(SplashScreen.this);
					customUrlDialog.setTitle(getResources().getString(
							R.string.app_name));
					customUrlDialog.setContentView(R.layout.dialog_custom_launch);
					customUrlDialog.findViewById(R.id.btn_ok).setOnClickListener(SplashScreen.this);
					customUrlDialog.setCanceledOnTouchOutside(false);
					customUrlDialog.setCancelable(false);
					customUrlDialog.show();
					//Custom
					break;
				}
			}
		};

		// This Handler is created on the main thread, so the Runnable also runs there once the
		// 2000 ms delay ends.
		new Handler().postDelayed(new Runnable() {
			/*
			 * Showing splash screen with a timer.
			 */

			@Override
			public void run() {
				// Executed once the timer is over
				startServicesAndProceed();
			}
		}, 2000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.logDebug("Splash", "OnStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Matches the registration made in onCreate, so the conversion listener does not outlive
		// the visible activity.
		AppsFlyerLib.getInstance().unregisterConversionListener();
	}

	/**
	 * Shows the server's update message in a dialog that cannot be cancelled, so the user must
	 * press a button. A forced update (getForceFullyUpdate() == 1) hides skip and leaves only the
	 * update button.
	 */
	private void showAppUpdateDialog(WSToken token) {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_app_update, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		updateDialog = new Dialog(this, R.style.dialog_tran);
		updateDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		updateDialog.setContentView(v);

		TextView header=v.findViewById(R.id.txt_update_message);
		header.setText(token.getAppUpdateMessage());


		v.findViewById(R.id.btn_update).setOnClickListener(this);
		View skipButton = v.findViewById(R.id.btn_skip);
		skipButton.setOnClickListener(this);
		if (token.getForceFullyUpdate() == 1) {
			skipButton.setVisibility(View.GONE);
		}

		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setCancelable(false);
		updateDialog.show();

	}

	// A failed token, sync or user request ends the splash with a message, as no network does.
	@Override
	public void onError(String errorMessage, int requestId) {
		UiUtils.showAlertIfActive(getString(R.string.app_name), getString(R.string.msg_error), this, true);
	}

	/**
	 * Dispatches on the request id: 1 is the sync response and 2 is the ws token.
	 */
	@Override
	public void onSuccess(Object result, int requestId) {

		switch (requestId) {
		case 1:
			if (result instanceof GetSyncDataResponse) {
				GetSyncDataResponse response = (GetSyncDataResponse) result;
				// A failed sync shows the server message and returns. The user-info step and the
				// next screen are never reached.
				if (response.isSuccess()) {
					SyncRecords syncRecords = response.getSyncRecords();
					if (syncRecords.getCategoryRecords() != null) {
						CategoryTable categoryTable = new CategoryTable(this);
						categoryTable.syncCategories(syncRecords
								.getCategoryRecords());
					}
					if (syncRecords.getSites() != null) {
						SiteTable siteTable = new SiteTable(this);
						siteTable.sync(syncRecords.getSites());
					}

					if (syncRecords.getHomeModules() != null) {
						HomeModuleTable homeModuleTable = new HomeModuleTable(
								this);
						homeModuleTable.sync(syncRecords.getHomeModules());
					}

					if (syncRecords.getAppMarketingList() != null) {
						MFAApplication.appMarketings = syncRecords
								.getAppMarketingList();
					}

					if ((syncRecords.getMasterSettings() != null)
							&& (syncRecords.getMasterSettings().getSettings() != null)) {
						SettingsTable settingsTable = new SettingsTable(this);
						// The settings table is cleared before the new settings are saved. The
						// values that follow are copied into preferences for use outside this
						// activity.
						settingsTable.clear();
						Settings settings = syncRecords.getMasterSettings()
								.getSettings();
						settingsTable.save(settings);
						PrefsReader.putValue(this, "device_token_update_time",
								settings.getDeviceTokenUpdateInterval());
						PrefsReader.putValue(this, "track_order_session_url",
								settings.getTrackOrderSessionUrl());
						PrefsReader.putValue(this, "track_order_url",
								settings.getTrackOrderUrl());
						AppPrefs.setCareNumber(this,
								settings.getCustomerCareNumber());
						AppPrefs.setCareScreenMessage(this, settings.getCustomerCareScreenMessage());

					}

					if (syncRecords.getMobileSideMenu() != null) {
						mobileSideMenu = syncRecords.getMobileSideMenu();
					}
				} else {
					UiUtils.showAlertIfActive(getString(R.string.app_name),
							response.getMessage(), this, true);
					return;
				}
				// Reached only after a successful sync, whether or not any record groups were
				// present.
				fetchUserInfoThenOpen();
			}
			break;
		case 2:
			if ((result instanceof WSToken)) {
				WSToken token = (WSToken) result;
				// Success codes 1 and -600 both store the new token. -600 also resets the user
				// data before going on. Any other code shows the server message and closes the
				// app.
				if ((token.getSuccess() == 1)
						|| (token.getSuccess() == -600)) {

					UserSession.saveWsToken(SplashScreen.this,
							token.getWsToken());

					if ((token.getSuccess() == -600)) {
						UiUtils.resetUserData(this);
					}
					// When the server reports a newer version, the dialog takes over. The sync
					// then starts only from the skip button.
					if (!isUpdateRequired(token)) {
						startSync();
					} else {

						showAppUpdateDialog(token);
					}
				} else {
					Toast.makeText(this, token.getMessage(), Toast.LENGTH_LONG)
							.show();
					finish();
				}
			}
		default:
			break;
		}
	}

	/**
	 * Polls LinphoneService.isReady every 300 ms off the main thread. Once it is ready, it posts
	 * checkNetworkAndProceed back through handler, which must therefore be assigned before the
	 * thread starts. An interrupt ends the wait with a RuntimeException.
	 */
	private class ServiceReadyWaiter extends Thread {

		@Override
		public void run() {
			while (!LinphoneService.isReady()) {
				try {
					sleep(300);
				} catch (InterruptedException e) {
					throw new RuntimeException(
							"waiting thread sleep() has been interrupted");
				}
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					checkNetworkAndProceed();
				}
			});
			// Clearing the field drops the activity's reference to the finished thread.
			waitThread = null;
		}
	}

	private ServiceReadyWaiter waitThread;

	private Handler handler;

	/**
	 * Without a network, the chain stops at an alert; otherwise it continues with the token
	 * request.
	 */
	protected void checkNetworkAndProceed() {
		if (UiUtils.isNetworkAvailable(this)) {
			requestWsTokenFlow();
		} else {
			UiUtils.showAlertIfActive("",
					"No Network Available. Please Check Your Network Connections", this, true);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();

		switch (vid) {

			case R.id.btn_ok:
				// The URL is trimmed first, so blank input counts as empty. In that case the
				// custom dialog stays open and a prompt is shown.
				String customUrl = ((EditText) customUrlDialog.findViewById(R.id.edt_url)).getText().toString().trim();
				if (!TextUtils.isEmpty(customUrl)) {
					customUrlDialog.dismiss();
					AppPrefs.setBaseUrl(customUrl);
					startServicesAndProceed();
				} else {
					UiUtils.showSimpleAlert(this, "", "Please Enter URL");
				}
				break;

			case R.id.btn_update:
				updateDialog.dismiss();
				// Opens the app's store listing. resolveActivity checks that something can handle
				// the market URI before startActivity is called; if nothing can, an alert is shown
				// instead.
				Uri uri = Uri.parse("market://details?id=com.mallforafrica.mfa");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				if (goToMarket.resolveActivity(getPackageManager()) != null) {
					startActivity(goToMarket);
					finish();
				} else {
					UiUtils.showAlertIfActive(
							getString(R.string.app_name),
							"Please install Play Store App.", SplashScreen.this,
							true);
				}
				break;

			// Skipping carries on with the sync, using the token already saved in onSuccess.
			case R.id.btn_skip:
				updateDialog.dismiss();
				startSync();
				break;
			default:
				break;
		}

	}

	// check MFA latest Update
	private boolean isUpdateRequired(WSToken token) {
		int mfaVersionCode = 76;
		return (mfaVersionCode < token.getAppVersion());
	}

	/**
	 * Entry point from the splash timer and the environment choices, and it starts a Firebase link
	 * lookup each time it runs. If the service is already ready, the code continues at once.
	 * Otherwise it starts the service and waits for it on ServiceReadyWaiter.
	 */
	protected void startServicesAndProceed() {
		handleFirebaseLink();
		if (LinphoneService.isReady()) {
			checkNetworkAndProceed();
		} else {
			handler = new Handler();
			startService(new Intent(Intent.ACTION_MAIN).setClass(this,
					LinphoneService.class));
			waitThread = new ServiceReadyWaiter();
			waitThread.start();
		}
	}

	/**
	 * Deletes old notification rows in the background and returns the row count. onPostExecute
	 * runs on the main thread and stores the cleanup time in epoch milliseconds.
	 */
	class CleanupTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return new NotificationTable(SplashScreen.this).deleteOld();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			PrefsReader.putValue(SplashScreen.this,
					"notification_delete_time", new Date().getTime());
			Logger.logDebug("Tag", "Deleted row " + result);
		}
	}

	/**
	 * Maps the URL-safe Base64 alphabet back to the standard one ('-' to '+', '_' to '/', '.' to
	 * '='), so "ab-c_d." becomes "ab+c/d=". It then decrypts the result and appends it as a query
	 * to the base URL. If decryption fails, it returns an empty string.
	 */
	private String buildDeeplinkUrl(String encodedPath) {

		String deeplingurl = encodedPath.replace("-", "+").replace("_", "/").replace(".", "=");

		String toReturn = "";
		try {
			toReturn = MFAApplication.getBaseUrl() + "/?" + Cipher.getInstance().decrypt(deeplingurl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	/**
	 * Sends the deep link as a Criteo event. With a stored store country code, the event service
	 * uses that country and the language "en"; otherwise it uses the plain constructor.
	 */
	private void trackDeeplink(String url) {
		EventService eventService;
		DeeplinkEvent deeplinkEvent = new DeeplinkEvent(url);
		if (TextUtils.isEmpty(AppPrefs.getStoreCountryCode(this))) {
			eventService = new EventService(this);
		} else {
			eventService = new EventService(this,
					AppPrefs.getStoreCountryCode(this), "en");
		}
		eventService.send(deeplinkEvent);
	}

	@SuppressWarnings("deprecation")
	private int getSplashBackground() {
		return R.drawable.splash;
	}
}
