// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served here.
// No link server: getDynamicLink(intent) reads the deep link from the intent's String extra
// EXTRA_LINK ("firebase_dynamic_link"), which a caller (a test) puts there. The returned Task
// (play-services-tasks) is already complete: its result is the link data, or null when the
// intent carries no link, as the real call answers for an intent without a dynamic link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    /** Intent extra holding the deep link (a URI string); stand-in only. */
    public static final String EXTRA_LINK = "firebase_dynamic_link";

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        String link = intent == null ? null : intent.getStringExtra(EXTRA_LINK);
        if (link == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
    }
}
