// Stand-in for org.linphone.LinphoneService (a class of the linphone-android app, never a library
// artifact): an android Service (declare it in the manifest) that starts LinphoneManager in
// onCreate and is ready from then on; onDestroy ends it. Under Robolectric, startService only
// records the intent: the test or start command creates the service
// (Robolectric.buildService(LinphoneService.class).create()).
package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LinphoneService extends Service {

    private static volatile LinphoneService instance;

    public static boolean isReady() {
        return instance != null && LinphoneManager.isInstantiated();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinphoneManager.createAndStart(this);
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        LinphoneManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
