/*
 * Drives the login screen: it validates email, password and secret-word input and sends a
 * CheckLogin request, or gets an email and name from Facebook, Google or LinkedIn sign-in and
 * sends a checkSocialLogin request. Both requests go through WebServiceRequest with this fragment
 * as the ResultCallback, and onSuccess tells them apart by request id 1 or 2. A successful answer
 * stores the account in AppPrefs and pops the back stack. A social answer of 2, or a social
 * account with no email, opens a sign-up web page carrying the name fields kept here. Sign-in
 * results come back through onActivityResult, routed by request code.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.AppsFlyerEvents;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.HelpScreenActivity;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.LinkedInLoginActivity;
import com.renmetra.mfaandroid.MFAApplication;
import com.renmetra.model.LinkedInLoginResponse;
import com.renmetra.webservice.response.model.LoginResponse;
import com.renmetra.webservice.response.model.SocialLoginResponse;
import com.mallforafrica.mfa.R;

import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener, ResultCallback {

    /**
     * Created only when the Facebook button is tapped; onActivityResult forwards every request
     * code other than the Google and LinkedIn ones to it.
     */
    CallbackManager callbackManager;
    private EditText usernameField, passwordField, secretWordField;
    private CheckBox autoLoginCheckBox;
    private Button loginButton;
    private HomeActivity homeActivity;
    private View rootView;
    private Class<?> signUpTargetClass;
    /**
     * Set by performSocialLogin and read later by buildSignUpUrl and the sign-up branch of
     * onSuccess, so the social profile is carried across the asynchronous request.
     */
    private String firstName, lastName, email;
    private GoogleSignInClient googleSignInClient;

    /**
     * Builds a client that asks for an ID token for the web client id in resources and for the
     * user's email; onCreate calls this so the client exists before the Google button or onStop
     * uses it.
     */
    private void configureGoogleSignIn() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestIdToken(
                getString(R.string.default_web_client_id));
        builder.requestEmail();
        GoogleSignInOptions gso = builder.build();

        googleSignInClient = GoogleSignIn.getClient(homeActivity, gso);
    }


    /**
     * Checks in a fixed order (username present, username a valid email, password present, secret
     * word present) and shows the alert for the first check that fails, so one tap gives at most
     * one alert; returns true only when all pass. Trimming is applied for the checks only, not to
     * the fields.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(usernameField.getText().toString().trim())) {
            UiUtils.showAlertDialog(null, getString(R.string.alert_enter_login),
                    getActivity(), null);
        } else if (!UiUtils.isValidEmail(usernameField.getText().toString().trim())) {
            UiUtils.showAlertDialog(null, getString(R.string.alert_enter_valid_email),
                    getActivity(), null);
        } else if (TextUtils.isEmpty(passwordField.getText().toString()
                .trim())) {
            UiUtils.showAlertDialog(null, getString(R.string.alert_enter_password),
                    getActivity(), null);
        } else if (TextUtils.isEmpty(secretWordField.getText().toString()
                .trim())) {
            UiUtils.showAlertDialog(null, getString(R.string.alert_enter_secret),
                    getActivity(), null);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Launches the LinkedIn login activity with the app's client id, secret and redirect URI; its
     * result comes back under request code 3672, which onActivityResult matches.
     */
    private void startLinkedInLogin() {
        Intent linkedInIntent = new Intent(homeActivity, LinkedInLoginActivity.class);
        linkedInIntent.putExtra("client_id", MFAApplication.getLinkedInId());
        linkedInIntent.putExtra("client_secret", MFAApplication.getLinkedInSecret());
        linkedInIntent.putExtra("redirect_uri", MFAApplication.getLinkedInRedirectURI());
        startActivityForResult(linkedInIntent, 3672);
    }

    /**
     * Leaves the login screen after success. With two or more back stack entries it looks at the
     * one below the top (count 3 checks index 1); if that entry's tag finds a WebViewFragment it
     * pops everything above the CategoryFilterFragment entry, with flag 0 keeping that entry,
     * otherwise it pops one entry.
     */
    private void navigateAfterLogin() {
        int backStackCount = homeActivity.fragmentManager.getBackStackEntryCount();
        if (backStackCount > 1) {
            // When login was opened on top of a web view, go back to the category list instead
            String previousFragmentName = homeActivity.fragmentManager.getBackStackEntryAt(backStackCount - 2).getName();
            if (homeActivity.fragmentManager.findFragmentByTag(previousFragmentName) instanceof WebViewFragment) {
                homeActivity.fragmentManager.popBackStack(CategoryFilterFragment.class.getName(), 0);
                return;
            }
        }

        homeActivity.fragmentManager.popBackStack();

    }

    /**
     * Called from onStop; the sign-out result is ignored and any exception thrown while starting
     * it is caught and dropped.
     */
    private void signOutGoogle() {
        try {
            googleSignInClient.signOut()
                    .addOnCompleteListener(homeActivity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                        }
                    });
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the field values untrimmed, with the device token; request id 1 lets onSuccess route
     * the LoginResponse.
     */
    private void callLoginApi() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("module", "CheckLogin");
        requestParams.put("Username", usernameField.getText().toString());
        requestParams.put("Password", passwordField.getText().toString());
        requestParams.put("SecretWord", secretWordField.getText().toString());
        requestParams.put("tDeviceToken", AppPrefs.getRegistrationId(homeActivity));
        requestParams.put("eDeviceId", "android");
        requestParams.put("eFromBayApp", "No");
        new WebServiceRequest(homeActivity, requestParams, true, 1, LoginResponse.class, this).execute();
    }

    /**
     * Appends the device token and the URL-encoded first and last names to the register URL;
     * callers add the email parameter, and the names come from the last performSocialLogin call.
     */
    private String buildSignUpUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppPrefs.registerUrl)
                .append("&tDeviceToken=")
                .append(AppPrefs.getRegistrationId(homeActivity))
                .append("&first_name=").append(Uri.encode(firstName))
                .append("&last_name=").append(Uri.encode(lastName));
        return stringBuilder.toString();
    }

    @Override
    public void onDestroyView() {
        // Logs out of the Facebook SDK whenever the view is torn down, so no Facebook session
        // outlives this screen.
        if (com.facebook.login.LoginManager.getInstance() != null) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Signs out of Google each time the fragment stops, so a later Google sign-in does not
        // silently reuse the last account.
        signOutGoogle();
    }

    /**
     * Opens the forgot-password page in a WebViewFragment whose fragment class is set to
     * LoginFragment.
     */
    public void openForgotPassword() {
        WebViewFragment webViewFragment = WebViewFragment.newInstance(AppPrefs.forgotPassUrl, "Forgot Password", null);
        webViewFragment.setFragmentClass(LoginFragment.class);
        homeActivity.showFragment(webViewFragment);
    }

    public void openHowItWorks() {
        Intent intent = new Intent(getActivity(), HelpScreenActivity.class);
        intent.putExtra(HelpScreenActivity.showCheckboxKey, false);
        startActivity(intent);
    }

    protected void attemptLogin() {
        if (validateInput()) {
            callLoginApi();
        }
    }

    /**
     * Persists the trimmed credentials as typed, the server's user id and the auto-login choice;
     * called only after a successful CheckLogin response, while the fields still hold what was
     * sent.
     */
    private void saveLoginPreferences(String userId) {
        AppPrefs.setEmail(homeActivity, usernameField.getText().toString().trim());
        AppPrefs.setPassword(homeActivity, passwordField.getText().toString().trim());
        AppPrefs.setUserId(homeActivity, String.valueOf(userId));
        AppPrefs.setSecretWord(homeActivity, secretWordField.getText().toString().trim());
        AppPrefs.setAutoLogin(homeActivity, autoLoginCheckBox.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because configureGoogleSignIn and every later call use it as context; the cast
        // requires the host to be a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        configureGoogleSignIn();
    }

    /**
     * Shows the sign-up web page and hands it signUpTargetClass, which stays null unless
     * setSignUpTargetClass was called first.
     */
    public void openSignUp(String url) {
        WebViewFragment webViewFragment = WebViewFragment.newInstance(url, getString(R.string.title_sign_up), null);
        webViewFragment.setFragmentClass(signUpTargetClass);
        homeActivity.showFragment(webViewFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes null as the activity's back handler, unlike NotificationFragment, which registers
        // itself.
        homeActivity.setBackHandler(null);
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Tapping anywhere on the background hides the keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(homeActivity, rootView);
            }
        });
        rootView.findViewById(R.id.drawerbutton).setVisibility(View.GONE);
        autoLoginCheckBox = (CheckBox) rootView.findViewById(R.id.rad_auto_login_selector);
        // Restores the saved auto-login choice into the checkbox.
        autoLoginCheckBox.setChecked(AppPrefs.isAutoLogin(homeActivity));
        usernameField = (EditText) rootView.findViewById(R.id.edt_username);
        passwordField = (EditText) rootView.findViewById(R.id.edt_password);
        secretWordField = (EditText) rootView.findViewById(R.id.edt_secret_word);

        setTitle("LOGIN", rootView);

        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(homeActivity, v);
                attemptLogin();
            }
        });
        rootView.findViewById(R.id.btn_create_new_account)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.hideKeyboard(homeActivity, v);
                        // Plain sign-up URL with only the device token, since no social profile
                        // exists on this path.
                        String loginUrl = new StringBuilder()
                                .append(AppPrefs.registerUrl)
                                .append("&tDeviceToken=")
                                .append(AppPrefs.getRegistrationId(homeActivity))
                                .toString();
                        // Marks the sign-up as email-based, in the same static field where
                        // performSocialLogin stores the provider name.
                        AppPrefs.emptyValue = "Email";

                        openSignUp(loginUrl);

                    }
                });

        rootView.findViewById(R.id.txt_forgot_login_details)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.hideKeyboard(homeActivity, v);
                        openForgotPassword();
                    }
                });

        rootView.findViewById(R.id.btn_how_it_works)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.hideKeyboard(homeActivity, v);
                        openHowItWorks();
                    }
                });

        rootView.findViewById(R.id.linkedinlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLinkedInLogin();
            }
        });
        rootView.findViewById(R.id.fblogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A LoginButton is created, never added to the layout, and clicked in code, so the
                // custom fblogin view starts the SDK flow; setFragment routes the result to this
                // fragment's onActivityResult.
                LoginButton facebookButton = new LoginButton(homeActivity);
                facebookButton.setFragment(LoginFragment.this);
                facebookButton.setReadPermissions("public_profile");
                // Each tap makes a new CallbackManager, replacing the previous one, and
                // onActivityResult forwards to whichever is current.
                callbackManager = CallbackManager.Factory.create();

                // Callback registration
                facebookButton.registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                handleFacebookToken(loginResult.getAccessToken());
                            }

                            @Override
                            public void onCancel() {
                                Logger.logVerbose("FB", "FB response : onCancel");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Logger.logVerbose("FB", "FB : " + exception.getMessage());
                                showToast("Facebook not responding. Please try after some time.");
                            }
                        });

                facebookButton.performClick();
            }
        });

        View btnGoogleSignIn = rootView.findViewById(R.id.sign_in_button);
        btnGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // Request code 101 routes the result to handleGoogleSignInResult.
                startActivityForResult(signInIntent, 101);
            }
        });

        // The Done key on the last field runs the same path as the login button; returning false
        // still lets the keyboard handle the action.
        secretWordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Sets the fragment class handed to the sign-up WebViewFragment; it must be called before the
     * user opens sign-up to take effect.
     */
    public void setSignUpTargetClass(Class<?> target) {
        signUpTargetClass = target;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes pick the provider: 101 for Google, 3672 for LinkedIn, anything else goes
        // to the Facebook callback manager.
        if (requestCode == 101) { // Google
            Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(result);
        } else if (requestCode == 3672) { // LinkedIn
            // A null intent is ignored; otherwise the parcelable response supplies the profile on
            // RESULT_OK, or an error message for any other result code.
            if (data != null) {
                LinkedInLoginResponse response = (LinkedInLoginResponse) data.getParcelableExtra("response");
                if (resultCode == Activity.RESULT_OK) {
                    performSocialLogin(response.getEmailId(), response.getFirstName(), response.getLastName(), "linked In");
                } else {
                    UiUtils.showSimpleAlert(homeActivity, "", response.getMessage());
                }
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Only a successful task is handled; a failed one is only logged. The display name is split on
     * spaces, so "X Y Z" gives first name "X" and last name "Y", and a one-word name gives an
     * empty last name. An ApiException only prints its stack trace.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Logger.logVerbose("g+", "handleSignInResult:" + completedTask.isSuccessful());

        if (completedTask.isSuccessful()) {
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);


                if (!TextUtils.isEmpty(account.getDisplayName())) {
                    String fullName[] = account.getDisplayName().split(" ");
                    performSocialLogin(account.getEmail(), fullName[0],
                            fullName.length > 1 ? fullName[1] : "", "Google");
                } else {
                    performSocialLogin(account.getEmail(), "", "", "Google");
                }

            } catch (ApiException e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Fetches the user's own profile from the Graph API with id, name, email, first and last name
     * fields; optString yields an empty string for a missing email, which performSocialLogin turns
     * into the sign-up path.
     */
    public void handleFacebookToken(final AccessToken token) {
        final GraphRequest request = GraphRequest.newMeRequest(token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, final GraphResponse response) {

                        Logger.logVerbose("FB", "Fb response : " + object.toString());
                        String email = object.optString("email");
                        String firstName = object.optString("first_name");
                        String lastName = object.optString("last_name");

                        performSocialLogin(email, firstName, lastName, "Facebook");

                    }
                });
        final Bundle fbRequestParameters = new Bundle();
        fbRequestParameters.putString("fields", "id,name,email,first_name,last_name");
        request.setParameters(fbRequestParameters);
        request.executeAsync();
    }

    /**
     * Stores the names for later sign-up URLs and the provider label in AppPrefs.emptyValue. With
     * no email the sign-up page opens at once with an empty email parameter; otherwise the email
     * is kept for a possible sign-up redirect and checkSocialLogin is sent with request id 2.
     */
    private void performSocialLogin(String email, String firstName, String lastName, String fromLogin) {
        this.firstName = firstName;
        this.lastName = lastName;
        AppPrefs.emptyValue = fromLogin;

        if (TextUtils.isEmpty(email)) {
            String url = new StringBuilder().append(buildSignUpUrl()).append("&email=")
                    .toString();
            openSignUp(url);
        } else {
            this.email = email;
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("module", "checkSocialLogin");
            requestParams.put("Email", email);
            requestParams.put("tDeviceToken", AppPrefs.getRegistrationId(homeActivity));
            new WebServiceRequest(homeActivity, requestParams, true, 2, SocialLoginResponse.class, this).execute();


        }

    }

    /**
     * Request 1 handles the LoginResponse and then reaches the SocialLoginResponse check below,
     * which its type test skips; request 2 only breaks out so that check handles it; any other id
     * returns early.
     */
    @Override
    public void onSuccess(Object data, int requestId) {

        switch (requestId) {
            case 1:
                if (data instanceof LoginResponse) {
                    LoginResponse loginResponse = (LoginResponse) data;
                    if (loginResponse.isSuccess()) {
                        saveLoginPreferences(loginResponse.getCusomerId() + "");
                        AppPrefs.setPhoneNumber(homeActivity, loginResponse.getPhoneNumber());
                        AppPrefs.setBalance(homeActivity, loginResponse.getBalance());
                        AppPrefs.setUsername(homeActivity, loginResponse.getUserName());
                        AppPrefs.setFromLogin(homeActivity, true);
                        // Server yes/no strings become booleans case-insensitively, so "YES" and
                        // "yes" both give true.
                        AppPrefs.setDonationStatus(homeActivity, loginResponse.getDonationStatus().equalsIgnoreCase("yes"));
                        AppPrefs.setNotificationEnabled(homeActivity, loginResponse.getPushNotification()
                                .equalsIgnoreCase("yes"));
                        AppPrefs.saveUserCountryId(homeActivity,
                                loginResponse.getCountryId(), true);

                        AppPrefs.setUserCountryCode(homeActivity, loginResponse.getCountryCode());

                        navigateAfterLogin();
                    } else {
                        UiUtils.showAlertDialog("", loginResponse.getMessage(), homeActivity, null);
                    }
                }
                break;
            case 2:
                break;
            default:
                return;
        }

        if (data instanceof SocialLoginResponse) {
            SocialLoginResponse response = (SocialLoginResponse) data;
            if (response.getSuccess() == 1) {
                AppPrefs.setUserId(homeActivity, response.getUserId());
                AppPrefs.setEmail(homeActivity, response.getEmail());
                AppPrefs.setPassword(homeActivity, response.getPassword());
                AppPrefs.setSecretWord(homeActivity, response.getSecret());
                AppPrefs.setBalance(homeActivity, response.getBalance());
                AppPrefs.setUsername(homeActivity, response.getUserName());
                AppPrefs.setFromLogin(homeActivity, true);
                AppPrefs.setNotificationEnabled(homeActivity, response.getPushNotification()
                        .equalsIgnoreCase("yes"));
                AppPrefs.saveUserCountryId(homeActivity, response.getCountryId(), true);

                AppPrefs.setPhoneNumber(homeActivity, response.getPhoneNumber());
                AppPrefs.setUserCountryCode(homeActivity, response.getCountryCode());


                AppsFlyerEvents.logLogin(homeActivity);
                navigateAfterLogin();
            } else if (response.getSuccess() == 2) {
                String url = new StringBuilder().append(buildSignUpUrl())
                        .append("&email=").append(Uri.encode(email, "@"))
                        .toString();
                openSignUp(url);
            } else {
                UiUtils.showAlertDialog("", response.getMessage(), homeActivity, null);
            }
        }

    }

    @Override
    public void onError(String errorMessage, int requestCode) {

    }
}
