// Stand-in for org.linphone.core.LinphoneProxyConfig (liblinphone 3.x Java SDK), not served here.
// One SIP account the core registers with the (simulated) server.
package org.linphone.core;

/**
 * Lacks liblinphone's getters, such as getState.
 */
public class LinphoneProxyConfig {

    final String userName;
    final String domain;
    final String password;
    LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

    LinphoneProxyConfig(String userName, String domain, String password) {
        this.userName = userName;
        this.domain = domain;
        this.password = password;
    }
}
