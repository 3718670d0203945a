package unnamed;

import android.os.SystemClock;

/** The click guard and the file-name rule that the screens share. */
public final class CheckUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static final String INVALID_CHARS = "\\/:*?\"<>|";
    private static long lastClickTime;

    private CheckUtils() {
    }

    /** True for a click that comes within half a second of the last one that passed. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True for a name that can't be a file name: "." or "..", or holding \ / : * ? " < > | or a
     * control character. An empty name is not refused here: the screens give it a default.
     */
    public static boolean isInvalidFileName(String name) {
        if (".".equals(name) || "..".equals(name)) {
            return true;
        }
        for (char c : name.toCharArray()) {
            if (INVALID_CHARS.indexOf(c) >= 0 || c < 0x20) {
                return true;
            }
        }
        return false;
    }
}
