/*
 * Tracks whether the current Linphone call has media flowing, through a call-state listener that
 * is registered with the core only between onResume and onPause. A static instance field points at
 * the live screen: onCreate and onResume set it and onPause clears it, so isRunning and
 * getInstance answer only while the screen is active.
 */
package com.renmetra.callapptest;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

public class CallDialScreen extends Activity {

	private static CallDialScreen instance;
	private boolean callActive;

	/**
	 * Sets callActive true only on StreamsRunning and false on outgoing init, ringing, end and
	 * release; other states leave it as it was.
	 */
	private LinphoneCoreListenerBase callListener = new LinphoneCoreListenerBase() {
		@Override
		public void callState(LinphoneCore lc, LinphoneCall call,
				LinphoneCall.State callState, String message) {
			Log.e("callState", callState.toString());
			if (callState == LinphoneCall.State.OutgoingRinging
					|| callState == LinphoneCall.State.OutgoingInit)
				callActive = false;
			else if (callState == LinphoneCall.State.CallReleased
					|| callState == LinphoneCall.State.CallEnd)
				callActive = false;
			else if (callState == LinphoneCall.State.StreamsRunning) {
				callActive = true;

			}

		}
	};

	public static boolean isRunning() {
		return instance != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

	}

	@Override
	protected void onPause() {

		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(callListener);
		}

		super.onPause();

		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		instance = this;
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(callListener);
		}
	}

	public static CallDialScreen getInstance() {
		return instance;
	}

}
