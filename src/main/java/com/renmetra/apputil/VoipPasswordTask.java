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

/**
 * Fetches the VOIP password for the user path given as the first execute argument. It reports
 * exactly one of three outcomes on the UI thread.
 */
public abstract class VoipPasswordTask extends AsyncTask<String, Void, String> {

    /**
     * Set only on URL or I/O errors. JSON errors and non-200 responses leave it false, so they
     * surface as onNoPassword.
     */
    private boolean failed;


    @Override
    protected String doInBackground(String... args) {
        String strUrl = args[0];
        //get json from the VOIP user endpoint
        try {
            URL obj = new URL(MFAApplication.getVOIPBaseUrl() + "/user/" + strUrl);
            Logger.logVerbose("VOIP", "Get ws url : " + obj.toString());

            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            conn.setRequestMethod("GET");
            int status_code = conn.getResponseCode();
            if (status_code == HttpURLConnection.HTTP_OK) {
                //Get password from the string representation of the result.
                String strResponse = AppPrefs.readStreamToString(conn.getInputStream());
                JSONObject jsonResult = new JSONObject(strResponse);
                // The password is read only when result_code is 1. Otherwise null is returned.
                boolean blnStatus = (jsonResult.optInt("result_code") == 1);
                if (blnStatus)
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
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A request error takes priority. A null or empty password goes to onNoPassword.
        if (failed) {
            onRequestError();
        } else if (TextUtils.isEmpty(s)) {
            onNoPassword();
        } else {
            onPasswordReceived(s);
        }
    }

    public abstract void onNoPassword();

    public abstract void onRequestError();

    public abstract void onPasswordReceived(String s);
}
