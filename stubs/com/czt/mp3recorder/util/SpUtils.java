package com.czt.mp3recorder.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.alvanor.voicerecorder.App;

/**
 * Stand-in for the mp3recorder library's settings helper: its flags kept in SharedPreferences.
 */
public final class SpUtils {

    private SpUtils() {
    }

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("mp3recorder", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
