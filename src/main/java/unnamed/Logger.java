/*
 * Sends every logging call through one private writer. The writer drops the call while logging is
 * off, finds the app code that made it from a fresh stack trace, and writes "[file:line method()]
 * message" to logcat under the shared tag. The public names differ only in priority and in how
 * they build the text, so every line has the same format. init can run at any time, and later
 * lines follow its settings.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's logging facade. Every line goes to logcat under one tag, prefixed with the calling
 * class, method and line; {@link #init(boolean, String)} switches it on or off and sets the tag.
 */
public final class Logger {

    /**
     * Static and unsynchronized: until init runs, logging is on under the default tag.
     */
    private static boolean enabled = true;
    private static String tag = "VoiceRecorder";

    private Logger() {
    }

    public static void init(boolean showLog, String globalTag) {
        enabled = showLog;
        // Only a non-empty tag replaces the current one, so init(false, null) turns logging off
        // and keeps the tag.
        if (globalTag != null && !globalTag.isEmpty()) {
            tag = globalTag;
        }
    }

    private static void write(int priority, String msg) {
        if (!enabled) {
            return;
        }
        // Frame 0 is write and frame 1 the public method that called it, so frame 2 is the app
        // code. This holds only because every public method calls write directly. A shorter stack
        // falls back to its last frame.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StackTraceElement caller = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        String where = caller.getFileName() + ":" + caller.getLineNumber() + " " + caller.getMethodName() + "()";
        // A null message is logged as the text null.
        Log.println(priority, tag, "[" + where + "] " + (msg == null ? "null" : msg));
    }

    public static void v(String msg) { write(Log.VERBOSE, msg); }

    public static void d(String msg) { write(Log.DEBUG, msg); }

    public static void i(String msg) { write(Log.INFO, msg); }

    public static void w(String msg) { write(Log.WARN, msg); }

    public static void e(String msg) { write(Log.ERROR, msg); }

    public static void debug(String msg) { write(Log.DEBUG, msg); }

    public static void debug(String subTag, String msg) { write(Log.DEBUG, subTag + " " + msg); }

    public static void info(String msg) { write(Log.INFO, msg); }

    public static void warn(String msg) { write(Log.WARN, msg); }

    public static void error(String msg) { write(Log.ERROR, msg); }

    /** Logs only where it was called from. */
    public static void log() { write(Log.DEBUG, "execute"); }

    public static void log(Object msg) { write(Log.DEBUG, String.valueOf(msg)); }

    /**
     * Arrays.toString renders the varargs, e.g. log("x", 1, "a") logs "x [1, a]".
     */
    public static void log(String subTag, Object... args) { write(Log.DEBUG, subTag + " " + Arrays.toString(args)); }

    public static void logDebug(String msg) { write(Log.DEBUG, msg); }

    public static void logInfo(String msg) { write(Log.INFO, msg); }

    public static void logError(Object msg) { write(Log.ERROR, String.valueOf(msg)); }

    public static void logError(String msg, Object... args) { write(Log.ERROR, msg + " " + Arrays.toString(args)); }

    public static void logTime(long time) { write(Log.DEBUG, "time: " + time); }

    public static void logObject(Object object) { write(Log.DEBUG, String.valueOf(object)); }

    public static void logPosition(int position) { write(Log.DEBUG, "position: " + position); }

    public static void logAdEvent() { write(Log.DEBUG, "ad event"); }

    public static void logAdLoadFailure(int code) { write(Log.WARN, "ad load failed: " + code); }

    public static void logAdRevenue() { write(Log.DEBUG, "ad revenue"); }

    /**
     * Logs the whole stack of the Throwable made here, starting at trace itself.
     */
    public static void trace() { write(Log.DEBUG, Log.getStackTraceString(new Throwable())); }
}
