package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times and dates as the screens show them. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(long millis) {
        return formatTime(millis);
    }

    /** A moment as a date and time that is also valid in a file name. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date(millis));
    }
}
