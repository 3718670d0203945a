package unnamed;

/** Whether at least an interval of days has passed since a check stored under a key. */
public final class TimeIntervalUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private TimeIntervalUtils() {
    }

    /** True, and the check time is stored, when {@code days} days have passed since the last check. */
    public static boolean shouldCheck(String key, int days) {
        long now = System.currentTimeMillis();
        long last = Preferences.getLong(key, 0L);
        if (now - last < days * DAY) {
            return false;
        }
        Preferences.putLong(key, now);
        return true;
    }
}
