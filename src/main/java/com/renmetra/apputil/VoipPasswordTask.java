/*
 * Fetches a VOIP user's password off the main thread and reports the outcome through one of three
 * abstract callbacks. A subclass implements onNoPassword, onRequestError and onPasswordReceived,
 * and is started with the user id as its first argument. doInBackground sends a GET to the VOIP
 * base URL plus /user/ and the id. onPostExecute then reads the returned string together with the
 * failed flag to choose the callback.
 */
package com.renmetra.apputil;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.mfaandroid.MFAApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VoipPasswordTask extends AsyncTask<String, Void, String> {

    /**
     * Set only for URL or I/O errors; a JSON parse error leaves it false, so that case reaches
     * onNoPassword.
     */
    private boolean failed;


    @Override
    protected String doInBackground(String... args) {
        //get json from the VOIP user endpoint
        try {
            URL url = new URL(MFAApplication.getVOIPBaseUrl() + "/user/" + args[0]);
            Logger.logVerbose("VOIP", "Get ws url : " + url.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //Get password from the string representation of the result.
                JSONObject jsonResult = new JSONObject(AppPrefs.readStreamToString(conn.getInputStream()));
                // A password is returned only for HTTP 200 with result_code 1; any other status or
                // code returns null.
                if (jsonResult.optInt("result_code") == 1)
                    return jsonResult.getJSONObject("result").optString("password");
            }
        } catch (MalformedURLException e) {
            failed = true;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(String password) {
        super.onPostExecute(password);
        // failed is checked before the password, so a network error reaches onRequestError even
        // though the result is also null.
        if (failed) {
            onRequestError();
        } else if (TextUtils.isEmpty(password)) {
            onNoPassword();
        } else {
            onPasswordReceived(password);
        }
    }

    public abstract void onNoPassword();

    public abstract void onRequestError();

    public abstract void onPasswordReceived(String password);
}
