// Stand-in for org.linphone.core.LinphoneCall (liblinphone 3.x Java SDK), not served here.
package org.linphone.core;

public class LinphoneCall {

    /**
     * Fewer states than liblinphone, which also has Paused and others.
     */
    public enum State {
        IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning,
        Error, CallEnd, CallReleased
    }

    private final LinphoneAddress remoteAddress;
    State state;
    boolean ended;

    LinphoneCall(LinphoneAddress remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public State getState() {
        return state;
    }

    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }
}
