// Stand-in for RemoteMessage (com.google.firebase:firebase-messaging), not served here.
// Members keep the names the app calls: o() is the data map (real getData()), r() the
// notification part (real getNotification()) whose a() is its body (real getBody()).
// Built by a caller (a test) from a data map and an optional notification body.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * @param data             the data payload; null means empty
     * @param notificationBody body of the notification part; null means the message has none
     */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    /** The data payload (real getData()). */
    public Map<String, String> o() {
        return data;
    }

    /** The notification part, or null (real getNotification()). */
    public Notification r() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The notification body (real getBody()). */
        public String a() {
            return body;
        }
    }
}
