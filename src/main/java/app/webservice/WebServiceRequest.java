/*
 * Sends one encrypted form POST to the web service and hands the decrypted, XML-parsed reply to a
 * ResultCallback. The constructor stores the request and shows the progress dialog. execute then
 * copies the params, lets prepareParams encode keys, encrypt values and add the session token and
 * a checksum, and enqueues the call with this object as the Retrofit callback. onResponse decrypts
 * the body and reads it first as a WSToken to choose between regenerating the token, alerting on a
 * checksum failure, or parsing the reply as responseClass for the listener. When the token must be
 * regenerated, a nested request fetches a new one and, on success, re-runs this same request.
 */
package app.webservice;

import android.app.Activity;
import android.app.ProgressDialog;

import app.webservice.v3.WebServiceApi;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Cipher;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.MFAApplication;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.model.WSToken;
import com.mallforafrica.mfa.R;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebServiceRequest implements Callback<ResponseBody> {

    ProgressDialog progressDialog;
    private ResultCallback listener;
    private Activity activity;
    private Map<String, String> params;
    private int requestCode;
    private Class<?> responseClass;
    private boolean showProgress;
    /**
     * Dialog work goes through this weak reference and is skipped once the activity is gone. The
     * activity field is used for strings, alerts and the stored token.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Shows the dialog at once but sends nothing; execute must be called to enqueue the request.
     */
    public WebServiceRequest(Activity activity, Map<String, String> params, boolean showProgress, int requestCode, Class<?> responseClass, ResultCallback listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
        this.requestCode = requestCode;
        this.responseClass = responseClass;
        this.showProgress = showProgress;
        activityRef = new WeakReference<Activity>(activity);
        showProgressDialog();

    }

    /**
     * Runs a second request with module GenerateToken, no dialog and request code 707. The
     * original request's dialog is left as it was in the meantime.
     */
    private void regenerateToken() {

        Map<String, String> params = new HashMap<>();

        params.put("module", "GenerateToken");
        params.put("status", "Generate");

        new WebServiceRequest(activity, params, false, 707, WSToken.class, new ResultCallback() {

            @Override
            public void onSuccess(Object object, int requestCode) {
                if (object instanceof WSToken) {
                    WSToken wsToken = (WSToken) object;
                    // A success of 1 saves the new token. Any other value reports the token's
                    // message through the onError below.
                    if (wsToken.getSuccess() == 1) {

                        UserSession.saveWsToken(activity, wsToken.getWsToken());

                        // showProgressDialog and execute here belong to the outer request. So the
                        // original params are sent again, and prepareParams reads the newly saved
                        // token.
                        showProgressDialog();
                        execute();
                        return;
                    }
                    onError(wsToken.getMessage(), requestCode);
                }
            }

            // A failed regeneration ends the original request: its dialog goes and its listener hears why.
            @Override
            public void onError(String msg, int requestCode) {
                hideProgressDialog();
                listener.onError(msg, WebServiceRequest.this.requestCode);
            }
        }).execute();

    }

    /**
     * Dismisses any visible dialog first, then reuses one non-cancelable dialog instance per
     * request. Nothing is shown when showProgress is false or the activity has been collected.
     */
    private void showProgressDialog() {
        hideProgressDialog();
        if (activityRef != null && activityRef.get() != null) {
            if (showProgress) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activityRef.get());
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses only while the activity is still reachable and the dialog is showing.
     */
    private void hideProgressDialog() {
        if (activityRef != null && activityRef.get() != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void execute() {

        // prepareParams adds ws_token and ws_checksum to the map it is given. Passing a copy keeps
        // params unchanged, so a re-run after token regeneration starts from the original entries.
        Map<String, String> postParams = new HashMap<>(params);

        // The service is created from the shared Retrofit instance on each call, and the reply
        // arrives in onResponse or onFailure.
        WebServiceApi api = MFAApplication.apiRetrofit.create(WebServiceApi.class);
        Call<ResponseBody> call = api.postRequest(prepareParams(postParams));
        call.enqueue(this);
    }

    /**
     * Same as the overload below, with the session token included.
     */
    public Map<String, String> prepareParams(Map<String, String> params) {
        return prepareParams(params, true);
    }

    /**
     * Keys go through Cipher.encodeKey and values through cipher.encrypt. ws_token and ws_checksum
     * are added with encoded keys but plain values.
     */
    public Map<String, String> prepareParams(Map<String, String> params, boolean wsTokenNeeded) {
        try {

            Cipher cipher = Cipher.getInstance();

            Map<String, String> postParams = new HashMap<String, String>();

            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> pair = iterator.next();
                String encodedKey = Cipher.encodeKey(pair.getKey());
                postParams.put(encodedKey, cipher.encrypt(pair.getValue()));
            }

            if (wsTokenNeeded) {
                String wsToken = UserSession.getWsToken(activity);
                // The plain token is also put into the caller's map so that the checksum below
                // covers it.
                params.put("ws_token", wsToken);

                String encodedKey = Cipher.encodeKey("ws_token");
                postParams.put(encodedKey, wsToken);
            }

            // The checksum is computed from the caller's plain entries, including ws_token when it
            // was added, not from the encoded entries that are sent.
            String checkSum = Cipher.generateChecksum(params);
            String encodedKey = Cipher.encodeKey("ws_checksum");
            postParams.put(encodedKey, checkSum);

            params.put("ws_checksum", checkSum);

            onParamsReady(params);

            return postParams;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If anything throws, the given map is returned as is, with any entries already added to
        // it.
        return params;
    }

    /**
     * This function will get called once all params are ready to push into request
     */
    private void onParamsReady(Map<String, String> params) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        try {

            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // string() reads the whole body. An IOException here lands in the outer catch,
                // which shows the error dialog.
                String result = body.string();
                try {
                    Cipher cipher = Cipher.getInstance();
                    String decryptedString = cipher.decrypt(result.trim());
                    Logger.logVerbose("tag", "Response : " + decryptedString);

                    try {

                        Serializer serializer = new Persister();

                        // Non-strict read: every reply is first parsed as a WSToken, ignoring
                        // elements that class does not declare, to read its status flags.
                        WSToken wsToken = serializer.read(WSToken.class, decryptedString, false);

                        // After regeneration, only the re-run request calls the listener (a failed
                        // regeneration calls its onError).
                        if (wsToken.needToRegenerateToken()) {

                            regenerateToken();
                        } else {
                            // A checksum failure shows the server's message in an alert, and the
                            // listener is not called.
                            if (wsToken.isChecksumFail()) {
                                hideProgressDialog();
                                UiUtils.showSimpleAlert(activity, "Error", wsToken.getMessage());
                            } else {
                                // The same decrypted text is parsed again, this time as the
                                // caller's responseClass. The listener then gets it with the
                                // original request code.
                                Object requestObject = serializer.read(responseClass, decryptedString, false);
                                hideProgressDialog();
                                listener.onSuccess(requestObject, requestCode);
                            }
                        }
                    } catch (IOException e) {

                        // Parse errors show the generic error dialog, and the listener is not
                        // called.
                        hideProgressDialog();
                        AppPrefs.showErrorDialog(activity.getString(R.string.msg_error), activity);
                        e.printStackTrace();

                    } catch (Exception e) {

                        hideProgressDialog();
                        AppPrefs.showErrorDialog(activity.getString(R.string.msg_error), activity);
                        e.printStackTrace();

                    }
                } catch (Exception e) {
                    // A decrypt failure dismisses the dialog and tells the listener, with no alert.
                    hideProgressDialog();
                    listener.onError(activity.getString(R.string.msg_error), requestCode);
                }
            } else {
                // A non-2xx status shows an alert only. listener.onError is called only from
                // onFailure, a decrypt failure and a failed token regeneration.
                hideProgressDialog();
                AppPrefs.showErrorDialog(activity.getString(R.string.msg_error), activity);
            }

        } catch (IOException e) {
            hideProgressDialog();
            AppPrefs.showErrorDialog(activity.getString(R.string.msg_error), activity);
            e.printStackTrace();

        } catch (Exception e) {
            hideProgressDialog();
            AppPrefs.showErrorDialog(activity.getString(R.string.msg_error), activity);
            e.printStackTrace();
        }
    }

    /**
     * Network or conversion failures first tell the listener, passing the throwable's message.
     * Then the error dialog is shown, and an exception while showing it is only logged.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        hideProgressDialog();
        listener.onError(t.getMessage(), requestCode);

        try {
            AppPrefs.showErrorDialog(activity.getString(R.string.msg_error), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
