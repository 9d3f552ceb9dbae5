// Stand-in for org.linphone.core.LinphoneCoreException (liblinphone 3.x Java SDK), not served here.
package org.linphone.core;

public class LinphoneCoreException extends Exception {

    public LinphoneCoreException(String message) {
        super(message);
    }
}
