/*
 * Static helpers over the app's default SharedPreferences. Every call looks the preferences up
 * again from the given Context, reads return the default when the key is absent, and each putValue
 * overload writes one key with apply.
 */
package com.renmetra.apputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed reads and writes of the default {@link SharedPreferences}, as AppPrefs keeps them.
 */
public class PrefsReader {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * As with the other getters, a value stored under this key with a different type makes
     * SharedPreferences throw ClassCastException instead of returning the default.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * this sees the new value.
     */
    public static void putValue(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
