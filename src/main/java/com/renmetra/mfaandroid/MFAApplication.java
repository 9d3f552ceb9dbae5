/*
 * Prepares process-wide services once, in onCreate: a notification channel, the shared Retrofit
 * for the app's web service, the analytics instance, a launch event and, when trackingEnabled is
 * set, attribution tracking. It also deletes a leftover "MFA" database and clears cached marketing
 * data. The static fields are the app-wide handles other code reads. The native getters are backed
 * by the native-lib library, which the static initializer loads before any of them can be called.
 */
package com.renmetra.mfaandroid;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.criteo.events.AppLaunchEvent;
import com.criteo.events.EventService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Logger;
import com.renmetra.apputil.UiUtils;
import com.renmetra.webservice.response.model.AppMarketing;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * Sets up the notification channel, the service api, analytics and attribution on launch.
 *
 */

public class MFAApplication extends Application {
    /**
     * Set first in onCreate because the request interceptor and sendLaunchEvent read it, and the
     * interceptor reads it again on each request.
     */
    private static Context appContext;
    /**
     * Read once in onCreate, so changing it later neither starts nor stops AppsFlyer for this
     * process.
     */
    public static boolean trackingEnabled = true;
    public static FirebaseAnalytics analytics;

    /**
     * Rebuilt by each initRetrofit call; code holding an older instance keeps its old base URL.
     */
    public static Retrofit apiRetrofit;
    /**
     * Reset to null on every launch.
     */
    public static List<AppMarketing> appMarketings;

    private void createNotificationChannel() {
        // Channels exist only from API 26, so older versions skip this; the id and the visible
        // name are both AppPrefs.defaultName, and creating an existing channel again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel(AppPrefs.defaultName, AppPrefs.defaultName, NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);

            }
        }
    }

    private void initAppsFlyer() {

        // Conversion and app-open data are ignored, and the two failure callbacks only log.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {

                Logger.logDebug("Sliding", "error onAttributionFailure : " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger.logDebug("Sliding", "error onAttributionFailure : " + errorMessage);
            }
        };
        // init must come before start; the dev key comes from a native getter.
        AppsFlyerLib.getInstance().init(getAppsFlyerDevKey(), conversionListener, getApplicationContext());

        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().start(this);
    }


    private void initAnalytics() {
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public static void initRetrofit() {
        Interceptor httpInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // header() replaces any value already set under the same name, so each header name
                // is sent once per request.
                Request.Builder builder = chain.request().newBuilder();
                builder.header(AppPrefs.appVersionKey, "6.4");
                builder.header(AppPrefs.appVersionCodeKey, String.valueOf(76));
                builder.header(AppPrefs.deviceTypeKey, "android");
                // Needs appContext, which is why initRetrofit must run after onCreate has set it.
                builder.header(AppPrefs.deviceKey, UiUtils.isTablet(appContext) ? "Tablet" : "Mobile");
                builder.header("User-Agent", "android-httpclient");
                builder.header(AppPrefs.deviceInfoKey, UiUtils.buildDeviceJson());
                builder.header(AppPrefs.appVersionCodeKey, String.valueOf(76));

                return chain.proceed(builder.build());
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(120L, TimeUnit.SECONDS);
        builder.connectTimeout(120L, TimeUnit.SECONDS);
        builder.addInterceptor(httpInterceptor);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // UserSession.baseUrl is read when this runs, so a later change takes effect only after
        // initRetrofit is called again.
        retrofitBuilder.baseUrl(UserSession.baseUrl);
        retrofitBuilder.client(client);
        // Responses are parsed as XML by the SimpleXML converter.
        retrofitBuilder.addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create());

        apiRetrofit = retrofitBuilder.build();
    }

    public void sendLaunchEvent() {
        AppLaunchEvent appLaunchEvent = new AppLaunchEvent();
        EventService eventService = null;
        // Without a stored store country code the default EventService is used; otherwise its
        // country is set, with "en" as the language.
        if (TextUtils.isEmpty(AppPrefs.getStoreCountryCode(appContext))) {
            eventService = new EventService(appContext);
        } else {

            eventService = new EventService(appContext, AppPrefs.getStoreCountryCode(appContext), "en");
        }
        eventService.send(appLaunchEvent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        createNotificationChannel();
        initRetrofit();
        // Any database named "MFA" is removed on each launch where it still exists.
        if (AppPrefs.databaseExists(appContext, "MFA")) {
            appContext.deleteDatabase("MFA");
        }
        initAnalytics();
        sendLaunchEvent();
        if (trackingEnabled) {
            initAppsFlyer();
        }

        appMarketings = null;
    }

    public static native String getBaseUrl();

    public static native String getStagingBaseUrl();

    public static native String getVOIPBaseUrl();

    public static native String getVOIPDomain();

    public static native String getSOAPBaseUrl();

    public static native String getWSPathSegment();

    public static native String getEncryptionKey();

    public static native String getAppsFlyerDevKey();

    public static native String getLinkedInId();

    public static native String getLinkedInSecret();

    public static native String getLinkedInRedirectURI();

    static {
        // Loaded when the class initializes, so it is in place before the getters are used; a
        // failed load throws UnsatisfiedLinkError and stops the class from initializing.
        System.loadLibrary("native-lib");
    }
}
