// Stand-in for AppsFlyerLib (AppsFlyer Android SDK 6.x API), not served here.
// Plain: nothing is sent. Logged events are kept in memory; the one conversion listener (set by
// init, replaced by registerConversionListener, cleared by unregisterConversionListener) gets
// the conversion or attribution data a test delivers.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static AppsFlyerLib instance;

    private final List<String> eventNames = new ArrayList<>();
    private final List<Map<String, Object>> eventValues = new ArrayList<>();
    private AppsFlyerConversionListener listener;
    private String uninstallToken;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        listener = conversionListener;
        return this;
    }

    /**
     * Empty here, whereas the SDK starts tracking and reports the launch, after which conversion
     * data reaches the listener.
     */
    public void start(Context context) {
    }

    /**
     * Ignored here, whereas the SDK turns its debug logging on or off.
     */
    public void setDebugLog(boolean enabled) {
    }

    /**
     * Only recorded in memory here, whereas the SDK sends the event to its servers.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValue) {
        eventNames.add(eventName);
        eventValues.add(eventValue);
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener conversionListener) {
        listener = conversionListener;
    }

    public void unregisterConversionListener() {
        listener = null;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    /** For tests: names of the events logged so far, in order. */
    public List<String> getEventNames() {
        return eventNames;
    }

    /** For tests: the values of each logged event, same order as getEventNames(). */
    public List<Map<String, Object>> getEventValues() {
        return eventValues;
    }

    /** For tests: the last uninstall (push) token passed on. */
    public String getUninstallToken() {
        return uninstallToken;
    }

    /** For tests: hands conversion data to the current listener, as the SDK does after launch. */
    public void deliverConversionData(Map<String, Object> conversionData) {
        if (listener != null) {
            listener.onConversionDataSuccess(conversionData);
        }
    }

    /** For tests: hands deep-link attribution data to the current listener. */
    public void deliverAppOpenAttribution(Map<String, String> attributionData) {
        if (listener != null) {
            listener.onAppOpenAttribution(attributionData);
        }
    }
}
