/*
 * Static helpers for the app's saved state, plus a few small utilities. Most methods read or write
 * one key in the default SharedPreferences. Credentials, user id, username and balance pass
 * through Cipher.getInstance(): they are encrypted on write and decrypted on read. The URL
 * builders read those stored credentials back, encrypt them again and append them to URLs rooted
 * at UserSession.baseUrl, so setEmail, setPassword and setSecretWord must run before a login or
 * payment URL is built. The static URL fields are derived from the base URL and are rebuilt only
 * by setBaseUrl.
 */
package com.renmetra.apputil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.renmetra.mfaandroid.MFAApplication;
import com.renmetra.mfaandroid.UserSession;
import com.mallforafrica.mfa.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class AppPrefs {


    /**
     * Defaults to true, so the cart popup shows until setShowCartPopup stores false under the same
     * key.
     */
    public static boolean shouldShowCartPopup(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return (preferences.getBoolean("mfa_showcartpopup", true));
    }


    /**
     * Stores the current wall-clock time in milliseconds under pref_save_current_date, the key
     * getDeviceTokenUpdateTime reads. apply() writes to disk asynchronously, so this returns
     * before the write finishes.
     */
    public static void saveCurrentDate(final Context context) {
        Date date = new Date();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("pref_save_current_date", date.getTime());
        editor.apply();
    }


    /**
     * False until setDonationStatus stores otherwise.
     */
    public static boolean isDonationEnabled(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("donation_status", false);
    }


    public static String emptyValue="";
    /**
     * Returns the timestamp saved by saveCurrentDate, or 0 when it was never saved or the
     * preferences were cleared.
     */
    public static long getDeviceTokenUpdateTime(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("pref_save_current_date", 0L);
    }

    /**
     * Read back by isDonationEnabled; apply() returns before the value reaches disk.
     */
    public static void setDonationStatus(final Context context,boolean status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("donation_status", status);
        editor.apply();
    }

    /**
     * Removes every key in the default preferences, including the encrypted credentials, so
     * getters that default to true report true again. The separate file returned by
     * getAppPreferences is not touched.
     */
    public static void clearPreferences(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().clear().apply();
    }


    public static String deviceTypeKey = "device-type";
    public static String deviceKey = "device";
    public static String appVersionKey = "app-version";
    public static String appVersionCodeKey = "app-version-code";
    public static String defaultName = "Default";
    public static String deviceInfoKey = "device_info";


    public static void setShowCartPopup(final Context context, boolean showCartPopup) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_showcartpopup", showCartPopup);
        // commit() writes synchronously and returns only after the value is stored, unlike the
        // apply() calls used by most setters here.
        editor.commit();
    }


    /**
     * Returns false for the first 24 whole hours after the time stored under
     * notification_delete_time, and true otherwise, including when that value is 0.
     */
    public static boolean canShowNotificationAgain(final Context context) {
        boolean canShowNotification = true;

        // Read through PrefsReader rather than the PreferenceManager calls used elsewhere in this
        // class; 0 means no delete time is recorded.
        long deleteTime = PrefsReader.getLong(context, "notification_delete_time", 0l);
        Date date = new Date();
        if (deleteTime != 0) {

            long now = date.getTime();

            long timeDiff = now - deleteTime;
            Logger.logDebug("timeDiff", "" + TimeUnit.HOURS.convert(timeDiff, TimeUnit.MILLISECONDS));

            // TimeUnit conversion truncates, so a gap of 23 h 59 min counts as 23 hours and still
            // blocks, while exactly 24 hours returns true. A delete time in the future gives a
            // negative difference, which is also below 24.
            if (TimeUnit.HOURS.convert(timeDiff, TimeUnit.MILLISECONDS) < 24) {
                canShowNotification = false;
            }
        }

        return canShowNotification;
    }

    /**
     * Build Authorize url.
     */
    public static String buildAuthorizeUrl(final Context context, String id, String payType) throws Exception {

        // A null id is replaced by an empty string before it reaches encryption.
        if (id == null)
            id = "";

        // Email, password and secret word are decrypted from preferences by their getters and
        // encrypted again for the query, while payType is appended without encryption. Cipher
        // errors propagate as the declared Exception, unlike buildLoginUrl, which returns an empty
        // string.
        Cipher cipher = Cipher.getInstance();
        return UserSession.baseUrl + "/index.php?file=m-load_process_authorize"
                + "&type=mobile"
                + "&email=" + cipher.encrypt(getEmail(context))
                + "&password=" + cipher.encrypt(getPassword(context))
                + "&secret=" + cipher.encrypt(getSecretWord(context))
                + "&id=" + cipher.encrypt(id)
                + "&payment="
                + payType
                + "&isencrypted=yes";
    }

    /**
     * Greys a view to half opacity and stops it receiving clicks. View.setAlpha only exists from
     * API level 11, so older versions use an AlphaAnimation instead.
     */
    public static void disableView(final View view) {
        if (Build.VERSION.SDK_INT < 11) {

            final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
            buttonClick.setDuration(700);
            // setFillAfter keeps the half-opaque end state after the 700 ms animation; without it
            // the view would snap back to full opacity.
            buttonClick.setFillAfter(true);
            view.startAnimation(buttonClick);
        } else {
            view.setAlpha(0.5F);
        }

        // Runs on both branches, so the view is disabled at once, even while the old-API animation
        // is still fading.
        view.setEnabled(false);
        view.setClickable(false);
    }

    public static int maxItemsPerTransaction = 15;
    public static String deliveryNote;
    /**
     * Build Interswitch url.
     */
    public static String buildInterswitchUrl(final Context context, String id, String payType) throws Exception {
        // Same null handling as buildAuthorizeUrl.
        if (id == null)
            id = "";

        Cipher cipher = Cipher.getInstance();
        // The logged URL shows email and id unencrypted and replaces password and secret with
        // asterisks; it prints only while Logger.enabled is true.
        Logger.logVerbose("tag",
                UserSession.baseUrl + "/index.php?file=m-load_process_interswitch"
                        + "&type=mobile"
                        + "&email=" + getEmail(context)
                        + "&password=***"
                        + "&secret=***"
                        + "&id=" + id
                        + "&payment="
                        + payType
                        + "&isencrypted=yes");

        // Same query shape as buildAuthorizeUrl, differing only in the file parameter; Cipher
        // errors propagate to the caller.
        return UserSession.baseUrl + "/index.php?file=m-load_process_interswitch"
                + "&type=mobile"
                + "&email=" + cipher.encrypt(getEmail(context))
                + "&password=" + cipher.encrypt(getPassword(context))
                + "&secret=" + cipher.encrypt(getSecretWord(context))
                + "&id=" + cipher.encrypt(id)
                + "&payment="
                + payType
                + "&isencrypted=yes";
    }

    /**
     * Show error
     */
    public static void showErrorDialog(String message, final Activity activity) {
        // Any exception, for example from resource lookup, is printed and swallowed, so no dialog
        // appears in that case.
        try {
            // An empty or null message gets a fixed network text. A message that matches the
            // connection_error string, ignoring case, is replaced by the longer
            // msg_connection_error text. Any other message is shown as given.
            if (TextUtils.isEmpty(message)) {
                message = "Server not responding. Please check your network connection.";
            } else if (message.equalsIgnoreCase(activity.getResources().getString(R.string.connection_error))) {
                message = activity.getResources().getString(R.string.msg_connection_error);
            }

            UiUtils.showAlertIfActive(activity.getResources().getString(R.string.app_name), message, activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShowTutorial(final Context context, boolean showTutorial) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_show_tutorial", showTutorial);
        // commit() blocks until the flag is written, like setShowCartPopup.
        editor.commit();
    }

    /**
     * Defaults to true until setShowTutorial stores false.
     */
    public static boolean shouldShowTutorial(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return (preferences.getBoolean("mfa_show_tutorial", true));
    }

    /**
     * Build login url.
     */


    public static String buildLoginUrl(final Context context) {
        // Returns an empty string instead of throwing when encryption fails, so callers must check
        // for an empty result before loading it.
        try {
            Cipher cipher = Cipher.getInstance();
            return UserSession.baseUrl + "/index.php?file=m-toolbarlogin"
                    + "&type=mobile"
                    + "&email=" + cipher.encrypt(getEmail(context))
                    + "&password=" + cipher.encrypt(getPassword(context))
                    + "&secret=" + cipher.encrypt(getSecretWord(context))
                    + "&isencrypted=yes";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Passes the new value to UserSession, then rebuilds every base-derived URL field from
     * UserSession.baseUrl, so the fields follow whatever value it now holds. HOW_IT_WORKS_URL,
     * AUCTIONS_URL and DEALS_URL are fixed and are not rebuilt. MFAApplication.initRetrofit() runs
     * last, after the fields are updated.
     */
    public static void setBaseUrl(String defaultUrl) {
        UserSession.setBaseUrl(defaultUrl);
        indexUrl = UserSession.baseUrl + "/index.php?";
        forgotPassUrl = UserSession.baseUrl + "/index.php?file=m-forgotpass";
        registerUrl = UserSession.baseUrl + "/index.php?file=m-register&toolbar=yes&eDeviceId=android&eFromBayApp=No";
        GUEST_ACCOUNT_URL = UserSession.baseUrl + "/index.php?file=m-usersection&toolbar=yes";
        FAQ_URL = UserSession.baseUrl + "/index.php?file=c-faq";
        CONTACT_US_URL = UserSession.baseUrl + "/contactus";
        customSearchUrl = UserSession.baseUrl + "/index.php?file=c-customsearch&toolbar=yes&keyword=";
        trackOrderUrl = UserSession.baseUrl + "/trackorder";
        MFAApplication.initRetrofit();
    }

    /**
     * These initialisers run once, when the class loads, and capture UserSession.baseUrl at that
     * moment. A later base change reaches them only through setBaseUrl, which must repeat each
     * expression exactly.
     */
    public static String indexUrl = UserSession.baseUrl + "/index.php?";
    public static String forgotPassUrl = UserSession.baseUrl + "/index.php?file=m-forgotpass";
    public static String registerUrl = UserSession.baseUrl + "/index.php?file=m-register&toolbar=yes&eDeviceId=android&eFromBayApp=No";

    public static String HOW_IT_WORKS_URL = "http://www.storefront.example/android_howitworks.htm";
    public static String GUEST_ACCOUNT_URL = UserSession.baseUrl + "/index.php?file=m-usersection&toolbar=yes";
    public static String FAQ_URL = UserSession.baseUrl + "/index.php?file=c-faq";

    public static String AUCTIONS_URL = "http://auction.storefront.example/";
    public static String DEALS_URL = "http://deals.storefront.example/";
    public static String CONTACT_US_URL = UserSession.baseUrl + "/contactus";
    /**
     * Ends with keyword= so a search term can be appended directly.
     */
    public static String customSearchUrl = UserSession.baseUrl + "/index.php?file=c-customsearch&toolbar=yes&keyword=";
    public static String trackOrderUrl = UserSession.baseUrl + "/trackorder";

    public static void setFromLogin(final Context context, boolean from) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_from_login", from);
        editor.commit();
    }

    /**
     * Defaults to false when setFromLogin was never called.
     */
    public static boolean isFromLogin(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return (preferences.getBoolean("mfa_from_login", false));
    }

    public static void setDeviceTokenUpdated(final Context context, boolean update) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("update_device_token", update);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install or cleared preferences count as not updated.
     */
    public static boolean isDeviceTokenUpdated(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("update_device_token", false);
    }

    public static boolean isNotificationEnabled(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("notification_status", false);
    }

    public static void setNotificationEnabled(final Context context, boolean notificationStatus) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notification_status", notificationStatus);
        editor.apply();
    }

    public static void setLocationCountryChanged(final Context context, boolean countryChanged) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_user_country_changed", countryChanged);
        editor.apply();
    }

    public static boolean isLocationCountryChanged(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("is_user_country_changed", false);
    }

    public static void setOrderSummaryDisplayed(final Context context, boolean displayStatus) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("displayOrderSummary", displayStatus);
        editor.apply();
    }

    public static boolean isOrderSummaryDisplayed(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("displayOrderSummary", false);
    }

    public static int maxItemCanPurchase;
    public static String deliveryTimeFrame;

    public static void setShopListingMode(final Context context, boolean shopListingMode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("shop_listing_mode", shopListingMode);
        editor.apply();
    }

    public static void setStoreCountryCode(final Context context, String countryCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("store_country_code", countryCode);
        editor.apply();
    }


    /**
     * Returns an empty string when no code is stored.
     */
    public static String getStoreCountryCode(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("store_country_code", "");
    }

    /**
     * store_country_id is independent of store_country_code; saveUserCountryId can also write this
     * key.
     */
    public static void setStoreCountryId(final Context context, String countryId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("store_country_id", countryId);
        editor.apply();
    }

    public static String getStoreCountryId(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("store_country_id", "");
    }

    public static void setCurrentStoreName(final Context context, String storeName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("current_store_name", storeName);
        editor.apply();
    }

    /**
     * Uses a private preferences file named after the app_name string, separate from the default
     * preferences every other method uses. Returns null for a null context instead of throwing.
     */
    public static SharedPreferences getAppPreferences(final Context context) {
        return context != null ? context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE) : null;
    }

    public static void setAutoLogin(final Context context, boolean enableAutoLogin) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_auto_login", enableAutoLogin);
        // Written with commit(), so the auto-login choice is stored before the call returns.
        editor.commit();
    }

    /**
     * Defaults to true, so auto login is on until setAutoLogin stores false; clearPreferences also
     * restores this default.
     */
    public static boolean isAutoLogin(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return (preferences.getBoolean("mfa_auto_login", true));
    }

    public static void setUserId(final Context context, String userId) {
        // The raw id goes to analytics before encryption, so analytics receives it even if storing
        // fails.
        MFAApplication.analytics.setUserId(userId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // Stored encrypted. On a Cipher failure the exception is printed, apply is never
            // reached, and the previous stored value stays.
            editor.putString("mfa_user_id", Cipher.getInstance().encrypt(userId));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key passes the empty default to decrypt. Any exception yields an empty string, so
     * callers cannot tell an absent value from an unreadable one.
     */
    public static String getUserId(final Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return Cipher.getInstance().decrypt(preferences.getString("mfa_user_id", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Same encrypt-then-apply pattern as setUserId, without the analytics call; getEmail reverses
     * it.
     */
    public static void setEmail(final Context context, String email) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_emailaddress", Cipher.getInstance().encrypt(email));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getEmail(final Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return Cipher.getInstance().decrypt(preferences.getString("mfa_emailaddress", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void setPassword(final Context context, String password) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_password", Cipher.getInstance().encrypt(password));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by every URL builder; when this falls back to an empty string, the builders encrypt and
     * send that empty value.
     */
    public static String getPassword(final Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return Cipher.getInstance().decrypt(preferences.getString("mfa_password", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void setSecretWord(final Context context, String secretWord) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_secretword", Cipher.getInstance().encrypt(secretWord));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSecretWord(final Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return Cipher.getInstance().decrypt(preferences.getString("mfa_secretword", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void setUsername(final Context context, String userName) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_mfausername", Cipher.getInstance().encrypt(userName));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUsername(final Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return Cipher.getInstance().decrypt(preferences.getString("mfa_mfausername", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void setRegistrationId(final Context context, String registrationId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored in plain text, unlike the credentials.
        editor.putString("mfa_registration_id", registrationId);
        editor.apply();
    }

    public static String getRegistrationId(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("mfa_registration_id", "");
    }

    public static void setCartIds(final Context context, String cartIds) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Kept as one string in whatever format the caller builds; nothing here parses or
        // validates it.
        editor.putString("mfa_cartids", cartIds);
        editor.apply();
    }

    public static String getCartIds(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("mfa_cartids", "");
    }

    public static void setBalance(final Context context, String balance) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // The balance is a string and is encrypted like the credentials; getBalance returns an
            // empty string on failure, which formatAmount treats as 0.
            editor.putString("mfa_balance", Cipher.getInstance().encrypt(balance));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getBalance(final Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return Cipher.getInstance().decrypt(preferences.getString("mfa_balance", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void setUserCountryCode(final Context context, String countryCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_country_code", countryCode);
        editor.apply();
    }

    public static String getUserCountryCode(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("user_country_code", "");
    }

    public static void setLocationCountryCode(final Context context, String countryCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("country_code", countryCode);
        editor.apply();
    }

    /**
     * Key distinct from getUserCountryCode; both default to an empty string.
     */
    public static String getLocationCountryCode(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("country_code", "");
    }

    public static void setPhoneNumber(final Context context, String phoneNumber) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone_number", phoneNumber);
        editor.apply();
    }

    public static String getPhoneNumber(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("phone_number", "");
    }

    public static void setCareNumber(final Context context, String careNumber) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("careNumber", careNumber);
        editor.apply();
    }

    public static String getCareNumber(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("careNumber", "");
    }

    public static void setCareScreenMessage(final Context context, String careScreenMessage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("careScreenMessage", careScreenMessage);
        editor.apply();
    }

    public static String getCareScreenMessage(final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("careScreenMessage", "");
    }

    /**
     * Always writes user_country_id. When updateStoreCountryId is true, the same id is also
     * written to store_country_id through a second editor, so the two writes are applied
     * separately.
     */
    public static void saveUserCountryId(final Context context, String countryId, boolean updateStoreCountryId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_country_id", countryId);
        editor.apply();
        if (updateStoreCountryId)
            setStoreCountryId(context, countryId);
    }

    /**
     * Normalises a price string to exactly two decimal places, treating empty or null input as 0.
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }

        // Spaces and thousands separators are removed before parsing, so " $1,234.5 " becomes
        // "$1234.5".
        amount = amount.trim();
        amount = amount.replace(" ", "");
        amount = amount.replace(",", "");

        // Only a leading dollar sign triggers removal, and then every dollar sign goes, so "$"
        // alone becomes "0". Any other non-numeric text reaches parseDouble and throws
        // NumberFormatException.
        if (amount.startsWith("$")) {
            amount = amount.replace("$", "");

            if (TextUtils.isEmpty(amount)) {
                amount = "0";
            }
        }

        // BigDecimal.valueOf goes through the double's shortest decimal text, so "1234.5" gives
        // "1234.50" and "2.675" rounds half up to "2.68".
        return BigDecimal.valueOf(Double.parseDouble(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatAmount(double amount) {
        // String.valueOf can produce exponent form such as "1.0E7", which parseDouble still
        // accepts.
        return formatAmount(String.valueOf(amount));
    }

    public static float parseAmount(String amount) {
        // Parses the already rounded string back to a number; the float result can carry binary
        // rounding, since values such as 0.1 have no exact float form.
        return new BigDecimal(Double.parseDouble(formatAmount(amount))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String formatMoney(double amount) {
        // Locale.US fixes comma grouping and a dot decimal point regardless of the device locale:
        // 1234567.891 prints as "1,234,567.89".
        return String.format(Locale.US, "%,.2f", amount);
    }

    public static boolean databaseExists(final Context context, final String databaseName) {
        // Checks only that a file exists at the database path; the file is not opened or
        // validated.
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, with corners outside a rectangle of radius
     * borderRadius pixels made transparent. The input bitmap is left unchanged.
     */
    public static Bitmap toRoundedBitmap(final Bitmap bitmap, final int borderRadius) {
        final Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(finalBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPX = borderRadius;
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so only the rounded shape will carry alpha.
        canvas.drawARGB(0, 0, 0, 0);
        // The shape is drawn fully opaque; its colour is overwritten by the next draw, and only
        // its alpha matters.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPX, roundPX, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, which clips the
        // picture to the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return finalBitmap;
    }

    public static void trackScreen(final Activity activity, final String screenName) {
        MFAApplication.analytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Returns the gzip-compressed bytes, or null when any exception occurs, so callers must handle
     * null.
     */
    public static byte[] gzipCompress(byte[] bytes) {
        byte[] convertedBytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(("" + bytes).length());
            GZIPOutputStream gos = new GZIPOutputStream(baos);
            gos.write(bytes);
            // Closing the gzip stream writes its trailer; reading baos before this would give an
            // incomplete archive.
            gos.close();
            convertedBytes = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedBytes;
    }

    /**
     * Convert inputstream to string.
     */
    public static String readStreamToString(InputStream is) {
        // readLine drops line terminators, and lines are appended without separators, so "a\nb"
        // comes back as "ab".
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            // InputStreamReader without a charset uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
        } catch (IOException e) {
            // On a read error, the text gathered so far is returned.
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream passed in, so the caller must not
                // reuse it.
                if (reader != null)
                    reader.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static interface ViewClickListener {
        /**
         * Click event
         */
        public void onItemSelected(View view, int position);
    }

    public static String lastValue = "";

    public static interface IntPairListener {
        public void onSizeChanged(int position, int quantity);
    }
}
