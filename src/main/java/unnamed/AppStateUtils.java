/*
 * Looks up this package's entry in the running-process list and reports whether its importance is
 * foreground.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import me.alvanor.voicerecorder.App;

/** Whether the app's process is in the foreground. */
public final class AppStateUtils {

    private AppStateUtils() {
    }

    public static boolean isForeground() {
        Context context = App.getAppContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list counts as not foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the first process named exactly like the package is checked; processes with
            // other names never match.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No matching entry also means not foreground.
        return false;
    }
}
