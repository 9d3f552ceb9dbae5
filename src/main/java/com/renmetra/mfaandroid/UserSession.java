/*
 * Static helpers for the signed-in session, which read and write user state through AppPrefs and
 * send requests through WebServiceRequest. The ws token request saves nothing itself; callers
 * store the token with saveWsToken. fetchUserInfo copies the server's profile into preferences and
 * resets user data when the server reports failure. The device-token calls only record success
 * flags and ignore errors. Base URLs and several caches live in public static fields shared across
 * the process.
 */
package com.renmetra.mfaandroid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.apputil.UiUtils;
import com.renmetra.webservice.response.model.FetchUserInformationResponse;
import com.renmetra.webservice.response.model.UpdateDeviceTokenResponse;
import com.renmetra.webservice.response.model.UserInfo;
import com.renmetra.webservice.response.model.WSToken;

import app.model.ProductInfo;
import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to provide user session functionality
 */
public class UserSession {	

	/**
	 * Process-wide mutable state with no locking. Any code that reads or writes these fields
	 * shares the same lists and strings.
	 */
	public static ArrayList<ProductInfo> pendingRequests = new ArrayList<ProductInfo>();

	/**
	 * Set once when the class loads. Afterwards baseUrl and wsUrl change only through setBaseUrl.
	 */
	public static String soapBaseUrl = MFAApplication.getSOAPBaseUrl();
	public static String baseUrl = MFAApplication.getBaseUrl();
	public static String wsUrl = baseUrl + MFAApplication.getWSPathSegment() + "?";

	public static String shipTypeCache="";
	public static String addressIdCache="";
	public static String locationIdCache="";
	public static String toolShipIdCache="";


	/**
	 * Recomputes wsUrl from the new base, keeping the two in step. Example: base "X" gives "X" +
	 * the WS path segment + "?".
	 */
	public static void setBaseUrl(String url)
	{
		baseUrl = url;
		wsUrl = baseUrl + MFAApplication.getWSPathSegment() + "?";
	}
	
	/**
	 * Fetches ws token from {@link SharedPreferences}
	 * 
	 * @param ctx
	 *            an instance of {@link Context}
	 * @return ws token
	 */
	public static String getWsToken(Context ctx) {
		// Returns an empty string when no token has been saved yet.
		return AppPrefs.getAppPreferences(ctx).getString("ws_token", "");
	}

	/**
	 * Saves ws token to {@link SharedPreferences}
	 * 
	 * @param ctx
	 *            an instance of {@link Context}
	 * @param wsToken
	 *            ws token to save
	 */
	public static void saveWsToken(Context ctx, String wsToken) {
		// commit() writes synchronously, so a getWsToken call right after this sees the new token.
		AppPrefs.getAppPreferences(ctx).edit().putString("ws_token", wsToken)
				.commit();
	}

	/**
	 * Requests server to generate and return a ws token. If user is logged in
	 * logging information is also set in request and respective user particular
	 * ws token is generated
	 * 
	 * @param ctx
	 *            context of the calling activity
	 * @param requestId
	 *            request id to distinguish between request
	 * @param requestCallback
	 *            a callback to get notified about request success/failure
	 */
	public static void requestWsToken(Activity ctx, int requestId,
			ResultCallback requestCallback) {
		requestWsTokenOpt(ctx, false, requestId, requestCallback);
	}

