// Stand-in for org.linphone.core.LinphoneCore (liblinphone 3.x Java SDK), not served here.
// A plain stand-in for the SIP device and server: no network, no audio. State changes reach the
// listeners as posts on the main looper, one state per post:
//   an added account: RegistrationProgress, then RegistrationOk (RegistrationFailed when its
//   user name, domain or password is empty);
//   invite(address): OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning
//   (Error, CallEnd, CallReleased when no account is registered);
//   terminating a call: CallEnd, CallReleased;
//   receiveCall(from) (the server ringing this device, for tests): IncomingReceived.
// Microphone mute and speaker settings are only kept.
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {

    public enum RegistrationState {
        RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
    }

    /**
     * Listeners hear every change through posts to this handler, whereas liblinphone calls them
     * from inside iterate() on the thread that calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LinphoneCoreListenerBase> listeners = new ArrayList<>();
    private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private boolean micMuted;
    private boolean speakerEnabled;

    public void addListener(LinphoneCoreListenerBase listener) {
        listeners.add(listener);
    }

    public void removeListener(LinphoneCoreListenerBase listener) {
        listeners.remove(listener);
    }

    public void muteMic(boolean isMuted) {
        micMuted = isMuted;
    }

    /** For tests: whether the microphone is muted. */
    public boolean isMicMuted() {
        return micMuted;
    }

    public void enableSpeaker(boolean value) {
        speakerEnabled = value;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public LinphoneCall getCurrentCall() {
        for (LinphoneCall call : calls) {
            if (!call.ended) {
                return call;
            }
        }
        return null;
    }

    /**
     * Always false here, while liblinphone reports whether this device is in a conference.
     */
    public boolean isInConference() {
        return false;
    }

    /**
     * Does nothing here, while liblinphone ends the conference and its participants' calls.
     */
    public void terminateConference() {
    }

    public void terminateCall(LinphoneCall call) {
        if (calls.contains(call) && !call.ended) {
            call.ended = true;
            postCallStates(call, "Call terminated", LinphoneCall.State.CallEnd, LinphoneCall.State.CallReleased);
        }
    }

    public void terminateAllCalls() {
        for (LinphoneCall call : new ArrayList<>(calls)) {
            terminateCall(call);
        }
    }

    /** Calls now held by the core, for LinphoneUtils.getLinphoneCalls. */
    public List<LinphoneCall> getCalls() {
        // A copied List here, where liblinphone's getCalls returns a LinphoneCall array.
        return new ArrayList<>(calls);
    }

    /** Used by LinphonePreferences.AccountBuilder.saveNewAccount: adds and registers an account. */
    public void addAccount(String userName, String domain, String password) {
        final LinphoneProxyConfig cfg = new LinphoneProxyConfig(userName, domain, password);
        proxyConfigs.add(cfg);
        final boolean ok = !isEmpty(userName) && !isEmpty(domain) && !isEmpty(password);
        postRegistration(cfg, RegistrationState.RegistrationProgress, "Registration in progress");
        postRegistration(cfg, ok ? RegistrationState.RegistrationOk : RegistrationState.RegistrationFailed,
                ok ? "Registration successful" : "Unauthorized");
    }

    /** Used by LinphoneManager.newOutgoingCall: calls a user at the registered account's domain. */
    public LinphoneCall invite(String to) {
        LinphoneProxyConfig cfg = null;
        for (LinphoneProxyConfig config : proxyConfigs) {
            if (config.state == RegistrationState.RegistrationOk) {
                cfg = config;
            }
        }
        LinphoneCall call = new LinphoneCall(new LinphoneAddress(to, cfg == null ? "" : cfg.domain));
        call.state = LinphoneCall.State.OutgoingInit;
        calls.add(call);
        if (cfg == null) {
            call.ended = true;
            postCallStates(call, "No registered account", LinphoneCall.State.Error, LinphoneCall.State.CallEnd,
                    LinphoneCall.State.CallReleased);
        } else {
            postCallStates(call, "Outgoing call", LinphoneCall.State.OutgoingInit, LinphoneCall.State.OutgoingProgress,
                    LinphoneCall.State.OutgoingRinging, LinphoneCall.State.Connected,
                    LinphoneCall.State.StreamsRunning);
        }
        return call;
    }

    /** For tests: the SIP server rings this device with a call from the given user. */
    public LinphoneCall receiveCall(String from) {
        LinphoneCall call = new LinphoneCall(new LinphoneAddress(from, ""));
        call.state = LinphoneCall.State.IncomingReceived;
        calls.add(call);
        postCallStates(call, "Incoming call", LinphoneCall.State.IncomingReceived);
        return call;
    }

    private void postRegistration(final LinphoneProxyConfig cfg, final RegistrationState state, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cfg.state = state;
                for (LinphoneCoreListenerBase listener : new ArrayList<>(listeners)) {
                    listener.registrationState(LinphoneCore.this, cfg, state, message);
                }
            }
        });
    }

    private void postCallStates(final LinphoneCall call, final String message, final LinphoneCall.State... states) {
        for (final LinphoneCall.State state : states) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Once a call is being ended, only its error, end and release are still reported.
                    if (call.ended && state != LinphoneCall.State.Error && state != LinphoneCall.State.CallEnd
                            && state != LinphoneCall.State.CallReleased) {
                        return;
                    }
                    call.state = state;
                    if (state == LinphoneCall.State.CallReleased) {
                        calls.remove(call);
                    }
                    for (LinphoneCoreListenerBase listener : new ArrayList<>(listeners)) {
                        listener.callState(LinphoneCore.this, call, state, message);
                    }
                }
            });
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
