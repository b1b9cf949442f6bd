/*
 * Static helpers read and write String, boolean and int values by key in the app's default
 * SharedPreferences, which store looks up again on every call. Each put opens an editor, sets one
 * key and commits it synchronously, so the value is saved before the method returns.
 */
package com.rennonex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings store: the default shared preferences, written at once (commit) so that a
 * read right after a write sees the new value.
 */
public class Preferences {

    private static SharedPreferences store(Context context) {
        // Whatever Context the caller passes, going through its application context means every
        // call reads and writes the same default file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key, String defaultValue) {
        return store(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        store(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return store(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        store(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return store(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        store(context).edit().putInt(key, value).commit();
    }
}
