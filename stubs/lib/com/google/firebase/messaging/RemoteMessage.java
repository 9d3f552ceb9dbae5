// Stand-in for RemoteMessage (com.google.firebase:firebase-messaging), not served here.
// Only what the app calls: getData(), getNotification() and its getBody().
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

    /** The data payload. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The notification body. */
        public String getBody() {
            return body;
        }
    }
}
