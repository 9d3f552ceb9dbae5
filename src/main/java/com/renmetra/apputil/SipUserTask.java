/*
 * Runs one HTTP POST on a background thread, parses the JSON reply and hands back the password. On
 * the UI thread, that result and the saved errorMessage then decide which callback runs.
 * Subclasses supply both callbacks.
 */
package com.renmetra.apputil;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.mfaandroid.MFAApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the SIP user for the device id given as the first execute argument (POST to the VOIP
 * user endpoint, which answers like VoipPasswordTask's GET) and reports exactly one of
 * onSuccess(password) or onError(message) on the UI thread.
 */
public abstract class SipUserTask extends AsyncTask<String, Void, String> {

    /**
     * Written only when an IOException or JSONException is caught in the background; it stays null
     * for a non-200 reply or a result_code other than 1.
     */
    private String errorMessage;

    @Override
    protected String doInBackground(String... args) {
        try {
            URL url = new URL(MFAApplication.getVOIPBaseUrl() + "/user/" + args[0]);
            Logger.logVerbose("VOIP", "Post ws url : " + url.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Any status other than 200 falls through to return null without an error message.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jsonResult = new JSONObject(AppPrefs.readStreamToString(conn.getInputStream()));
                // optInt yields 0 when result_code is absent, so only an explicit 1 counts.
                // optString gives "" for a missing password, which onPostExecute treats as
                // failure.
                if (jsonResult.optInt("result_code") == 1)
                    return jsonResult.optJSONObject("result").optString("password");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String password) {
        super.onPostExecute(password);
        // Without a password the error message may be null; the caller's dialog then shows its
        // default text.
        if (TextUtils.isEmpty(password)) {
            onError(errorMessage);
        } else {
            onSuccess(password);
        }
    }

    public abstract void onSuccess(String password);

    public abstract void onError(String errorMessage);
}
