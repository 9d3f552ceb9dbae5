// Stand-in for org.linphone.LinphoneUtils (a class of the linphone-android app, never a library
// artifact): the two helpers the app calls.
package org.linphone;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

import java.util.List;

public class LinphoneUtils {

    /** The user part of a SIP address: "sip:" and anything from "@" on are dropped. */
    public static String getDisplayableUsernameFromAddress(String sipAddress) {
        String username = sipAddress;
        if (username == null) {
            return null;
        }
        if (username.startsWith("sip:")) {
            username = username.substring(4);
        }
        int at = username.indexOf('@');
        if (at > 0) {
            username = username.substring(0, at);
        }
        return username;
    }

    public static List<LinphoneCall> getLinphoneCalls(LinphoneCore lc) {
        return lc.getCalls();
    }
}
