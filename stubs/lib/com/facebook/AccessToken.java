// Stand-in for com.facebook.AccessToken (Facebook Android SDK), not served here. There is no
// server: the token carries the account the login result intent held (its extras "id", "name",
// "email", "first_name", "last_name"), which GraphRequest's me-request hands back.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    final Bundle account;

    /**
     * Built from a bundle here, unlike the SDK's constructor, which takes a token string.
     */
    public AccessToken(Bundle account) {
        this.account = account == null ? new Bundle() : account;
    }
}
