/*
 * Base fragment for SIP calling through the Linphone core. Subclasses override the empty hook
 * methods to react to call and registration events. A core listener is attached in onStart and
 * detached in onStop; it turns call states into the inCall and hangupPending flags and fires the
 * matching hook. Runtime permissions are requested one at a time, and each grant re-enters the
 * chain until onPermissionsGranted runs. Helpers route audio, mute the mic, hang up, place calls,
 * save a SIP account and derive a device identifier from stored prefs, the SIM line number or the
 * Android ID.
 */
package app.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.mediastream.Log;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Logger;

public class LinphoneCallActivity extends BaseFragment {
	/**
	 * Reset on every resume, so the first RegistrationOk after a resume fires onRegistrationState
	 * exactly once.
	 */
	private boolean registered = false;
	/**
	 * Set when an outgoing call starts and cleared only by hangUp; onResume hangs up while it is
	 * set.
	 */
	protected boolean hangupPending = false;
	/**
	 * True from StreamsRunning until the next outgoing-init, ringing, end or release state.
	 */
	protected boolean inCall;

	protected void onPermissionsGranted() {
	}

	protected void onCallEnded() {
	}

	protected void onCallOutgoing() {
	}

	protected void onCallStreaming() {
	}

	public LinphoneCallActivity() {
	}

	protected void onRegistrationState(LinphoneCore lc,
			LinphoneProxyConfig cfg,
			LinphoneCore.RegistrationState state, String smessage) {
	}

	private LinphoneCoreListenerBase coreListener = new LinphoneCoreListenerBase() {
		@Override
		public void callState(LinphoneCore lc, LinphoneCall call,
				LinphoneCall.State state, String message) {
			Logger.logVerbose("callState", state.toString());
			// An outgoing call marks hangupPending, so the next onResume ends it unless hangUp has
			// already run.
			if (state == LinphoneCall.State.OutgoingRinging || state == LinphoneCall.State.OutgoingInit) {
				inCall = false;
				hangupPending = true;
				onCallOutgoing();
			} else if (state == LinphoneCall.State.CallReleased || state == LinphoneCall.State.CallEnd) {
				inCall = false;
				onCallEnded();
			} else if (state == LinphoneCall.State.StreamsRunning) {
				inCall = true;
				onCallStreaming();
			}
		}

		@Override
		public synchronized void registrationState(LinphoneCore lc,
				LinphoneProxyConfig cfg,
				LinphoneCore.RegistrationState state, String smessage) {
			super.registrationState(lc, cfg, state, smessage);
			// The state name is compared ignoring case; later RegistrationOk events are skipped
			// until onResume clears registered.
			if (!registered && state.toString().equalsIgnoreCase("RegistrationOk")) {
				registered = true;
				onRegistrationState(lc, cfg, state, smessage);
			}
		}
	};

	@SuppressLint("MissingPermission")
	private String getPhoneNumber() {
		TelephonyManager tMgr = (TelephonyManager) hostContext.getSystemService(Context.TELEPHONY_SERVICE);
		String mPhoneNumber = null;
		// The result is null without READ_PHONE_STATE, or when the SIM reports an empty number.
		if (hasPhoneStatePermission()) {
			mPhoneNumber = tMgr.getLine1Number();
			if (!TextUtils.isEmpty(mPhoneNumber)) {
				return mPhoneNumber;
			}
		}
		return null;
	}

