/*
 * Stores and reads single typed values in the app's private "nur_reader" preferences file, opening
 * it through the given Context on every call. Each put commits its own edit with apply(), so the
 * next get sees the value at once while the disk write finishes in the background.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper: every value of the app lives in one preferences file.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "nur_reader";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and any Context of the app
        // reaches the same file.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key was never written.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Reading a key that was stored under another type, for example an int key written with
     * putLong, throws ClassCastException rather than returning the default.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }
}
