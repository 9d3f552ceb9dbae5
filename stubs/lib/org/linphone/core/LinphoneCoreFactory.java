// Stand-in for org.linphone.core.LinphoneCoreFactory (liblinphone 3.x Java SDK), not served here.
package org.linphone.core;

public class LinphoneCoreFactory {

    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    /** Parses "sip:user@domain"; anything else is refused. */
    public LinphoneAddress createLinphoneAddress(String identity) throws LinphoneCoreException {
        String rest = identity == null ? "" : identity;
        if (rest.startsWith("sip:")) {
            rest = rest.substring(4);
        }
        int at = rest.indexOf('@');
        if (at <= 0 || at == rest.length() - 1) {
            throw new LinphoneCoreException("Cannot parse address " + identity);
        }
        return new LinphoneAddress(rest.substring(0, at), rest.substring(at + 1));
    }
}
