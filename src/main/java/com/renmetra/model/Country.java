/*
 * Keeps the country listing as one string in the app preferences under a fixed key, and maps
 * single country records from XML or JSON by field name. getCountryList hands the cached string to
 * the callback when it is present, and otherwise falls back to refreshCountryList, which sends a
 * web request. refreshCountryList does not store the response itself. The cache is filled only
 * through saveCountryList, so whoever handles the response must call it for later calls to be
 * served from the cache.
 */
package com.renmetra.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import com.google.gson.annotations.SerializedName;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.webservice.response.model.GetCountryListingResponse;

import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "Country")
@Root(strict = false)
public class Country {

    @Element(name = "CountryId", required = false)
    @SerializedName("CountryId")
    private String countryId;
    @Element(name = "CountryCode", required = false)
    @SerializedName("CountryCode")
    private String countryCode;
    @Element(name = "CountryName", required = false)
    @SerializedName("CountryName")
    private String countryName;

    /**
     * Preference key under which saveCountryList writes the listing and getCountryListFromCache
     * reads it.
     */
    private static String PREF_COUNTRY_KEY = "PREF_COUNTRY_KEY";

    public static void getCountryList(Activity mContext, int requestCode, boolean show, ResultCallback callback) {
        if (mContext == null) return;

        String countryXml = getCountryListFromCache(mContext);
        // A missing value and a stored empty string are treated alike, so both cause a network
        // request.
        if (TextUtils.isEmpty(countryXml)) {
            refreshCountryList(mContext, requestCode, show, callback);
        } else {
            if (null != callback) {
                // On a cache hit the callback gets the raw cached string at once, with the
                // caller's request code.
                callback.onSuccess(countryXml, requestCode);
            }
        }
    }

    private static String getCountryListFromCache(Context mContext) {
        if (mContext != null) {
            return AppPrefs.getAppPreferences(mContext).getString(PREF_COUNTRY_KEY, "");
        }

        return "";
    }

    public static void refreshCountryList(Activity mContext, int requestCode, boolean show, ResultCallback callback) {
        if (mContext == null) return;

        String userId = AppPrefs.getUserId(mContext);
        // With no stored user id nothing is sent and the callback is never invoked.
        if (TextUtils.isEmpty(userId))
            return;

        HashMap<String, String> inputParams = new HashMap<>();
        inputParams.put("module", "getcountryListingV2");
        inputParams.put("userid", userId);
        new WebServiceRequest(mContext, inputParams, show, requestCode, GetCountryListingResponse.class, callback).execute();
    }

    public static void saveCountryList(Context mContext, String responseString) {
        if (mContext != null) {
            // commit writes synchronously, so the new value is in place when this returns.
            AppPrefs.getAppPreferences(mContext).edit().putString(PREF_COUNTRY_KEY, responseString).commit();
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        // String conversion shows only the name, which is null if the field was absent.
        return this.countryName;
    }
}
