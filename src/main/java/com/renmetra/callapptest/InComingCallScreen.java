/*
 * Screen for a ringing incoming call. On each resume it registers a call-state listener and looks
 * up the first call in IncomingReceived state, finishing at once if none exists. The listener
 * closes the screen when that same call object reaches CallEnd, and removing it in onPause stops
 * events while hidden. The static instance stays set from onCreate until onDestroy, so isRunning
 * also reports true while paused.
 */
package com.renmetra.callapptest;

import android.app.Activity;
import android.os.Bundle;

import org.linphone.LinphoneManager;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.mediastream.Log;

public class InComingCallScreen extends Activity {
	private static InComingCallScreen instance;

	private LinphoneCall incomingCall;

	/**
	 * Calls are compared by reference, so only the call found in findIncomingCall can finish this
	 * screen.
	 */
	private LinphoneCoreListenerBase callListener = new LinphoneCoreListenerBase() {
		@Override
		public void callState(LinphoneCore lc, LinphoneCall call,
				LinphoneCall.State callState, String message) {
			if (callState == LinphoneCall.State.StreamsRunning) {
				Log.e("CallIncommingActivity - onCreate -  State.StreamsRunning - speaker = "
						+ LinphoneManager.getLc().isSpeakerEnabled());

				// Feeds the current speaker setting back to enableSpeaker, so the value is
				// reapplied, not changed.
				LinphoneManager.getLc().enableSpeaker(LinphoneManager.getLc().isSpeakerEnabled());
			}
			if (callState == LinphoneCall.State.OutgoingRinging
					|| callState == LinphoneCall.State.OutgoingInit) {

			} else if (callState == LinphoneCall.State.CallReleased
					|| callState == LinphoneCall.State.CallEnd) {

			} else if (callState == LinphoneCall.State.StreamsRunning) {
			}

			if (call == incomingCall) {
				if (LinphoneCall.State.CallEnd == callState) {
					finish();
				}
			}
		}
	};

	public static boolean isRunning() {
		return instance != null;
	}

	private void findIncomingCall() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			// Stops at the first match, so with several ringing calls only the first one listed is
			// tracked.
			for (LinphoneCall call : LinphoneUtils.getLinphoneCalls(LinphoneManager.getLc())) {
				if (LinphoneCall.State.IncomingReceived == call.getState()) {
					incomingCall = call;
					incomingCall.getRemoteAddress();
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onPause() {

		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(callListener);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		instance = this;
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(callListener);
		}
		
		// Cleared first so a call kept from an earlier resume cannot satisfy the check below.
		incomingCall = null;
		findIncomingCall();
		if (incomingCall == null) {
			Log.d("Couldn't find incoming call");
			finish();
		}
	}

	public static InComingCallScreen getInstance() {
		return instance;
	}

}
