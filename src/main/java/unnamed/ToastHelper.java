/*
 * Every method but showLongToast ends in show(String), which makes a short toast on the
 * application context. showLongToast makes the long one directly. An int argument is a string
 * resource, looked up first.
 */
package unnamed;

import android.widget.Toast;

import me.alvanor.voicerecorder.App;

/** Short and long toasts from anywhere, by text or string resource. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String message) {
        // Toast.makeText throws on a thread without a Looper, so call these from the main thread.
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(App.getAppContext().getString(resId));
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showLongToast(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
