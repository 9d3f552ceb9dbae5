// Stand-in for GoogleSignInOptions (play-services-auth/base), not served here. Names are the ones
// the app calls: p is DEFAULT_SIGN_IN; Builder a(String) is requestIdToken, b() requestEmail,
// a() build. No server, so the options only record what was asked.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** DEFAULT_SIGN_IN. */
    public static final GoogleSignInOptions p = new GoogleSignInOptions(null, false);

    final String idTokenClientId;
    final boolean email;

    GoogleSignInOptions(String idTokenClientId, boolean email) {
        this.idTokenClientId = idTokenClientId;
        this.email = email;
    }

    public static final class Builder {
        private String idTokenClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            idTokenClientId = options.idTokenClientId;
            email = options.email;
        }

        /** requestIdToken(String). */
        public Builder a(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        /** requestEmail(). */
        public Builder b() {
            email = true;
            return this;
        }

        /** build(). */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(idTokenClientId, email);
        }
    }
}
