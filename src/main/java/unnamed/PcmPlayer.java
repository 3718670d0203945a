/*
 * Plays a list of recorded mono 16-bit PCM files in order on one new background thread. The static
 * fields are shared state. playFiles resets them before starting the thread, and setting stopped
 * from another thread ends playback at the next chunk or file boundary. Each file is streamed in
 * chunks through its own AudioTrack, which is released before the next file begins. Progress is
 * reported through the listener about once per second of wall-clock time, and completion is
 * reported when the last file's playback ends.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import me.alvanor.voicerecorder.App;

/**
 * Plays a sequence of recorded PCM files one after another on a background thread.
 */
public class PcmPlayer {

    /**
     * Volatile so a write from another thread is seen by the playback loop; it is checked before
     * each file and after each chunk is read.
     */
    public static volatile boolean stopped;
    /**
     * Wall-clock start of the whole sequence, not of the current file, so reported progress keeps
     * counting across file boundaries.
     */
    public static double startTimeMillis;
    public static double lastReportSeconds;

    public interface PlaybackListener {
        void onProgress(double seconds);
        void onCompleted();
    }

    public static void playFiles(List<String> files, int sampleRate, PlaybackListener listener) {
        stopped = false;
        startTimeMillis = System.currentTimeMillis();
        lastReportSeconds = 0;
        Logger.info("play paused files size: " + files.size());
        // Returns right away; decoding, playback and listener callbacks all run on this thread,
        // not the caller's.
        new Thread(() -> {
            try {
                for (int i = 0; i < files.size(); i++) {
                    String fileName = files.get(i);
                    if (stopped) break;

                    String filePath = RecordingPaths.getTempDir(App.getAppContext()) + fileName + ".pcm";

                    // The minimum buffer size is used both for the track and for each read, so
                    // each write passes at most one buffer's worth of bytes.
                    int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                            AudioTrack.MODE_STREAM);
                    byte[] readData = new byte[bufferSize];

                    FileInputStream fis = null;
                    try {
                        Logger.debug("paly " + filePath);
                        audioTrack.play();
                        fis = new FileInputStream(filePath);
                        while (true) {
                            int readNum = fis.read(readData);
                            if (readNum == -1) {
                                break;
                            }
                            if (stopped) {
                                break;
                            }
                            audioTrack.write(readData, 0, readNum);

                            // Seconds elapsed since playback started, plus one; reported once per second
                            double positionInSeconds = (((System.currentTimeMillis() - startTimeMillis)+1000) / 1000.0);
                            if ((positionInSeconds - lastReportSeconds) >= 1) {
                                lastReportSeconds = positionInSeconds;
                                if (listener != null) listener.onProgress(positionInSeconds);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("playPCMRecord: e : " + e.toString());
                    } finally {
                        Logger.debug("paly completed");
                        audioTrack.stop();
                        audioTrack.release();
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs in finally, so completion fires even if the last file fails to open
                        // or read, or is stopped partway. A stop that breaks out before the last
                        // file starts skips this.
                        if (i == files.size() - 1 && listener != null) {
                            listener.onCompleted();
                        }
                    }
                }
            }
            catch (Exception e) {
                Logger.error(e.toString());
            }
        }).start();
    }
}
