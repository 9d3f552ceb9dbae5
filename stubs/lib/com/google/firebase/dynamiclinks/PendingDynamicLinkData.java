// Stand-in for PendingDynamicLinkData (com.google.firebase:firebase-dynamic-links), not served here.
// Holds the deep link FirebaseDynamicLinks read from the intent.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
