/*
 * Lists the push type strings that are matched, ignoring case, against a data message's "type"
 * key.
 */
package com.renmetra.fcm;

public enum NotificationType {
    NORMAL("normal"),
    STORE("store"),
    IMAGE("image");

    String value;

    NotificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