	/**
	 * A user id and email are sent only when a user id is stored, so anonymous launches request a
	 * token without them. The response is parsed as a WSToken and passed unchanged to the
	 * callback.
	 */
	public static void requestWsTokenOpt(Activity ctx, boolean lockNeeded,
			int requestId, ResultCallback requestCallback) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("module",
				"GenerateToken");
		requestParams.put("status", "Generate");
		if (!TextUtils.isEmpty(AppPrefs.getUserId(ctx))) {
			requestParams.put("UserId", AppPrefs.getUserId(ctx));
			requestParams.put("Email", AppPrefs.getEmail(ctx));
		}
		WebServiceRequest req = new WebServiceRequest(ctx, requestParams,
				lockNeeded, requestId, WSToken.class, requestCallback);
		req.execute();
	}

	public static void fetchUserInfo(Activity ctx) {
		fetchUserInfo(ctx, null);
	}

	/**
	 * Uses request id 901 and no lock.
	 */
	public static void fetchUserInfo(final Activity ctx,
			final ResultCallback resultCallback) {
		fetchUserInfo(ctx, 901, false, resultCallback);
	}

	/**
	 * Fetches user information from server if user logged in
	 * 
	 * @param ctx
	 *            context of the calling activity
	 * @param reqId
	 *            request id to distinguish between request
	 * @param lockNeeded
	 *            passed on to the web service request
	 * @param callback
	 *            notified with the response or the error, or with null when no user is logged in
	 */
	public static void fetchUserInfo(final Activity ctx, int reqId,
			boolean lockNeeded, final ResultCallback callback) {
		// With no stored user id, no request is made. The callback instead receives onSuccess with
		// a null result and a request id of -1, which callers must handle in place of a response.
		String userId = AppPrefs.getUserId(ctx);
		if (!TextUtils.isEmpty(userId)) {
			HashMap<String, String> request = new HashMap<String, String>();
			request.put("module",
					"fetchUserInformationV2");
			request.put("userid", userId);
			request.put("Email", AppPrefs.getEmail(ctx));
			WebServiceRequest req = new WebServiceRequest(ctx, request,
					lockNeeded, reqId, FetchUserInformationResponse.class,
					new ResultCallback() {
						@Override
						public void onError(String errorMessage, int requestId) {
							if (callback != null) {
								callback.onError(errorMessage, requestId);
							}
						}

						@Override
						public void onSuccess(Object result, int requestId) {
							if (result instanceof FetchUserInformationResponse) {
								FetchUserInformationResponse response = (FetchUserInformationResponse) result;
								// On success, the profile fields are copied into preferences. The
								// password and secret are written only when not empty, so an empty
								// server value keeps the stored one.
								if (response.isSuccess()) {
									UserInfo userInfo = response
											.getUserInfo();
									AppPrefs.setEmail(ctx,
											userInfo.getEmail());
									String balance = userInfo.getBalance();
									AppPrefs.setBalance(ctx, balance);
									AppPrefs.setUsername(ctx,
											userInfo.getUserName());
									String countryId = userInfo.getCountryId();
									AppPrefs.saveUserCountryId(ctx,
											countryId, false);
									AppPrefs.setPhoneNumber(ctx,
											userInfo.getPhoneNumber());
									AppPrefs.setUserCountryCode(ctx,
											userInfo.getCountryCode());
									if (!TextUtils.isEmpty(userInfo
											.getPassword())) {
										AppPrefs.setPassword(ctx,
												userInfo.getPassword());
									}
									if (!TextUtils.isEmpty(userInfo
											.getSecret())) {
										AppPrefs.setSecretWord(ctx,
												userInfo.getSecret());
									}
									// The flag becomes true only for "yes", ignoring case; any
									// other non-empty value stores false, and an empty value
									// leaves the flag unchanged.
									if (!TextUtils.isEmpty(userInfo
											.getDonationStatus()))
										AppPrefs.setDonationStatus(
												ctx,
												userInfo.getDonationStatus()
														.equalsIgnoreCase(
																"yes"));
									if (!TextUtils.isEmpty(userInfo
											.getPushNotification()))
										AppPrefs.setNotificationEnabled(
												ctx,
												userInfo.getPushNotification()
														.equalsIgnoreCase(
																"yes"));
								} else {
									// A failed response clears the local user data. The callback
									// below still receives onSuccess, so callers must check
									// isSuccess themselves.
									UiUtils.resetUserData(ctx);
								}
								if (callback != null) {
									callback.onSuccess(result, requestId);
								}
							}
						}
					});
			req.execute();
		} else {
			if (callback != null) {
				callback.onSuccess(null, -1);
			}
		}
	}

	/**
	 * Registers a push token for the given user. Only a successful response clears the
	 * device-token-updated flag, and errors are dropped.
	 */
	public static void updateDeviceToken(final Activity ctx, final int reqId,
			String userid, String deviceToken) {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("module",
				"updateDeviceToken");
		request.put("UserId", userid);
		request.put("tDeviceToken", deviceToken);
		request.put("eDeviceId",
				"android");
		WebServiceRequest req = new WebServiceRequest(ctx, request, false,
				reqId, UpdateDeviceTokenResponse.class, new ResultCallback() {
					@Override
					public void onSuccess(Object result, int requestId) {
						if (result instanceof UpdateDeviceTokenResponse) {
							UpdateDeviceTokenResponse response = (UpdateDeviceTokenResponse) result;
							if (response.getSuccess()) {
								AppPrefs.setDeviceTokenUpdated(ctx, false);
							}
						}
					}

					@Override
					public void onError(String errorMessage, int requestId) {

					}
				});
		req.execute();
	}
	/**
	 * Sends the device token with the device id, country code, user id and a device-info JSON. On
	 * success it stores the current date, and it marks the GPS location as obtained only when a
	 * location country code is already stored. Errors are ignored.
	 */
	public static void registerDeviceToken(final Activity ctx, final int reqId, String deviceToken, String countryCode, String deviceId, String userId) {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("module", "AppDeviceToken");
		request.put("device_id", deviceId);
		request.put("country_code", countryCode);
		request.put("device_token", deviceToken);
		request.put("device_platform", "Android");
		request.put("json_str", UiUtils.getDeviceInfoJson(ctx));
		request.put("user_id", userId);
		WebServiceRequest req = new WebServiceRequest(ctx, request, false, reqId, UpdateDeviceTokenResponse.class, new ResultCallback() {
			@Override
			public void onSuccess(Object result, int requestId) {
				if (result instanceof UpdateDeviceTokenResponse) {
					UpdateDeviceTokenResponse response = (UpdateDeviceTokenResponse) result;
					if (response.getSuccess()) {
						AppPrefs.saveCurrentDate(ctx);
						if (!TextUtils.isEmpty(AppPrefs.getLocationCountryCode(ctx)))
							PrefsReader.putValue(ctx, "is_got_gps_location", true);
					}
				}
			}

			@Override
			public void onError(String errorMessage, int requestId) {

			}
		});
		req.execute();
	}

}
