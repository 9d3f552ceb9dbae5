/*
 * Signs a user in with LinkedIn's OAuth authorization-code flow inside a WebView and returns the
 * outcome to the caller. The authorization page is loaded with the client id and redirect URI from
 * the launching intent. When a page load starts on a URL matching redirectPattern, the code from
 * its query is exchanged for an access token. The profile names and then the email address are
 * fetched next, each step started from the previous step's success callback. A
 * LinkedInLoginResponse filled along the way becomes the result's "response" extra, with RESULT_OK
 * after the email, or RESULT_CANCELED and a message at the first failure.
 */
package com.renmetra.mfaandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.ui.binding.ProgressWebBinding;
import app.webservice.LinkedInApi;

import com.renmetra.apputil.Logger;
import com.renmetra.model.LinkedInLoginResponse;
import com.mallforafrica.mfa.R;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LinkedInLoginActivity extends FragmentActivity {

    private String clientId;
    private String clientSecret;
    /**
     * Sent both in the authorization URL and in the token request; the OAuth flow requires the two
     * values to be identical.
     */
    private String redirectUri;

    private ProgressWebBinding binding;

    /**
     * Created in fetchProfile against the api host and reused by fetchEmail, so fetchEmail works
     * only after fetchProfile has run.
     */
    private LinkedInApi linkedInApi;

    /**
     * Matches the whole URL, over http or https, on the host in the pattern; a page load starting
     * there ends the web part of the flow.
     */
    private Pattern redirectPattern;

    private ProgressDialog progressDialog;

    /**
     * Filled step by step: first and last name from the profile, then the email, then the success
     * flag and message.
     */
    private LinkedInLoginResponse response;

    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_linkedin_login);
        redirectPattern = Pattern.compile("^http(s)*:\\/\\/www.storefront.example.*$");
        Intent intent = getIntent();
        clientId = intent.getStringExtra("client_id");
        clientSecret = intent.getStringExtra("client_secret");
        redirectUri = intent.getStringExtra("redirect_uri");

        response = new LinkedInLoginResponse();

        configureWebView(binding.webView);
        binding.webView.setWebChromeClient(new LinkedInWebChromeClient());
        binding.webView.setWebViewClient(new LinkedInWebViewClient());

        loadAuthorizationPage();
    }

    /**
     * JavaScript and the web database are turned on for the sign-in page, which is laid out with a
     * wide viewport.
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDatabaseEnabled(true);
    }

    private void loadAuthorizationPage() {
        // response_type=code asks for an authorization code on the redirect, and the two scopes
        // cover the later profile and email requests.
        String url = "https://www.linkedin.com/oauth/v2/authorization" +
                "?response_type=code" +
                "&client_id=" + clientId +
                "&redirect_uri=" + redirectUri +
                "&scope=r_liteprofile%20r_emailaddress";
        binding.webView.loadUrl(url);
    }

    /**
     * The message can be null when the failing exception carries none; the caller receives
     * RESULT_CANCELED with it.
     */
    private void finishWithError(String errorMsg) {
        dismissProgress();
        response.setSuccess(false);
        response.setMessage(errorMsg);
        Intent intent = new Intent();
        intent.putExtra("response", response);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * The progress dialog has already been dismissed by fetchEmail's callback before this runs.
     */
    private void finishWithSuccess() {
        response.setSuccess(true);
        Intent intent = new Intent();
        intent.putExtra("response", response);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Uses its own client on the www host, separate from the api host used for the profile and
     * email.
     */
    private void exchangeCodeForToken(String code) {
        OkHttpClient okHttpClient;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://www.linkedin.com");
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();

        // Form fields of the token request: the code from the redirect plus the same redirect URI
        // and the client credentials.
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("redirect_uri", redirectUri);
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);

        LinkedInApi api = retrofit.create(LinkedInApi.class);
        Call<ResponseBody> call = api.fetchAccessToken(params);
        // Retrofit delivers these callbacks on the main thread on Android, so they may touch the
        // dialog and finish the activity.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // The token is kept in a field because both later requests build their
                        // Authorization header from it.
                        accessToken = json.optString("access_token");
                        fetchProfile();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        finishWithError(e.getMessage());
                    }
                } else {
                    finishWithError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("tag", "error : " + t.toString());
                finishWithError(t.getMessage());
            }
        });
        // Called after enqueue, but the callback is posted to the main thread and cannot run
        // before this returns, so the dialog is up before any result arrives.
        showProgress();
    }

    /**
     * No converter is added, since the body is read as a raw ResponseBody and parsed with
     * org.json.
     */
    private void fetchProfile() {
        OkHttpClient okHttpClient;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        okHttpClient = builder.build();


        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://api.linkedin.com");
        retrofitBuilder.client(okHttpClient);

        Retrofit retrofit = retrofitBuilder.build();

        linkedInApi = retrofit.create(LinkedInApi.class);
        Call<ResponseBody> call = linkedInApi.fetchProfile(authorizationHeader());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body().string());
                        // Each name is a map from locale keys to strings, and the key comes from
                        // the field's preferredLocale; e.g. language "fr" and country "CA" give
                        // "fr_CA".
                        String lastName = json.optJSONObject("lastName")
                                .optJSONObject("localized")
                                .optString(localeKey(json.optJSONObject("lastName")));
                        String firstName = json.optJSONObject("firstName")
                                .optJSONObject("localized")
                                .optString(localeKey(json.optJSONObject("firstName")));
                        LinkedInLoginActivity.this.response.setFirstName(firstName);
                        LinkedInLoginActivity.this.response.setLastName(lastName);
                        // The names must be stored before fetchEmail, whose success finishes the
                        // activity.
                        fetchEmail();
                    } else {
                        finishWithError(response.message());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    finishWithError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("tag", "Error : " + t.toString());
                finishWithError(t.getMessage());
            }
        });
    }

    /**
     * A token "abc", for example, gives "Bearer abc".
     */
    private String authorizationHeader() {
        return "Bearer " + accessToken;
    }

    private void fetchEmail() {
        Call<ResponseBody> call = linkedInApi.fetchEmailAddress(authorizationHeader());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first because this is the last network step, whether it succeeds or
                // fails.
                dismissProgress();
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body().string());
                        // The email sits at elements[0]."handle~".emailAddress; an empty elements
                        // array makes getJSONObject throw JSONException, which ends in
                        // finishWithError.
                        String email = json.optJSONArray("elements")
                                .getJSONObject(0)
                                .optJSONObject("handle~")
                                .optString("emailAddress");
                        LinkedInLoginActivity.this.response.setEmailId(email);

                        finishWithSuccess();
                    } else {
                        finishWithError(response.message());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    finishWithError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                finishWithError(t.getMessage());
            }
        });
    }

    /**
     * One dialog is reused, and a dialog that is already showing is not shown again, so repeated
     * calls do not stack dialogs.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(R.string.wait));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // The key of a localized profile field's preferred locale, e.g. "de_DE"; "en_US" when it names none.
    private static String localeKey(JSONObject field) {
        JSONObject locale = field.optJSONObject("preferredLocale");
        return locale == null ? "en_US" : locale.optString("language") + "_" + locale.optString("country");
    }

    // Drops the query so authorization codes in redirect URLs stay out of the log.
    private static String withoutQuery(String url) {
        return url == null ? null : url.split("\\?")[0];
    }

    /**
     * Watches page starts for the redirect and drives the progress bar.
     */
    private class LinkedInWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            binding.progressBar.setVisibility(View.INVISIBLE);
            Logger.logVerbose("onPageFinished", "url : " + withoutQuery(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logVerbose("onPageStarted", "url : " + withoutQuery(url));
            // The check runs when a load starts, before the redirect target is rendered, and
            // stopLoading keeps that page from loading.
            Matcher redirectMatcher = redirectPattern.matcher(url);
            if (redirectMatcher.matches()) {
                binding.webView.stopLoading();
                Uri uri = Uri.parse(url);
                // With a code the flow continues. Otherwise the provider's error_description is
                // used, with "user+cancelled" becoming "user cancelled" because getQueryParameter
                // leaves '+' as is. When there is no description, a generic message is used.
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    exchangeCodeForToken(code);
                } else {
                    String errorDescription = uri.getQueryParameter("error_description");
                    if (!TextUtils.isEmpty(errorDescription)) {
                        errorDescription = errorDescription.replace("+", " ");
                    } else {
                        errorDescription = getString(R.string.msg_error);
                    }
                    finishWithError(errorDescription);
                }
            } else {
                // Any other page shows the progress bar from zero; onProgressChanged advances it
                // and onPageFinished hides it.
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(0);
            }
        }
    }

    private class LinkedInWebChromeClient extends WebChromeClient {


        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {

            String message = cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId();
            Logger.logError("ProductWebview", message);
            // Returning true marks the console message as handled, so the WebView does not log it
            // again itself.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            binding.progressBar.setProgress(newProgress);
        }
    }
}
