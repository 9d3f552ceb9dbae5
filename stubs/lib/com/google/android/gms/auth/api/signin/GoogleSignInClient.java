// Stand-in for GoogleSignInClient (play-services-auth), not served here. No server: the sign-in
// intent names the (absent) sign-in screen by ACTION_SIGN_IN; its answer is the result intent the
// caller hands to onActivityResult (see GoogleSignIn.getSignedInAccountFromIntent).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** Action of the sign-in screen intent; stand-in only. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("requestEmail", options.email);
        intent.putExtra("serverClientId", options.idTokenClientId);
        return intent;
    }

    /** Nothing is held, so it completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
