// Stand-in for FirebaseMessagingService (com.google.firebase:firebase-messaging), not served here.
// An android Service whose two callbacks the subclass overrides and calls through super. No push
// server exists: a test creates the service (Robolectric buildService(...).create()) and calls
// onMessageReceived(new RemoteMessage(...)) or onNewToken(token) the way the platform would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
