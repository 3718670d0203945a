/*
 * Robolectric tests of the capture itself: WAV and MP3 takes across pause, resume, rename and
 * save, a take after reset, refusals for a full disk or an invalid name, the random deck choice,
 * and the recording service. The shared counter remaining is the microphone feed. A test sets how
 * much the microphone will yield, taps rec, and waits for the counter to reach zero or for a temp
 * file to reach the expected size. Each stretch between resume and pause is written to its own PCM
 * file in the temp dir, and both files keep the name of the first stretch. Save joins them into
 * one file in the root dir, named after the name field at that moment, and adds one row to
 * RecordFileManager.
 */
package me.alvanor.voicerecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.TestSupport;
import me.alvanor.voicerecorder.db.RecordFile;
import me.alvanor.voicerecorder.db.RecordFileManager;
import me.alvanor.voicerecorder.service.VoiceRecordingService;
import unnamed.Preferences;
import unnamed.RecordingPaths;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /**
     * Installed as the microphone feed in setUp. Each test sets it before tapping rec, and it
     * reaching zero means the feed has been read out.
     */
    private final AtomicInteger remaining = new AtomicInteger();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.resetStatics();
        TestSupport.allowRecording(app);
        TestSupport.feedMicrophone(remaining);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopRecording();
    }

    /**
     * Builds and resumes the activity, then idles a second so that its start-up work has run.
     */
    private VoiceRecorderActivity openRecorder() {
        VoiceRecorderActivity activity = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();
        TestSupport.idle(1000);
        return activity;
    }

    /** A tap on a deck button, a second after the last, past the click guard. */
    private static void tap(VoiceRecorderActivity activity, int id) {
        TestSupport.idle(1000);
        activity.findViewById(id).performClick();
        TestSupport.idle(400);
    }

    @Test
    public void recordWavPauseResumeAndSaveGivesAWavAndARow() throws Exception {
        Preferences.putBoolean("mp3_format", false);
        // Under this rate each counted unit becomes two bytes, so 8000 units give a 16000-byte
        // segment.
        Preferences.putInt("sample_rate", 4);
        VoiceRecorderActivity activity = openRecorder();
        ((EditText) activity.findViewById(R.id.tape_name_et)).setText("interview");

        remaining.set(8000);
        tap(activity, R.id.rec_btn);
        // The red LED is the visible mark of an active capture; it is GONE again once the take is
        // paused.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red_led_iv).getVisibility());
        // the cassette, wheels and name faded out at start come back in
        TestSupport.idle(600);
        for (int id : new int[] {R.id.tape_cassette_iv, R.id.wheel_left_iv, R.id.wheel_right_iv,
                R.id.wheelbackground_iv, R.id.tape_name_et}) {
            assertEquals(1f, activity.findViewById(id).getAlpha(), 0f);
        }
        // The flag and the name are stored as soon as the take begins, before any audio has been
        // saved.
        assertTrue(Preferences.getBoolean("recorder_uncompleted", false));
        assertEquals("interview", Preferences.getString("recording_file_name", ""));
        // The rec tap starts the recording service with extra_rec set.
        Intent service = shadowOf(app).getNextStartedService();
        assertTrue(service.getBooleanExtra("extra_rec", false));
        String temp = RecordingPaths.getTempDir(app);
        TestSupport.await(() -> new File(temp + "interview.pcm").length() == 16000);

        tap(activity, R.id.rec_btn);
        assertEquals(View.GONE, activity.findViewById(R.id.red_led_iv).getVisibility());
        // renamed while paused: the take is saved under the new name
        ((EditText) activity.findViewById(R.id.tape_name_et)).setText("talk");
        remaining.set(4000);
        tap(activity, R.id.rec_btn);
        // The second segment keeps the name of the first take with suffix 1, despite the rename;
        // 4000 units give 8000 bytes.
        TestSupport.await(() -> new File(temp + "interview1.pcm").length() == 8000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red_led_iv).getVisibility());

        tap(activity, R.id.save_btn);
        File wav = new File(RecordingPaths.getRootDir() + "talk.wav");
        // 16000 + 8000 PCM bytes behind the 44-byte header give 24044 bytes, under the name typed
        // while paused.
        TestSupport.await(() -> wav.length() == 44 + 24000);
        List<RecordFile> rows = RecordFileManager.getInstance().getRecordFiles();
        assertEquals(1, rows.size());
        assertEquals("talk", rows.get(0).getFileName());
        assertEquals(wav.getPath(), rows.get(0).getFilePath());
        assertEquals(".wav", rows.get(0).getFileType());
        assertTrue(rows.get(0).getDuration() > 0);
        assertFalse(Preferences.getBoolean("recorder_uncompleted", true));
    }

    /**
     * After a reset, only the second take of 4000 units (8000 bytes) may appear, so a file of 44 +
     * 8000 bytes shows that the first take's 16000 bytes were dropped.
     */
    @Test
    public void aTakeAfterAResetHoldsOnlyItsOwnAudio() throws Exception {
        Preferences.putBoolean("mp3_format", false);
        Preferences.putInt("sample_rate", 4);
        VoiceRecorderActivity activity = openRecorder();
        remaining.set(8000);
        tap(activity, R.id.rec_btn);
        TestSupport.await(() -> remaining.get() == 0);
        tap(activity, R.id.rec_btn);
        tap(activity, R.id.reset_btn);

        ((EditText) activity.findViewById(R.id.tape_name_et)).setText("fresh");
        remaining.set(4000);
        tap(activity, R.id.rec_btn);
        TestSupport.await(() -> remaining.get() == 0);
        tap(activity, R.id.rec_btn);
        tap(activity, R.id.save_btn);
        File wav = new File(RecordingPaths.getRootDir() + "fresh.wav");
        TestSupport.await(() -> wav.length() == 44 + 8000);
    }

    @Test
    public void recordMp3PauseResumeAndSaveThenASecondTakeRenamedWhilePaused() throws Exception {
        // mp3_format is left unset, so the default format applies, and the test expects .mp3
        // files.
        Preferences.putInt("sample_rate", 4);
        VoiceRecorderActivity activity = openRecorder();
        remaining.set(16000);
        tap(activity, R.id.rec_btn);
        // With the name field left empty, the take is stored under a generated name that starts
        // with "Tape ".
        String name = Preferences.getString("recording_file_name", "");
        assertTrue(name.startsWith("Tape "));
        TestSupport.await(() -> remaining.get() == 0);

        // pause: nothing more is read; resume: the microphone is read again
        tap(activity, R.id.rec_btn);
        remaining.set(4000);
        Thread.sleep(300);
        assertEquals(4000, remaining.get());
        tap(activity, R.id.rec_btn);
        TestSupport.await(() -> remaining.get() == 0);
        TestSupport.idle(500);
        tap(activity, R.id.rec_btn);

        tap(activity, R.id.save_btn);
        File mp3 = new File(RecordingPaths.getRootDir() + name + ".mp3");
        // 2.5 s at 8 kHz and 128 kbit/s: about 40 KB of frames, copied whole
        TestSupport.await(() -> mp3.length() > 6000);
        // The save adds exactly one row, which must be of the .mp3 type.
        TestSupport.await(() -> RecordFileManager.getInstance().getRecordFiles().size() == 1);
        assertEquals(".mp3", RecordFileManager.getInstance().getRecordFiles().get(0).getFileType());

        // a second take starts unpaused: its first tap pauses it
        ((EditText) activity.findViewById(R.id.tape_name_et)).setText("Bird song");
        remaining.set(8000);
        tap(activity, R.id.rec_btn);
        TestSupport.await(() -> remaining.get() == 0);
        // Pausing the second take is what lets the rename below apply to it before save.
        tap(activity, R.id.rec_btn);
        assertEquals(View.GONE, activity.findViewById(R.id.red_led_iv).getVisibility());
        ((EditText) activity.findViewById(R.id.tape_name_et)).setText("Owl song");
        tap(activity, R.id.save_btn);
        File renamed = new File(RecordingPaths.getRootDir() + "Owl song.mp3");
        // Save writes the take under the new name, adds a second row, and leaves no file under the
        // old name.
        TestSupport.await(() -> renamed.length() > 3000);
        List<RecordFile> rows = RecordFileManager.getInstance().getRecordFiles();
        assertEquals(2, rows.size());
        assertTrue(rows.stream().anyMatch(row -> row.getFilePath().equals(renamed.getPath())));
        assertFalse(new File(RecordingPaths.getRootDir() + "Bird song.mp3").exists());
    }

    @Test
    public void noFreeSpaceRefusesTheTake() {
        // Reports 100 blocks for the temp dir, so its free-space check fails and the rec tap shows
        // the storage_full toast instead of recording.
        ShadowStatFs.registerStats(RecordingPaths.getTempDir(app), 100, 100, 100);
        VoiceRecorderActivity activity = openRecorder();
        tap(activity, R.id.rec_btn);
        assertEquals(activity.getString(R.string.storage_full), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The flag stays false, showing that no take began.
        assertFalse(Preferences.getBoolean("recorder_uncompleted", false));
    }

    @Test
    public void aNewDeckIsDrawnWhenNoneIsChosen() {
        // With first_use false, the activity draws a deck at random and stores it in
        // latest_tape_deck; the test accepts any value from 1 to 8.
        Preferences.putBoolean("first_use", false);
        openRecorder();
        int deck = Preferences.getInt("latest_tape_deck", 0);
        assertTrue(deck >= 1 && deck <= 8);
    }

    @Test
    public void anInvalidTapeNameIsRefused() {
        VoiceRecorderActivity activity = openRecorder();
        EditText name = activity.findViewById(R.id.tape_name_et);
        // Typing a slash sets the valid_file_name error on the field, and the later rec tap then
        // neither lights the LED nor marks a take as begun.
        name.setText("a/b");
        assertEquals(activity.getString(R.string.valid_file_name), String.valueOf(name.getError()));
        tap(activity, R.id.rec_btn);
        assertEquals(View.GONE, activity.findViewById(R.id.red_led_iv).getVisibility());
        assertFalse(Preferences.getBoolean("recorder_uncompleted", false));
    }

    @Test
    public void serviceShowsTheNotificationAndStops() {
        // Sends start command 1 with extra_rec, which puts the service in the foreground under
        // notification id 1000 with the app name as title; command 2 with extra_stop makes it stop
        // itself.
        ServiceController<VoiceRecordingService> controller = Robolectric.buildService(VoiceRecordingService.class,
                new Intent().putExtra("extra_rec", true)).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(1000, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        controller.withIntent(new Intent().putExtra("extra_stop", true)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
