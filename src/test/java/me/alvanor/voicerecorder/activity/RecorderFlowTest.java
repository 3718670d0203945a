/*
 * Robolectric tests that drive VoiceRecorderActivity through the end of a take and through its
 * start-up behaviour. They cover stopping and saving a take, playing back a paused take once or in
 * a loop, recovering an unfinished MP3 or WAV take, the premium, update and rate popups, back
 * navigation and click sounds, and recreation on bus events. setUp sets the permission, a
 * microphone feed and preferences that keep every start-up popup hidden unless a test rewrites the
 * matching key before openRecorder. Preferences are the state the test and the activity share: the
 * test writes them before the activity starts and reads them after clicks. tap and popupTitle are
 * the shared helpers, and tearDown stops any capture a test left running.
 */
package me.alvanor.voicerecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.TestSupport;
import me.alvanor.voicerecorder.db.RecordFileManager;
import unnamed.PcmPlayer;
import unnamed.Preferences;
import unnamed.RecordingPaths;
import unnamed.StateEvent;

@RunWith(RobolectricTestRunner.class)
public class RecorderFlowTest {

    /**
     * The Robolectric application; its shadow records the services the activity starts, which the
     * stop test reads.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.resetStatics();
        TestSupport.allowRecording(app);
        // A counter at zero, so a plain recording reads nothing until a test installs a counter of
        // its own with a count to drain.
        TestSupport.feedMicrophone(new AtomicInteger());
        // WAV output, so saved files have a predictable size: the 44-byte WAV header plus the raw
        // PCM bytes.
        Preferences.putBoolean("mp3_format", false);
        // as the first start through the launcher leaves them
        Preferences.putBoolean("not_show_update_release", true);
        // A start time of now keeps the rate popup hidden; the rate test moves this value four
        // days back to make the popup show.
        Preferences.putLong("app_start_time", System.currentTimeMillis());
    }

    @After
    public void tearDown() throws Exception {
        // Stops any capture so its thread does not keep reading the microphone feed into the next
        // test.
        TestSupport.stopRecording();
    }

    /**
     * Waits a second before the click and 400 ms after it, so consecutive taps are spaced apart
     * and the reaction to the click has run before the test checks the views.
     */
    private static void tap(VoiceRecorderActivity activity, int id) {
        TestSupport.idle(1000);
        activity.findViewById(id).performClick();
        TestSupport.idle(400);
    }

    /**
     * setup() takes the activity through create, start and resume; the second of idling that
     * follows lets start-up work such as recovery and popups finish before the test looks.
     */
    private VoiceRecorderActivity openRecorder() {
        VoiceRecorderActivity activity = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();
        TestSupport.idle(1000);
        return activity;
    }

    /**
     * Returns null when no view with title_tv is in the hierarchy, so a test can compare against a
     * string resource whether or not a popup is showing.
     */
    private static String popupTitle(VoiceRecorderActivity activity) {
        TextView title = activity.findViewById(R.id.title_tv);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void stopEndsTheTakeWithTheStopDialogWhoseSaveSavesIt() throws Exception {
        // 8000 units for the microphone to yield; with sample_rate 4 they end up as 16000 PCM
        // bytes, which is why the saved WAV is checked for 44 + 16000 bytes.
        AtomicInteger remaining = new AtomicInteger(8000);
        TestSupport.feedMicrophone(remaining);
        Preferences.putInt("sample_rate", 4);
        VoiceRecorderActivity activity = openRecorder();
        ((EditText) activity.findViewById(R.id.tape_name_et)).setText("bus-stop-2");
        tap(activity, R.id.rec_btn);
        TestSupport.await(() -> remaining.get() == 0);
        // Drops the service start made by the rec tap, so getNextStartedService below returns the
        // request sent by stop.
        shadowOf(app).clearStartedServices();
        // Taken before the stop tap so the supplier reports the sound that stop plays.
        IntSupplier sound = TestSupport.lastSound();
        tap(activity, R.id.stop_btn);
        TestSupport.idle(2000);
        assertEquals(activity.getString(R.string.stop_recording_title), popupTitle(activity));
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("extra_stop", false));
        assertEquals(RecordFileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.raw.tape_eject_2, sound.getAsInt());
        // the capture has ended
        remaining.set(3200);
        // If capture were still running, the counter would fall below 3200 during this sleep.
        Thread.sleep(300);
        assertEquals(3200, remaining.get());
        assertFalse(Preferences.getBoolean("recorder_uncompleted", true));

        // The take is still unsaved at this point; the stop dialog's negative button is what
        // writes the WAV and adds its row.
        activity.findViewById(R.id.negative_button).performClick();
        File wav = new File(RecordingPaths.getRootDir() + "bus-stop-2.wav");
        TestSupport.await(() -> wav.length() == 44 + 16000);
        assertTrue(RecordFileManager.getInstance().hasFileName("bus-stop-2"));
    }

