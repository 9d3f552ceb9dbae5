// Stand-in for org.linphone.core.LinphoneAddress (liblinphone 3.x Java SDK), not served here.
// A parsed "sip:user@domain" address.
package org.linphone.core;

/**
 * Lacks liblinphone's getters, such as getUserName.
 */
public class LinphoneAddress {

    public enum TransportType {
        LinphoneTransportUdp
    }

    private final String userName;
    private final String domain;

    LinphoneAddress(String userName, String domain) {
        this.userName = userName;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "sip:" + userName + "@" + domain;
    }
}
