/*
 * Holds one shared MediaPlayer. Each play call first stops and releases any earlier player, then
 * prepares and starts a new one. The listener overload also adds a one-second progress ticker on
 * the main thread and its own completion handling, while stop clears the ticker, the pause state
 * and the player.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's one MediaPlayer: plays a recording file from a position, pauses and resumes, and
 * reports progress and completion.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener completionListener;
    private Runnable progressTicker;
    private boolean paused;
    private int pausedPosition;

    private AudioPlayer() {
    }

    /**
     * The context argument is unused; the single instance is created lazily under the class lock.
     */
    public static synchronized AudioPlayer get(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Plays a file from its start, reporting the position in seconds each second, then completion. */
    public void play(String path, PcmPlayer.PlaybackListener listener) {
        // If this call fails, mediaPlayer ends up null, so no completion listener or ticker is set
        // below.
        play(path, 0, false);
        if (mediaPlayer == null) {
            return;
        }
        // Replaces the shared completion listener for this player only; later plays use the stored
        // one again.
        mediaPlayer.setOnCompletionListener(mp -> {
            stopTicker();
            listener.onCompleted();
        });
        progressTicker = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself only while playing, so it stops on its own after a pause or
                // completion; at 2500 ms it reports 2.5.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    listener.onProgress(mediaPlayer.getCurrentPosition() / 1000.0);
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(progressTicker, 1000);
    }

    /** Plays a file from {@code position} milliseconds, over and over when {@code loop} is set. */
    public void play(String path, int position, boolean loop) {
        // Releasing the old player first keeps only one MediaPlayer alive.
        stop();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(completionListener);
            // prepare is synchronous, so seekTo and start act on a prepared player; any failure is
            // logged and the half-built player released.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.error(e.toString());
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Kept so a caller can resume by passing it back to play(path, position, loop); stop
            // resets it to 0.
            pausedPosition = mediaPlayer.getCurrentPosition();
            paused = true;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public int getPausedPosition() {
        return pausedPosition;
    }

    public int getCurrentPosition() {
        // Returns 0 when no player exists, as after stop or a failed play.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    private void stopTicker() {
        if (progressTicker != null) {
            handler.removeCallbacks(progressTicker);
            progressTicker = null;
        }
    }

    public void stop() {
        stopTicker();
        paused = false;
        pausedPosition = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        stop();
    }
}
