// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not served here.
// Only what the app calls: getInstance, setUserId, setCurrentScreen, logEvent. Nothing is sent;
// logged events are kept in memory so a test can read them; user id and screen go nowhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }

    /**
     * Name and params are stored as given, without the library's checks on event name length or
     * reserved names.
     */
    public void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params);
    }

    /** For tests: names of the events logged so far, in order. */
    public List<String> getEventNames() {
        return eventNames;
    }

    /** For tests: the parameters of each logged event, same order as getEventNames(). */
    public List<Bundle> getEventParams() {
        return eventParams;
    }
}
