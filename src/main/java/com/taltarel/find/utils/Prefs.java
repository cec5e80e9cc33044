/*
 * Reads and writes strings in the app's default SharedPreferences through the application instance
 * FindApp.app.
 */
package com.taltarel.find.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taltarel.find.FindApp;

/**
 * 默认 SharedPreferences 的读写
 */
public class Prefs {

    public static SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(FindApp.app);
    }

    public static void save(String key, String value) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        getDefaultPrefs().edit().putString(key, value).commit();
    }

    public static String get(String key) {
        // An absent key gives null.
        return getDefaultPrefs().getString(key, null);
    }
}
