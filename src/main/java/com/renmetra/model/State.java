/*
 * Maps one state record, with its country code, state code and name, from XML or JSON by field
 * name. Its static helpers request the state listing for a country through a web request, and
 * store or read a listing string in a private preferences file under a key the caller chooses. The
 * shown code issues the request without consulting the stored listing, and the request does not
 * save its response.
 */
package com.renmetra.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import com.google.gson.annotations.SerializedName;
import com.renmetra.webservice.response.model.GetStateListResponse;
import com.mallforafrica.mfa.R;

import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "State")
@Root(strict = false)
public class State  {

    @Element(name = "CountryCode", required = false)
    @SerializedName("CountryCode")
    private String countryCode;
    @Element(name = "StateCode", required = false)
    @SerializedName("StateCode")
    private String stateCode;
    @Element(name = "StateName", required = false)
    @SerializedName("StateName")
    private String stateName;

    /**
     * @return The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode The countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return The stateCode
     */
    public String getStateCode() {
        return stateCode;
    }

    /**
     * @param stateCode The StateCode
     */
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * @return The stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * @param stateName The StateName
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public String toString() {
        // String conversion shows only the name, which is null if the field was absent.
        return this.stateName;
    }

    private static SharedPreferences getSharedPreference(Context mContext) {
        // The file name comes from the app_name string resource, so it follows whatever that
        // resource holds in the build. The file is private to the app.
        return mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Unlike the country listing there is no user-id check, and the country code is sent exactly
     * as given.
     */
    public static void getStateList(Activity mContext, String countryCode, int requestCode, boolean show, ResultCallback callback) {
        if (mContext == null) return;
        HashMap<String, String> inputParams = new HashMap<>();
        inputParams.put("module", "getstateListingV2");
        inputParams.put("vCountryCode", countryCode);
        new WebServiceRequest(mContext, inputParams, show, requestCode, GetStateListResponse.class, callback).execute();
    }

    private static String getStateListFromCache(Context mContext, String key) {
        // A null context yields "", as does a missing key.
        return mContext == null ? "" :
                getSharedPreference(mContext).getString(key, "");
    }

    public static void saveStateList(Context mContext, String key, String responseString) {
        if (mContext != null) {
            // commit writes synchronously, so the value is readable under that key as soon as this
            // returns.
            getSharedPreference(mContext).edit().putString(key, responseString).commit();
        }
    }
}
