/*
 * Places a VoIP call to customer care from a data-bound screen, on top of the call handling
 * inherited from LinphoneCallActivity. onActivityCreated wires the buttons and toggles and then
 * requests permissions. Once permissions are granted, a progress dialog stays up while
 * VoipPasswordTask reports a password or none; on none, SipUserTask is asked for one, and either
 * password goes to createAccount. The registration callback hides the dialog and enables the call
 * button, whose click places the call, and the outgoing, streaming and ended callbacks switch
 * layouts and the ripple animation. While the fragment is resumed, a proximity sensor dims the
 * window and disables the controls when something is near.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.CallScreenBinding;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.SipUserTask;
import com.renmetra.apputil.VoipPasswordTask;
import com.renmetra.mfaandroid.MFAApplication;
import com.mallforafrica.mfa.R;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;

public class CallCenterFragment extends LinphoneCallActivity implements View.OnClickListener, SensorEventListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Created on first use and then reused, so at most one dialog instance exists for the
     * fragment.
     */
    private ProgressDialog progressDialog;
    private SensorManager sensorManager;
    /**
     * Stays null when the device has no proximity sensor. In that case onResume never registers a
     * listener and the screen is never dimmed.
     */
    private Sensor proximitySensor;
    /**
     * Assigned in onCreateView. Every later callback reads it, so none of them may run before the
     * view is inflated.
     */
    CallScreenBinding binding;

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the listener registration made in onResume(), so no sensor events reach the window once
        // paused.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // No far reading arrives while paused, so the window is restored here. onResume registers
        // the listener again, and its next reading dims the screen again if still near.
        restoreScreenBrightness();
    }

    /**
     * Disabling the three controls makes touches ignored while the screen is dark.
     */
    private void dimScreen() {
        binding.disconnectButton.setEnabled(false);
        binding.muteToggle.setEnabled(false);
        binding.audioOutputToggle.setEnabled(false);
        WindowManager.LayoutParams params = homeActivity.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // A brightness of 0 is the darkest override. FLAG_KEEP_SCREEN_ON stops the window sleeping
        // during the call.
        params.screenBrightness = 0;
        // Changes made to the attributes object take effect only once they are set back on the
        // window.
        homeActivity.getWindow().setAttributes(params);
    }

    private void restoreScreenBrightness() {
        binding.disconnectButton.setEnabled(true);
        binding.muteToggle.setEnabled(true);
        binding.audioOutputToggle.setEnabled(true);
        WindowManager.LayoutParams params = homeActivity.getWindow().getAttributes();
        // -1 is BRIGHTNESS_OVERRIDE_NONE, which returns brightness to the system setting.
        // FLAG_KEEP_SCREEN_ON is cleared, so the window may sleep again.
        params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.screenBrightness = -1.0f;
        homeActivity.getWindow().setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed, because either value can be null after the lookup in
        // onActivityCreated.
        if (sensorManager != null) {
            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isChecked true means speaker on for the audio-output toggle and microphone muted for the
        // mute toggle.
        switch (compoundButton.getId()) {
            case R.id.btn_audio_output:
                setSpeakerOn(isChecked);
                break;
            case R.id.btn_mute:
                setMicMuted(isChecked);
                break;
        }
    }

    /**
     * The ripple started here keeps running until onCallStreaming stops it.
     */
    @Override
    protected void onCallOutgoing() {
        super.onCallOutgoing();
        binding.callInitLayout.setVisibility(View.GONE);
        binding.callStaredLayout.setVisibility(View.VISIBLE);
        binding.rippleBackground.startRippleAnimation();
    }

    @Override
    protected void onCallStreaming() {
        super.onCallStreaming();
        binding.rippleBackground.stopRippleAnimation();
    }

    /**
     * Calling it repeatedly shows at most one dialog: it creates the dialog once and shows it only
     * when it is not already visible. onPermissionsGranted and prepareCall both call it, and only
     * one dialog appears.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(homeActivity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.msg_pls_wait));
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void startVoipCall(String password) {
        // The device id is passed as both of the first two account arguments. A blank stored
        // username becomes "Guest".
        final String deviceId = getDeviceId(homeActivity);
        final String displayName = AppPrefs.getUsername(homeActivity);
        // Registration uses UDP transport and the domain configured in MFAApplication.
        createAccount(deviceId, deviceId, password, TextUtils.isEmpty(displayName) ? "Guest" : displayName, "", ",", MFAApplication.getVOIPDomain(), LinphoneAddress.TransportType.LinphoneTransportUdp);
    }

    /**
     * Fallback lookup used when VoipPasswordTask reports no password. onSuccess leaves the
     * progress dialog up until onRegistrationState hides it.
     */
    private void fetchSipUser(final String deviceId) {
        new SipUserTask() {
            @Override
            public void onSuccess(String password) {
                startVoipCall(password);
            }

            @Override
            public void onError(String errorMessage) {
                hideProgressDialog();
                AppPrefs.showErrorDialog(errorMessage, homeActivity);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deviceId);
    }

    /**
     * First step of call setup. Each of the three outcomes either continues toward createAccount
     * or hides the dialog and shows an error.
     */
    private void prepareCall(final String deviceId) {
        showProgressDialog();
        new VoipPasswordTask() {
            @Override
            public void onNoPassword() {
                fetchSipUser(deviceId);
            }

            @Override
            public void onPasswordReceived(String password) {
                startVoipCall(password);
            }

            @Override
            public void onRequestError() {
                hideProgressDialog();
                // A fixed generic message is shown because this callback receives no error text.
                AppPrefs.showErrorDialog(getString(R.string.something_went_wrong), homeActivity);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deviceId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call:
                // The button is disabled first so repeated taps cannot start another call.
                // onCallEnded and onRegistrationState enable it again.
                binding.callButton.setEnabled(false);
                // Dials the stored care number and passes the stored username.
                placeCall(AppPrefs.getCareNumber(homeActivity), AppPrefs.getUsername(homeActivity));
                break;
            case R.id.btn_disconnect:
                hangUp();
                break;
        }
    }

    // Proximity sensor: dim the screen and lock the controls while the phone is held to the ear
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first value is the measured distance. Readings under 1 count as near: for example,
        // 0.0 dims the screen and 5.0 restores it.
        float distance = event.values[0];
        Logger.logVerbose("voip", "distance : " + distance);
        if (distance < 1f) {
            dimScreen();
        } else {
            restoreScreenBrightness();
        }
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // This call and the one inside prepareCall still produce a single dialog, because
        // showProgressDialog only shows one.
        showProgressDialog();
        prepareCall(getDeviceId(homeActivity));
    }

    @Override
    public void onCallEnded() {
        // Returns the screen to its pre-call state. Unchecking a toggle that was on fires
        // onCheckedChanged, which turns the speaker off or unmutes the microphone.
        super.onCallEnded();
        binding.callStaredLayout.setVisibility(View.GONE);
        binding.callInitLayout.setVisibility(View.VISIBLE);
        binding.callButton.setEnabled(true);
        binding.muteToggle.setChecked(false);
        binding.audioOutputToggle.setChecked(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either lookup may return null. onResume checks for both cases.
        sensorManager = (SensorManager) homeActivity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        // binding already exists here, because onCreateView ran earlier in the lifecycle.
        binding.disconnectButton.setOnClickListener(this);
        binding.callButton.setOnClickListener(this);
        binding.muteToggle.setOnCheckedChangeListener(this);
        binding.audioOutputToggle.setOnCheckedChangeListener(this);
        // Runs last, after all listeners are wired, so the call flow that starts after the
        // permission grant finds the controls ready.
        requestPermissions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView is not called, so BaseFragment's version, which clears the back
        // handler, does not run from here.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call_customer_care, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back handler is cleared here because onCreateView above skipped the superclass step
        // that does it.
        homeActivity.setBackHandler(null);
        // The layout must contain txt_title for setTitleRes, and drawerbutton for
        // setupDrawerButton below.
        setTitleRes(R.string.call_customer_care, view);
        binding.callDetailsText.setText(AppPrefs.getCareScreenMessage(homeActivity));
        setupDrawerButton(view);
    }

    @Override
    public void onRegistrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String smessage) {
        super.onRegistrationState(lc, cfg, state, smessage);
        // Runs for every reported registration state, success or failure, so either one dismisses
        // the dialog and enables the call button.
        hideProgressDialog();
        binding.callButton.setEnabled(true);
    }
}
