// Stand-in for org.linphone.core.LinphoneCoreListenerBase (liblinphone 3.x Java SDK), not served
// here: the two callbacks the app overrides, empty by default.
package org.linphone.core;

public class LinphoneCoreListenerBase {

    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state,
                                  String message) {
    }
}
