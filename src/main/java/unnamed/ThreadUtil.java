package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // post always queues, even when called on the main thread, so the runnable runs later and
        // never inline.
        MAIN.post(runnable);
    }
}
