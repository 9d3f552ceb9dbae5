/*
 * A thin switch in front of android.util.Log. Each method forwards a tag and a message at one
 * level, but only while the static enabled flag is true. Since enabled is a static boolean, it
 * starts false, so nothing is written until some code sets it.
 */
package com.renmetra.apputil;

import android.util.Log;

/**
 * Logger for showing logs.<br>
 * Set it enabled or disabled.<br>
 * {@link Logger#enabled}.
 */
public class Logger {
    /**
     * Flag for enabling/disabling the logs.
     */
    public static boolean enabled;

    /**
     * This method will print logs to the Logcat/Console only if logs are <b>enabled</b>.
     *
     * @param tag   Tag for the log.
     * @param value Message for the log.
     */
    public static void logDebug(String tag, String value) {
        // A null message is replaced by the text "null" before it reaches Log.
        if (enabled)
            Log.d(tag, value != null ? value : "null");
    }

    /**
     * This method will print logs to the Logcat/Console only if logs are <b>enabled</b>.
     *
     * @param tag   Tag for the log.
     * @param value Message for the log.
     */
    public static void logError(String tag, String value) {
        // Same gate and null handling as logDebug, at error level.
        if (enabled)
            Log.e(tag, value != null ? value : "null");
    }

    /**
     * This method will print logs to the Logcat/Console only if logs are <b>enabled</b>.
     *
     * @param tag   Tag for the log.
     * @param value Message for the log.
     */
    public static void logInfo(String tag, String value) {
        if (enabled)
            Log.i(tag, value != null ? value : "null");
    }

    /**
     * This method will print logs to the Logcat/Console only if logs are <b>enabled</b>.
     *
     * @param tag   Tag for the log.
     * @param value Message for the log.
     */
    public static void logVerbose(String tag, String value) {
        if (enabled)
            Log.v(tag, value != null ? value : "null");
    }
}
