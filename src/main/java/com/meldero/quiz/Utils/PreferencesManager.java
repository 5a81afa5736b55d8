package com.meldero.quiz.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (apicode, the cached user and the server's settings) in one
 * SharedPreferences file.
 */
public class PreferencesManager {
    static SharedPreferences prefs(Context context) {
        // Every value lives in the private file "quiz"; the platform returns the same instance for
        // a name, so repeated lookups are cheap.
        return context.getSharedPreferences("quiz", Context.MODE_PRIVATE);
    }

    /** Returns "" for a missing key, so callers can compare the result directly. */
    public static String getPrefData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void savePrefData(Context context, String key, String value) {
        // apply() writes to disk in the background, but later reads already see the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolPrefData(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveBoolPrefData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Logs out: every stored value, the apicode included, is removed. */
    public static void exitAppData(Context context) {
        // clear() also removes the boolean values.
        prefs(context).edit().clear().apply();
    }
}
