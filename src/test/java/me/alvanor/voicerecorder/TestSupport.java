package me.alvanor.voicerecorder;

import java.lang.reflect.Field;

/** Helpers the tests share. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Drops a singleton kept in a static field, so the next call opens it on this test's files. */
    public static void resetSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, f.getType() == long.class ? (Object) 0L : null);
    }

    /**
     * The app's singletons and the click guard outlive a test in the sandbox: each screen test
     * starts them anew (the guard's last click would be in this test's clock's future).
     */
    public static void resetStatics() throws Exception {
        resetSingleton(me.alvanor.voicerecorder.db.RecordFileManager.class, "instance");
        resetSingleton(unnamed.VoiceRecorder.class, "instance");
        resetSingleton(unnamed.AudioPlayer.class, "instance");
        resetSingleton(unnamed.SoundPlayer.class, "instance");
        resetSingleton(unnamed.CheckUtils.class, "lastClickTime");
        resetSingleton(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
    }
}
