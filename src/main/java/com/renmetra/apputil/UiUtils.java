/*
 * Static helpers shared across the app's screens: keyboard hiding, email and network checks, alert
 * dialogs, cart quantity totals, cookie and stored-user reset, and HTML and relative-time
 * formatting. Device reporting runs through getDeviceInfoJson, which calls private build helpers
 * for app, device, display, OS, RAM, storage and SD card data, places the results in one
 * UserDeviceInformation object and serializes it with Gson. buildDeviceJson is a smaller org.json
 * variant holding manufacturer, OS release and API level. No state is kept between calls; each
 * method reads the Context, Build constants or AppPrefs at call time.
 */
package com.renmetra.apputil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.renmetra.model.deviceInfo.AppInfo;
import com.renmetra.model.deviceInfo.DeviceInfo;
import com.renmetra.model.deviceInfo.DisplayInfo;
import com.renmetra.model.deviceInfo.OSInfo;
import com.renmetra.model.deviceInfo.RAMInfo;
import com.renmetra.model.deviceInfo.SDCard;
import com.renmetra.model.deviceInfo.StorageInfo;
import com.renmetra.model.deviceInfo.UserDeviceInformation;
import com.mallforafrica.mfa.R;

import app.model.ProductInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UiUtils {
    /**
     * Failures such as a null view or a null activity are caught and printed, so the call does not
     * throw to the caller.
     */
    public static void hideKeyboard(Activity activity, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * To check for Valid email address
     */
    public static boolean isValidEmail(String strEmail) {
        String email = strEmail.trim();
        if (email == null)
            return false;
        if (email.equals(""))
            return false;
        if (email.length() <= 6)
            return false;
        String pattern = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
        Pattern emailPattern = Pattern.compile(pattern);
        Matcher thisMatcher = emailPattern.matcher(email);
        boolean blnmatch = false;
        // matches() requires the whole trimmed string to fit the pattern, not just a substring of
        // it.
        blnmatch = thisMatcher.matches();

        return blnmatch;
    }

    /*
     * This method checks the pixel density of the device and returns its
     * density bucket name (ldpi up to xxxhdpi)
     */
    private static String getDensityName(Context context) {
        // Thresholds are checked from highest down, so each density lands in the first bucket it
        // reaches: 2.625 gives "xhdpi", and 0.75 falls through to "ldpi".
        double density = context.getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    /*
     * This method creates the object with the device model and manufacturer.
     */
    private static DeviceInfo buildDeviceInfo() {
        DeviceInfo mDeviceInfo = new DeviceInfo();
        mDeviceInfo.setModel(Build.MODEL);
        mDeviceInfo.setManufacturer(Build.MANUFACTURER);
        return mDeviceInfo;
    }

    /*
     * This method transfer all the information regarding the deviceInfo to json
     * string
     */
    public static String getDeviceInfoJson(Context context) {

        //Creating the parent object which holds the App, Device, Display, OS, RAM and storage info
        UserDeviceInformation mDeviceInfo = new UserDeviceInformation();
        mDeviceInfo.setAppInfo(buildAppInfo());
        mDeviceInfo.setDeviceInfo(buildDeviceInfo());
        mDeviceInfo.setDisplayInfo(buildDisplayInfo(context));
        mDeviceInfo.setOsInfo(buildOsInfo());
        // buildRamInfo returns null when no ActivityManager is available, which leaves the RAM
        // entry null in the object.
        mDeviceInfo.setRamInfo(buildRamInfo(context));
        mDeviceInfo.setStorageInfo(buildStorageInfo());
        // The stored location country code wins; only when it is empty is the country of the
        // device locale used instead, such as "US" for en_US.
        String countryCode = TextUtils.isEmpty(AppPrefs.getLocationCountryCode(context)) ? context.getResources().getConfiguration().locale.getCountry() : AppPrefs.getLocationCountryCode(context);
        mDeviceInfo.setCountryCode(countryCode);
        mDeviceInfo.setIsRootedDevice("");
        // The SD card entry is set only when a secondary storage path was found; otherwise the
        // field stays unset.
        if (buildSdCardInfo(context) != null)
            mDeviceInfo.setSdCard(buildSdCardInfo(context));

        //convert to json string using gson
        return new Gson().toJson(mDeviceInfo);
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean blnStatus = false;
        try {
            final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                // True only when an active network exists and reports itself both available and
                // connected; a missing service, no active network or any exception yields false.
                blnStatus = (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blnStatus;
    }

    public static boolean isTablet(Context context) {
        // Reads a boolean resource, so the result follows whichever resource value applies to the
        // current configuration.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static void resetUserData(Context context) {
        // Cookies are cleared first, then the stored profile values are blanked.
        clearCookies(context);
        AppPrefs.setUserId(context, "");
        AppPrefs.setBalance(context, "");
        AppPrefs.setUsername(context, "");
        AppPrefs.setPhoneNumber(context, "");
        // Email, password and secret word are wiped only when auto-login is off; with auto-login
        // on they are kept.
        if (!AppPrefs.isAutoLogin(context)) {
            AppPrefs.setEmail(context, "");
            AppPrefs.setPassword(context, "");
            AppPrefs.setSecretWord(context, "");
        }
    }

    /*
     * This method will give us all the available and total ram of the device.
     */
    private static RAMInfo buildRamInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        if (activityManager == null)
            return null;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        RAMInfo mRamInfo = new RAMInfo();
        // totalMem is read only on API 16 and above; on older releases the total stays unset and
        // only free memory is reported.
        if (Build.VERSION.SDK_INT > 15)
            mRamInfo.setTotalMemory((memoryInfo.totalMem) / 1048576L + " MB");

        // Dividing by 1048576 (2^20) converts bytes to whole megabytes with truncation, so
        // 3221225472 bytes gives "3072 MB".
        mRamInfo.setFreeMemory((memoryInfo.availMem) / 1048576L + " MB");

        return mRamInfo;
    }

    /*
     * This method gives the app version code and version name.
     */
    private static AppInfo buildAppInfo() {
        AppInfo mAppInfo = new AppInfo();
        // The version code and name are fixed strings here, not values read from the installed
        // package.
        mAppInfo.setVersionCode("76");
        mAppInfo.setVersionName("6.4");
        return mAppInfo;
    }

    public static void showAlertDialog(String title, String message, final Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // An empty or null title falls back to the app_name string resource.
        alertDialog.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.app_name) : title);
        alertDialog.setMessage(message);
        // Not cancelable, so back presses and outside taps do not close it; only the OK button
        // does.
        alertDialog.setCancelable(false);
        // A null listener is replaced by one that only dismisses the dialog.
        alertDialog.setPositiveButton("OK", listener == null ? new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : listener);
        alertDialog.create().show();
    }

    /*
     * This method will give us all the available and total SD Card memory	of the
     * device.
     */
    private static SDCard buildSdCardInfo(Context context) {
        File mFile = null;
        // Index 0 of getExternalFilesDirs is primary storage; a non-null entry at index 1 is taken
        // as the secondary volume.
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        if (files.length > 1) {
            if (files[1] != null) {
                mFile = files[1];
            }
        }

        // If the SECONDARY_STORAGE environment variable names an existing path, that path
        // overrides the one from getExternalFilesDirs.
        String secStore = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secStore)) {
            if (new File(secStore).exists()) {
                mFile = new File(secStore);
            }
        }

        // With no candidate path the method returns null, and getDeviceInfoJson then leaves the SD
        // card unset.
        if (mFile != null) {
            SDCard mSdcard = new SDCard();

            StatFs stat = new StatFs(mFile.getAbsolutePath());
            long total = 0;
            long available = 0;
            // The byte-count methods exist from API 18; older releases multiply the block count by
            // the block size instead.
            if (Build.VERSION.SDK_INT >= 18) {
                total = stat.getTotalBytes() / 1048576L;
                available = stat.getFreeBytes() / 1048576L;
            }
            else
            {
                // Both factors are cast to long before multiplying because the product can
                // overflow int: 4,000,000 blocks of 4096 bytes is 16,384,000,000 bytes, which
                // becomes 15625 MB after dividing by 1024*1024.
                total = ((long) stat.getBlockCount() * (long) stat.getBlockSize()) / (1024 * 1024);
                available = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize()) / (1024 * 1024);
            }
            mSdcard.setTotalMemory(total + " MB");
            mSdcard.setFreeMemory(available + " MB");
            return mSdcard;

        } else
            return null;
    }

    public static void showContinueShoppingDialog(
            String title,
            String message,
            final Activity activity,
            boolean blnExit) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // The title falls back to "Alert", and the dialog stays cancelable by the builder's
        // default.
        alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Continue Shopping", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With blnExit set, the dialog is dismissed and the hosting activity finished;
                // otherwise the dialog only closes.
                if (blnExit) {
                    dialog.dismiss();
                    activity.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        alertDialog.create().show();
    }

    public static void showCancelableDialog(String title, String message, final Activity mActivity,
                                            boolean isCancelable,
                                            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
        mAlertDialog.setMessage(message);
        // Unlike showAlertDialog, this lets the caller decide whether back presses and outside
        // taps can close the dialog.
        mAlertDialog.setCancelable(isCancelable);
        mAlertDialog.setPositiveButton("OK", listener == null ? new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : listener);
        mAlertDialog.create().show();
    }

    /**
     * Sums quantities across the list after trimming, skipping blank or unparseable ones, so "2",
     * " 3 " and "x" total 5; an empty list gives 0.
     */
    public static int getTotalQuantity(ArrayList<ProductInfo> arrProdInfo) {
        int intTotalQuantity = 0;
        for (ProductInfo mProductInfo : arrProdInfo) {
            if (!TextUtils.isEmpty(mProductInfo.getProductQty())) {
                try {
                    intTotalQuantity += Integer.parseInt(mProductInfo.getProductQty().trim());
                } catch (Exception e) {
                }
            }
        }
        return intTotalQuantity;
    }

    private static OSInfo buildOsInfo() {
        OSInfo mOSInfo = new OSInfo();
        mOSInfo.setReleaseVersion(Build.VERSION.RELEASE);
        mOSInfo.setApiLevel(String.valueOf(Build.VERSION.SDK_INT));
        return mOSInfo;
    }

    private static DisplayInfo buildDisplayInfo(Context context) {
        // Width and height are pixel values from the resource display metrics, stored as strings
        // alongside the density bucket.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int intWidth = metrics.widthPixels;
        int intHeight = metrics.heightPixels;
        DisplayInfo mDisplayinfo = new DisplayInfo();
        mDisplayinfo.setDensity(getDensityName(context));
        mDisplayinfo.setHeight(intHeight + "");
        mDisplayinfo.setWidth(intWidth + "");
        return mDisplayinfo;
    }


    public static void showAlertIfActive(String title, String message, final Activity mActivity, boolean finishOnOk) {
        // Skips the dialog when the activity is finishing or destroyed, since a dialog needs a
        // live activity window; isDestroyed exists only from API 17, so on 16 and below the
        // short-circuit avoids calling it.
        if (!mActivity.isFinishing() && (Build.VERSION.SDK_INT <= 16 || !mActivity.isDestroyed())) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
            mAlertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
            mAlertDialog.setMessage(message);
            mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // finishOnOk closes the activity after the dialog has been dismissed.
                    if (finishOnOk)
                        mActivity.finish();
                }
            });
            mAlertDialog.create().show();
        }
    }

    // This method will give us the available and total memory of the external storage.
    private static StorageInfo buildStorageInfo() {
        // Measures the primary external storage directory, reported in whole megabytes like the SD
        // card figures.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long total = 0;
        long available = 0;
        if (Build.VERSION.SDK_INT >= 18) {
            total = stat.getTotalBytes() / 1048576L;
            available = stat.getFreeBytes() / 1048576L;
        }
        else
        {
            total = ((long) stat.getBlockCount() * (long) stat.getBlockSize()) / (1024 * 1024);
            available = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize()) / (1024 * 1024);
        }
        StorageInfo mStorageinfo = new StorageInfo();
        mStorageinfo.setTotalMemory(total + " MB");
        mStorageinfo.setFreeMemory(available + " MB");
        return mStorageinfo;
    }

    public static void showSimpleAlert(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /*Show error alert with back performing setting*/
    public static void showAlertWithBack(final Activity mActivity, String title, String message, boolean isBack) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // isBack sends the OK tap through onBackPressed, so the activity's own back
                // handling decides what happens next.
                if (isBack)
                    mActivity.onBackPressed();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Uses the same summing rule as getTotalQuantity: trimmed quantities are added and blank or
     * non-numeric ones are ignored.
     */
    public static int getCartQuantityTotal(ArrayList<ProductInfo> arrProduct) {
        int intTotalCartItem = 0;
        for (ProductInfo mProduct : arrProduct) {
            if (!TextUtils.isEmpty(mProduct.getProductQty())) {
                try {
                    intTotalCartItem += Integer.parseInt(mProduct.getProductQty().trim());
                } catch (Exception e) {
                }
            }
        }
        return intTotalCartItem;
    }

    /*Returns a screen size bucket ("1" to "4") based on the display width in pixels*/
    @TargetApi(11)
    public static String getScreenSizeBucket(Activity activity) {
        Point size = new Point();
        WindowManager wm = activity.getWindowManager();
        int minPixel = 0;
        /*This check is to support the in case of below Android version HONEYCOMB_MR2 level*/
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
            // Despite its name, minPixel holds the display width (x), not the smaller of the two
            // dimensions.
            minPixel = size.x;
        } else {
            Display display = wm.getDefaultDisplay();
            minPixel = display.getWidth();
        }

        String screenBucket = "1";
        // Buckets the width from the top down: 1080 gives "4", 800 gives "3", 720 gives "2" and
        // 480 gives "1".
        if (minPixel >= 897) {
            screenBucket = "4";
        } else if (minPixel >= 768) {
            screenBucket = "3";
        } else if (minPixel >= 598) {
            screenBucket = "2";
        } else {
            screenBucket = "1";
        }
        return screenBucket;
    }

    public static void clearCookies(Context context) {
        try {
            // API 21 and later remove cookies asynchronously with no completion callback; older
            // releases need a CookieSyncManager instance created before CookieManager is used.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String joinList(List<String> arrVals) {
        String strValue = "";
        // A null or empty list gives an empty string; otherwise the values are joined with commas
        // and no spaces, so ["a","b"] gives "a,b".
        if (arrVals != null && !arrVals.isEmpty()) {
            strValue = TextUtils.join(",", arrVals);
        }
        return strValue;
    }

    public static Spanned fromHtml(String rawHtml) {
        // The flags overload of Html.fromHtml exists only from API 24, so earlier releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(rawHtml, 1);
        } else {
            return Html.fromHtml(rawHtml);
        }
    }

    public static String timeAgo(long timeMillis) {
        String strTimeAgo = null;
        SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");
        sdf = new SimpleDateFormat("MM/dd/yyyy HH:MM:SS");
        Date DateStart = null;
        Date DateEnd = null;
        Date sampleDate = new Date(timeMillis);
        String strFormattedDateTime = sdf.format(sampleDate);

        // Both the given time and the current time are formatted and reparsed with second
        // precision, so milliseconds drop out of the difference.
        sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        strFormattedDateTime = sdfCurrentTime.format(sampleDate);
        String strCurrentDateTime = sdf.format(Calendar.getInstance().getTime());
        try {
            DateStart = sdf.parse(strFormattedDateTime);
            DateEnd = sdf.parse(strCurrentDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If either parse failed the difference is 0, and the method then returns null.
        long difference = DateEnd != null && DateStart != null ? DateEnd.getTime() - DateStart.getTime() : 0;
        // Each unit comes from the same millisecond difference: 5,400,000 ms (90 minutes) gives 0
        // days, 1 hour and 30 minutes, so the result is "1 hr ago".
        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference / (1000 * 60 * 60)) % 24;
        long min = (difference / (1000 * 60)) % 60;
        // sec is total seconds, not a remainder, but it is only used when days, hours and minutes
        // are all 0, so it is below 60 there.
        long sec = difference / 1000;
        // The largest nonzero unit wins; a zero or negative difference, such as a future time,
        // leaves strTimeAgo null.
        if (days > 0) {
            if (days == 1)
                strTimeAgo = days + " day ago ";
            else
                strTimeAgo = days + " days ago ";
        } else {
            if (hours > 0) {
                if (hours == 1)
                    strTimeAgo = hours + " hr ago";
                else
                    strTimeAgo = hours + " hrs ago";
            } else {
                if (min > 0) {
                    if (min == 1)
                        strTimeAgo = min + " min ago";
                    else
                        strTimeAgo = min + " mins ago";
                } else {
                    if (sec > 0) {
                        strTimeAgo = sec + " secs ago";
                    }
                }
            }
        }
        return strTimeAgo;
    }

    public static String buildDeviceJson() {
        String device_info = "";
        JSONObject jsonDevice;
        try {
            jsonDevice = new JSONObject();
            // The manufacturer, not the model, goes under the device_name key.
            jsonDevice.put("device_name", Build.MANUFACTURER);
            jsonDevice.put("os_version", Build.VERSION.RELEASE);
            jsonDevice.put("api_level", Build.VERSION.SDK_INT);
            device_info = jsonDevice.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an empty string if building the JSON failed.
        return device_info;
    }
}