	private boolean hasCallPermission() {
		return ContextCompat.checkSelfPermission(hostContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean hasPhoneStatePermission() {
		return ContextCompat.checkSelfPermission(hostContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean hasRecordAudioPermission() {
		return ContextCompat.checkSelfPermission(hostContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks for one missing permission per call, in a fixed order: RECORD_AUDIO (code 1),
	 * CALL_PHONE (2), READ_PHONE_STATE (3). onRequestPermissionsResult calls back here after each
	 * grant, so with none held three dialogs appear in turn before onPermissionsGranted runs.
	 */
	public void requestPermissions() {
		// Below API 23 permissions are granted at install time, so the hook runs at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!hasRecordAudioPermission()) {
				hostContext.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
			} else if (!hasCallPermission()) {
				hostContext.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
			} else if (!hasPhoneStatePermission()) {
				hostContext.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
			} else {
				onPermissionsGranted();
			}
		} else {
			onPermissionsGranted();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registered = false;
		if (hangupPending) {
			hangUp();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onStop() {
		// The manager may already be gone when the fragment stops, and then there is no core to
		// detach from.
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(coreListener);
		}

		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();

		// If the core is unavailable at start, no listener is attached and no call or registration
		// hooks fire until the next start.
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(coreListener);
		}
	}

	protected void setSpeakerOn(boolean value) {
		if (value)
			LinphoneManager.getInstance().routeAudioToSpeaker();
		else
			LinphoneManager.getInstance().routeAudioToReceiver();
	}

	protected void setMicMuted(boolean value) {
		LinphoneManager.getLc().muteMic(value);
	}

	/**
	 * Ends the current call if there is one, else the conference if one is active, else every
	 * call.
	 */
	protected void hangUp() {
		hangupPending = false;

		LinphoneCore lc = LinphoneManager.getLc();
		LinphoneCall currentCall = lc.getCurrentCall();

		if (currentCall != null) {
			lc.terminateCall(currentCall);
		} else if (lc.isInConference()) {
			lc.terminateConference();
		} else {
			lc.terminateAllCalls();
		}
	}

	/**
	 * With no stored user id, it returns the SIM number or else ANDROID_ID. With a user id, it
	 * prefers the stored phone number, then the SIM number, then the user id itself. Example: user
	 * id "u1", with no stored phone and an empty SIM number, gives "u1".
	 */
	protected String getDeviceId(Context context) {
		String userId = AppPrefs.getUserId(context);
		String phoneNumber = AppPrefs.getPhoneNumber(hostContext);

		if (TextUtils.isEmpty(userId)) {
			phoneNumber = getPhoneNumber();
			if (TextUtils.isEmpty(phoneNumber)) {
				return Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} else {
				return phoneNumber;
			}

		} else {
			if (!TextUtils.isEmpty(phoneNumber)) {
				return phoneNumber;
			}
			phoneNumber = getPhoneNumber();
			if (!TextUtils.isEmpty(phoneNumber)) {
				return phoneNumber;
			}
			return userId;
		}
	}

	public void placeCall(String number, String displayName) {
		LinphoneManager.getInstance().newOutgoingCall(number, displayName);
	}

	public void createAccount(String username, String userId, String passwd,
			String displayName, String ha1, String prefix,
			String domain, LinphoneAddress.TransportType transport) {
		// The identity takes the form sip:username@domain from the cleaned username and domain;
		// the parsed address is discarded, so a parse failure is only logged.
		String identity = "sip:" + LinphoneUtils.getDisplayableUsernameFromAddress(username) + "@" + LinphoneUtils.getDisplayableUsernameFromAddress(domain);
		try {
			LinphoneCoreFactory.instance().createLinphoneAddress(identity);
		} catch (LinphoneCoreException e) {
			Log.e(e);
		}

		LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLc())
				.setUsername(LinphoneUtils.getDisplayableUsernameFromAddress(username))
				.setDomain(LinphoneUtils.getDisplayableUsernameFromAddress(domain)).setHa1(ha1)
				.setUserId(userId).setDisplayName(displayName).setPassword(passwd);
		String outbound = "";
		// A null prefix or transport leaves the builder's own setting in place.
		if (prefix != null) {
			builder.setPrefix(prefix);
		}
		if (!TextUtils.isEmpty(outbound)) {
			builder.setProxy(outbound).setOutboundProxyEnabled(true).setAvpfRRInterval(5);
		}

		if (transport != null) {
			builder.setTransport(transport);
		}
		try {
			// A save failure is logged and not reported to the caller.
			builder.saveNewAccount();
		} catch (LinphoneCoreException e) {
			Log.e(e);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial or an empty result stops the chain, so onPermissionsGranted is not reached.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			requestPermissions();
		}
	}

}
