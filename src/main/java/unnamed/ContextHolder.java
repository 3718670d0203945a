package unnamed;

import android.content.Context;

import me.alvanor.voicerecorder.App;

/** The application context for classes that are handed none. */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return App.getAppContext();
    }
}
