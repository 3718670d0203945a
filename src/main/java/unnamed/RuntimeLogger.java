/*
 * Checks Log.isLoggable under a tag prefixed with TRuntime. before handling a message, and only
 * error hands the message and throwable to Log.e. Before API 26 the tag is cut to 23 characters.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

public final class RuntimeLogger {

    public static void warn(String tag, String msg, Object args) {
        if(Log.isLoggable(RuntimeLogger.prefixedTag(tag), Log.WARN))
            String.format(msg, args);
    }

    public static void info(String tag, String msg, Object args) {
        if(Log.isLoggable(RuntimeLogger.prefixedTag(tag), Log.INFO))
            String.format(msg, args);
    }

    private static String prefixedTag(String tag) {
        //no 23 character limit
        if (Build.VERSION.SDK_INT >= 26) {
            return "TRuntime." + tag;
        }
        return composeTag("TRuntime.", tag);
    }


    public static void error(String tag, String msg, Throwable e) {
        if(Log.isLoggable(RuntimeLogger.prefixedTag(tag), Log.ERROR))
            Log.e(RuntimeLogger.prefixedTag(tag), msg, e);
    }

    public static void debug(String tag, String msg, Object... args) {
        if(Log.isLoggable(RuntimeLogger.prefixedTag(tag), Log.DEBUG))
            String.format(msg, args);
    }

    public static void debugOne(String tag, String msg, Object args) {
        if(Log.isLoggable(RuntimeLogger.prefixedTag(tag), Log.DEBUG))
            String.format(msg, args);
    }

    /**
     * Keeps the first 23 characters. For example, TRuntime. (9) plus AudioFocusPlayer (16) is 25,
     * which becomes TRuntime.AudioFocusPlay.
     */
    private static String composeTag(String prefix, String tag) {
        String result = prefix + tag;
        if (result.length() > 23) {
            result = result.substring(0, 23);
        }
        return result;
    }

}
