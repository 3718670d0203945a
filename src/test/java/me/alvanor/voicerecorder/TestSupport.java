package me.alvanor.voicerecorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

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

    /** From now on, the raw sound that the app played last, 0 for none: the newest media player's. */
    public static IntSupplier lastSound() {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return () -> players.isEmpty() ? 0 : players.get(players.size() - 1).getSourceResId();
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

    /**
     * Robolectric's microphone gives a 440 Hz tone at 8 kHz, {@code remaining} samples of it, then
     * nothing; sample n of the whole feed is {@code 8000 * sin(2 pi 440 n / 8000)}.
     */
    public static void feedMicrophone(AtomicInteger remaining) {
        AtomicInteger phase = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, remaining.get());
                remaining.addAndGet(-n);
                for (int i = 0; i < n; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(phase.getAndIncrement() * 2 * Math.PI * 440 / 8000));
                }
                return n;
            }
        });
    }

    /** The recorder may record: its permissions granted and plenty of free space. */
    public static void allowRecording(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        ShadowStatFs.registerStats(unnamed.RecordingPaths.getTempDir(app), 1_000_000, 1_000_000, 1_000_000);
    }

    /** Ends a take left recording, which would hold the recorder's serial task queue for the next test. */
    public static void stopRecording() throws InterruptedException {
        unnamed.VoiceRecorder.getInstance().recording = false;
        Thread.sleep(100);
        ShadowAudioRecord.clearSource();
    }
}
