// Stand-in for org.linphone.LinphoneManager (a class of the linphone-android app, never a library
// artifact). Holds the one LinphoneCore stand-in while LinphoneService runs: the service creates
// it in onCreate and destroys it in onDestroy.
package org.linphone;

import android.content.Context;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public class LinphoneManager {

    private static LinphoneManager instance;

    private final LinphoneCore lc = new LinphoneCore();

    private LinphoneManager() {
    }

    static synchronized void createAndStart(Context context) {
        if (instance == null) {
            instance = new LinphoneManager();
        }
    }

    static synchronized void destroy() {
        if (instance != null) {
            instance.lc.terminateAllCalls();
            instance = null;
        }
    }

    static synchronized boolean isInstantiated() {
        return instance != null;
    }

    public static synchronized LinphoneManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LinphoneManager is not created: LinphoneService is not running");
        }
        return instance;
    }

    public static LinphoneCore getLc() {
        return getInstance().lc;
    }

    public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        return instance == null ? null : instance.lc;
    }

    /** Calls the number at the registered account's domain; the call's states reach the core's listeners. */
    public LinphoneCall newOutgoingCall(String to, String displayName) {
        return lc.invite(to);
    }

    public void routeAudioToSpeaker() {
        lc.enableSpeaker(true);
    }

    public void routeAudioToReceiver() {
        lc.enableSpeaker(false);
    }
}
