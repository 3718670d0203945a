/*
 * Drives the recording and playback classes against Robolectric's audio shadows, with TestSupport
 * feeding the shadow microphone the samples counted in remaining. VoiceRecorder records a take as
 * numbered PCM segments across a pause and joins them into a WAV. AudioFocusPlayer encodes the
 * microphone to MP3 on Mp3Recorder threads while following audio-focus changes, and AudioPlayer
 * plays through the shadow MediaPlayer. Recording runs on background threads, so the tests wait
 * with TestSupport.await on file sizes or flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.alvanor.voicerecorder.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {

    /** Samples the fake microphone still has to give: a 440 Hz tone. */
    private final AtomicInteger remaining = new AtomicInteger();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.resetStatics();
        TestSupport.feedMicrophone(remaining);
    }

    @After
    public void tearDown() {
        // Removes the shadow microphone source, which ShadowAudioRecord holds statically, so it
        // cannot feed a later test.
        ShadowAudioRecord.clearSource();
    }

    private static int readIntLE(byte[] b, int at) {
        return ByteBuffer.wrap(b, at, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Test
    public void recordPauseResumeSaveGivesAWavOfAllSamples() throws Exception {
        Preferences.putBoolean("mp3_format", false);
        String dir = RecordingPaths.getTempDir(context);
        // 8000 Hz mono 16-bit PCM takes 2 bytes per sample, which sets the file sizes awaited
        // below.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        List<String> segments = new ArrayList<>();
        VoiceRecorder recorder = VoiceRecorder.getInstance();

        remaining.set(4000);
        recorder.configure(context, 8000, audioRecord, bufferSize, "take", dir, msg -> true,
                names -> segments.add(names.get(names.size() - 1)));
        // 4000 samples × 2 bytes = 8000 bytes in the first segment, take.pcm.
        TestSupport.await(() -> new File(dir + "take.pcm").length() == 8000);
        recorder.pauseRecording();
        assertTrue(recorder.isNewSegment());
        // the screen resumes 300 ms after the tap, once the reader of the paused segment is done
        Thread.sleep(300);

        remaining.set(2000);
        recorder.start(msg -> true, names -> segments.add(names.get(names.size() - 1)));
        // The resumed part goes to a new segment, take1: 2000 samples × 2 = 4000 bytes. Each
        // segment callback adds the newest name.
        TestSupport.await(() -> new File(dir + "take1.pcm").length() == 4000);
        recorder.stopRecording();
        assertEquals(List.of("take", "take1"), segments);

        recorder.saveRecording("My tape", "take");
        File wav = new File(RecordingPaths.getRootDir() + "My tape.wav");
        // The WAV holds a 44-byte header and all 6000 samples, 12000 bytes.
        TestSupport.await(() -> wav.length() == 44 + 12000);
        byte[] bytes = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(bytes, 0, 4));
        // The RIFF size counts everything after the first 8 bytes: 36 header bytes plus 12000 of
        // data.
        assertEquals(36 + 12000, readIntLE(bytes, 4));
        assertEquals("WAVEfmt ", new String(bytes, 8, 8));
        assertEquals(8000, readIntLE(bytes, 24));
        // Byte rate = 8000 samples/s × 1 channel × 2 bytes = 16000.
        assertEquals(16000, readIntLE(bytes, 28));
        assertEquals("data", new String(bytes, 36, 4));
        // The next check reads the sample 8000 bytes into the data, which is sample index 4000,
        // the first of take1. The tone at that index is 4000 × 440 / 8000 = 220 whole cycles, so
        // the expected value rounds to 0.
        assertEquals(12000, readIntLE(bytes, 40));
        // the segments are joined in order and removed
        assertEquals((short) (8000 * Math.sin(4000 * 2 * Math.PI * 440 / 8000)),
                ByteBuffer.wrap(bytes, 44 + 8000, 2).order(ByteOrder.LITTLE_ENDIAN).getShort());
        TestSupport.await(() -> !new File(dir + "take1.pcm").exists());
    }

    @Test
    public void aFailedRecorderStartStillEndsTheTake() throws Exception {
        String dir = RecordingPaths.getTempDir(context);
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Releasing the AudioRecord before configure makes its start fail.
        audioRecord.release();
        VoiceRecorder recorder = VoiceRecorder.getInstance();
        recorder.configure(context, 8000, audioRecord, bufferSize, "broken", dir, msg -> true, names -> { });
        // the segment's writer ends, so the take can still be joined into a (silent) WAV
        recorder.mergeSegments();
        // A 44-byte file is the WAV header with no samples.
        TestSupport.await(() -> new File(dir + "broken.wav").length() == 44);
    }

    @Test
    public void recordMp3GivesDecodableFramesOfTheRightLength() throws Exception {
        File mp3 = new File(RecordingPaths.getTempDir(context) + "take.mp3");
        AtomicBoolean started = new AtomicBoolean();
        AtomicBoolean stopped = new AtomicBoolean();
        AudioFocusPlayer player = new AudioFocusPlayer(context, "").setOutputPath(mp3.getPath())
                .setCallback(new AudioFocusPlayer.PlaybackCallback() {
                    public void onStart() { started.set(true); }
                    public void onRelease() { }
                    public void onStopped(int reason) { stopped.set(true); }
                    public void onResume() { }
                    public void onVolumeChanged(double durationMs, double decibels) { }
                    public void onBuffering() { }
                    public void onComplete() { }
                    public void onPause() { }
                });
        // 44100 samples at 44100 Hz is one second of audio.
        remaining.set(44100);
        player.start(44100);
        TestSupport.await(started::get);
        // Play states as these checks use them: 2 while running, 3 while paused, 4 once stopped.
        assertEquals(2, player.getPlayState());
        // a short loss of the audio focus pauses the take until the focus comes back
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(context.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(3, player.getPlayState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(2, player.getPlayState());
        // paused by the user, it stays paused through a later loss and gain
        player.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(3, player.getPlayState());
        player.resume();
        TestSupport.await(() -> remaining.get() == 0);
        Thread.sleep(200);
        player.stop(1);
        assertTrue(stopped.get());
        assertEquals(4, player.getPlayState());

        // walk the MPEG-1 Layer III frames: 1152 samples each
        // the encoder's thread ends once it has drained, flushed and closed the file
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof Mp3Recorder) {
                thread.join(10000);
            }
        }
        byte[] data = Files.readAllBytes(mp3.toPath());
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int frames = 0;
        int at = 0;
        while (at + 4 <= data.length) {
            // 0xFFFA is the 11 sync bits plus MPEG-1 and Layer III; masking the second byte with
            // 0xFE ignores the CRC-protection bit.
            assertEquals("frame sync at " + at, 0xFFFA, ((data[at] & 0xFF) << 8 | (data[at + 1] & 0xFE)));
            int bitrate = kbps[(data[at + 2] >> 4) & 0x0F];
            int padding = (data[at + 2] >> 1) & 1;
            // Frame bytes = 144 × bitrate / sample rate + padding; at 128 kbps, 144 × 128000 /
            // 44100 = 417 with integer division, plus 0 or 1.
            at += 144 * bitrate * 1000 / 44100 + padding;
            frames++;
        }
        // The walk must stop exactly at the file's end, so no stray bytes lie between or after
        // frames.
        assertEquals(data.length, at);
        // One second of input is 44100 / 1152 ≈ 38.3 frames, so the accepted range sits just
        // around 1 s.
        double seconds = frames * 1152 / 44100.0;
        assertTrue("duration " + seconds, seconds > 0.95 && seconds < 1.2);
    }

    @Test
    public void playerReportsCompletion() throws Exception {
        File file = new File(RecordingPaths.getRootDir() + "done.mp3");
        Files.write(file.toPath(), new byte[]{1});
        // MediaInfo(2500, 0) gives a 2500 ms duration with no preparation delay; the one-byte file
        // only has to exist.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2500, 0));
        AtomicBoolean completed = new AtomicBoolean();
        List<Double> progress = new ArrayList<>();
        AudioPlayer.get(context).play(file.getPath(), new PcmPlayer.PlaybackListener() {
            public void onProgress(double seconds) { progress.add(seconds); }
            public void onCompleted() { completed.set(true); }
        });
        // Advancing the main looper by 3 s carries the 2.5 s playback to its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(completed.get());
        // Exactly two progress reports are expected, near 1 s and 2 s; none comes at the 2.5 s
        // end.
        assertEquals(2, progress.size());
        assertEquals(1.0, progress.get(0), 0.05);
        assertEquals(2.0, progress.get(1), 0.05);
    }
}
