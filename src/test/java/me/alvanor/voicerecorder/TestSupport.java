package me.alvanor.voicerecorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper's work due within the next {@code millis} milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, for ten seconds at most, until background work makes the condition true. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
