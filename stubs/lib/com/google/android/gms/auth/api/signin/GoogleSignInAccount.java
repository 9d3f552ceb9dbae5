// Stand-in for GoogleSignInAccount (play-services-base), not served here. Names are the ones the
// app calls: r() is getDisplayName(), s() getEmail().
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    /** getDisplayName(). */
    public String r() {
        return displayName;
    }

    /** getEmail(). */
    public String s() {
        return email;
    }
}