    @Test
    public void playBackThePausedTakeToItsEnd() throws Exception {
        // The first tap starts recording and the second pauses it, which leaves an empty segment
        // that start_btn can play.
        VoiceRecorderActivity activity = openRecorder();
        tap(activity, R.id.rec_btn);
        tap(activity, R.id.rec_btn);
        IntSupplier sound = TestSupport.lastSound();
        tap(activity, R.id.start_btn);
        TestSupport.idle(1000);
        // A false stopped flag shows that playback has begun before the segment runs out.
        assertFalse(PcmPlayer.stopped);
        // the segment is empty: playback ends, and without play_loop the end sound plays
        TestSupport.await(() -> sound.getAsInt() == R.raw.tape_stop);
    }

    @Test
    public void loopedPlaybackKeepsTheWheelsTurning() throws Exception {
        // With looping on, playback restarts when it reaches the end instead of playing the end
        // sound.
        Preferences.putBoolean("play_loop", true);
        VoiceRecorderActivity activity = openRecorder();
        tap(activity, R.id.rec_btn);
        tap(activity, R.id.rec_btn);
        tap(activity, R.id.start_btn);
        TestSupport.idle(1000);
        // The start time of the first round; a later value proves that a new round began, and the
        // wheel animation must still be running across it.
        double firstRound = PcmPlayer.startTimeMillis;
        TestSupport.await(() -> PcmPlayer.startTimeMillis > firstRound);
        assertFalse(activity.findViewById(R.id.wheel_left_iv).getAnimation().hasEnded());
    }

    @Test
    public void anUnfinishedMp3RecordingIsRecoveredAtStart() throws Exception {
        Preferences.putBoolean("mp3_format", true);
        // An interrupted MP3 take in the temp dir, with the flag and name a crash would leave
        // behind; at start the activity brings it to the root dir at the same 500 bytes and adds a
        // row.
        Files.write(new File(RecordingPaths.getTempDir(app) + "Dawn chorus.mp3").toPath(), new byte[500]);
        Preferences.putBoolean("recorder_uncompleted", true);
        Preferences.putString("recording_file_name", "Dawn chorus");
        openRecorder();
        File mp3 = new File(RecordingPaths.getRootDir() + "Dawn chorus.mp3");
        TestSupport.await(() -> mp3.length() == 500);
        assertEquals(mp3.getPath(), RecordFileManager.getInstance().getRecordFiles().get(0).getFilePath());
    }

    @Test
    public void anUnfinishedWavRecordingIsRecoveredAtStart() throws Exception {
        String temp = RecordingPaths.getTempDir(app);
        // Two PCM segments of 400 and 200 bytes, listed in order in the JSON under
        // recording_file_names; recovery joins them into lost.wav, so the file holds 44 + 400 +
        // 200 = 644 bytes.
        Files.write(new File(temp + "lost.pcm").toPath(), new byte[400]);
        Files.write(new File(temp + "lost1.pcm").toPath(), new byte[200]);
        Preferences.putBoolean("recorder_uncompleted", true);
        Preferences.putString("recording_file_name", "lost");
        Preferences.putString("recording_file_names", "{\"fileNames\":[\"lost\",\"lost1\"]}");
        VoiceRecorderActivity activity = openRecorder();
        File wav = new File(RecordingPaths.getRootDir() + "lost.wav");
        TestSupport.await(() -> wav.length() == 44 + 600);
        TestSupport.await(() -> RecordFileManager.getInstance().hasFileName("lost"));
        // Recovery also shows its popup and clears the flag, so it runs only once.
        assertEquals(activity.getString(R.string.recorder_uncompleted), popupTitle(activity));
        assertFalse(Preferences.getBoolean("recorder_uncompleted", true));
    }

