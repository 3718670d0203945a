/*
 * Every call looks the store up again through App.getAppContext, so the application context must
 * exist before the first read or write. Writes use apply: a read right after a put sees the new
 * value while the disk write finishes in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import me.alvanor.voicerecorder.App;

/**
 * The app's settings store: static reads and writes on the default SharedPreferences file of the
 * application context.
 */
public final class Preferences {

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        Context context = App.getAppContext();
        // This name and mode match PreferenceManager's default file, so values saved by a
        // preference screen are read here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