    @Test
    public void fifthLaunchOffersPremiumAndTenthOffersTheDiscount() {
        // A use count of 5 shows the premium popup, whose positive button opens the upgrade
        // screen.
        Preferences.putInt("app_used_times", 5);
        VoiceRecorderActivity activity = openRecorder();
        assertEquals(activity.getString(R.string.premium_title), popupTitle(activity));
        activity.findViewById(R.id.positive_button).performClick();
        assertEquals(PremiumUpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new activity reads the count of 10 and shows the discount message; its neutral button
        // sets never_show_discount.
        Preferences.putInt("app_used_times", 10);
        VoiceRecorderActivity again = openRecorder();
        assertEquals(again.getString(R.string.premium_discount_message),
                ((TextView) again.findViewById(R.id.message_tv)).getText().toString());
        again.findViewById(R.id.neutral_button).performClick();
        assertTrue(Preferences.getBoolean("never_show_discount", false));
    }

    @Test
    public void theUpdateNoticeShowsOnce() {
        // A false flag shows the update popup, and its positive button sets the flag so the popup
        // does not show on the next start.
        Preferences.putBoolean("not_show_update_release", false);
        VoiceRecorderActivity activity = openRecorder();
        assertEquals(activity.getString(R.string.update_title), popupTitle(activity));
        activity.findViewById(R.id.positive_button).performClick();
        assertTrue(Preferences.getBoolean("not_show_update_release", false));
    }

    @Test
    public void theRateDialogComesAfterThreeDaysAndCountsItsAppearance() {
        // Four days back is 4 × 24 × 3600 × 1000 = 345,600,000 ms; the L suffix keeps this product
        // in long arithmetic.
        Preferences.putLong("app_start_time", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        VoiceRecorderActivity activity = openRecorder();
        assertEquals(activity.getString(R.string.rate_app), popupTitle(activity));
        // Each appearance of the rate popup raises this counter, from 0 to 1 here.
        assertEquals(1, Preferences.getInt("give_reputation_dialog_appear_times", 0));
        // the feedback button counts as a rating
        activity.findViewById(R.id.neutral_button).performClick();
        assertTrue(Preferences.getBoolean("gave_reputation", false));
    }

    @Test
    public void backWhileRecordingGoesHomeAndClickSoundsFollowThePref() throws Exception {
        VoiceRecorderActivity activity = openRecorder();
        // The first tap starts recording, so back now sends the user to the home screen instead of
        // closing the recorder.
        assertEquals(R.raw.beep_selection, tapAndSound(activity));
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        Preferences.putBoolean("button_click_sounds", false);
        // Clears the recording flag directly, so that the second activity does not start as if a
        // take were still running.
        unnamed.VoiceRecorder.getInstance().recording = false;
        TestSupport.resetStatics();
        VoiceRecorderActivity quiet = openRecorder();
        // With button_click_sounds off, the tap is expected to report 0 because no click sound
        // plays.
        assertEquals(0, tapAndSound(quiet));
    }

    /**
     * Takes the sound supplier before the tap, so the value it returns is the sound that this tap
     * played.
     */
    private static int tapAndSound(VoiceRecorderActivity activity) {
        IntSupplier sound = TestSupport.lastSound();
        tap(activity, R.id.rec_btn);
        return sound.getAsInt();
    }

    @Test
    public void stateEventRecreatesTheRecorder() {
        // The controller is kept so that the activity it holds can be read again after each event.
        ActivityController<VoiceRecorderActivity> controller = Robolectric.buildActivity(VoiceRecorderActivity.class).setup();
        VoiceRecorderActivity first = controller.get();
        TestSupport.idle(1000);
        EventBus.getDefault().post(new StateEvent());
        TestSupport.idle(1000);
        // Either outcome counts as recreation, because a recreated activity is seen either as
        // destroyed or as changing configurations.
        assertTrue(first.isDestroyed() || first.isChangingConfigurations());

        // a deck picked in its chooser relayouts the recorder
        VoiceRecorderActivity second = controller.get();
        EventBus.getDefault().post(new unnamed.TapeChangedEvent());
        TestSupport.idle(1000);
        assertTrue(second.isDestroyed() || second.isChangingConfigurations());
    }
}
