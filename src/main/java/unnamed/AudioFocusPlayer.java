/*
 * Records audio into a RecordThread built from the output path and sample rate, while keeping
 * audio focus and a small state machine in playState. start builds and starts the thread in state
 * 1, and onPrepared moves it to 2 and requests focus. pause, resume and stop then step between 2,
 * 3 and 4, each reporting to the PlaybackCallback. The focus listener pauses on a transient loss
 * and resumes on a gain. setOutputPath must run before start.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.io.File;

public class AudioFocusPlayer {

    private Context context;
    private String documentTreeUrl;
    private String outputPath;
    /**
     * Holds playState as it was at the last transient loss, so only a loss taken while in state 2
     * lets a later gain resume.
     */
    int focusLossState;
    private RecordThread recordThread = null;
    // -1 initial, 1 preparing, 2 playing, 3 paused, 4 stopped
    private int playState = -1;
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener focusListener;
    private int maxDuration;
    PlaybackCallback callback;

    public AudioFocusPlayer(Context context, String documentTreeUrl) {
        this.context = context;
        this.documentTreeUrl = documentTreeUrl;
        // The service comes from ContextHolder's context, not the constructor's context, which is
        // only handed on to RecordThread.
        audioManager = (AudioManager) ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // A gain resumes only if the last transient loss hit while playing.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // Read before pause() runs, since pause changes playState to 3.
                    focusLossState = playState;
                    pause();
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    if (focusLossState == 2) {
                        resume();
                    }
                }
            }
        };
    }

    public void stop(int reason) {
        // Only a playing take stops. From 1 or 3 nothing happens, and focus is released only here.
        if (recordThread != null && playState == 2) {
            recordThread.stopRecording();
            audioManager.abandonAudioFocus(focusListener);
            playState = 4;
            if (this.callback != null) {
                this.callback.onStopped(reason);
            }
        }
    }

    public void start(int sampleRate) {
        // Starting while playing does nothing. From the other listed states a fresh RecordThread
        // is built, so setOutputPath must be called first.
        switch (playState) {
            case -1:
            case 0:
            case 1:
            case 4:
                recordThread = new RecordThread(new File(outputPath), this, sampleRate, this.context, this.documentTreeUrl);
                recordThread.setFinishListener(new RecordThread.FinishListener() {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
                // The thread gets the callback held right now, while the finish listener reads the
                // field when it fires. So a later setCallback reaches onComplete but not this
                // thread's progress calls.
                recordThread.setProgressListener(this.callback);
                recordThread.setMaxDuration(maxDuration);
                recordThread.start();
                // State 1 is set before startRecording, so an onPrepared that follows can move it
                // to 2. If prepared came while still in -1 or 4, it would be ignored.
                this.playState = 1;
                recordThread.startRecording();
                return;
            case 3:
                resume();
                break;
        }
    }

    public AudioFocusPlayer setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public AudioFocusPlayer setCallback(PlaybackCallback callback) {
        this.callback = callback;
        return this;
    }

    public void resume() {
        // Only a paused take resumes. Other states leave the thread and callback untouched.
        if (recordThread != null && playState == 3) {
            recordThread.resumeRecording();
            this.playState = 2;
            if (this.callback != null) {
                this.callback.onResume();
            }
        }
    }

    public void release() {
        if (recordThread == null) {
            return;
        }
        // stop only acts from state 2, so a paused take is resumed first. In any other state the
        // thread is just dropped.
        if (recordThread != null && playState != 4) {
            resume();
            stop(1);
        }
        // The thread is dropped and onRelease fires even when stop did nothing, for example from
        // state 1.
        this.recordThread = null;
        if (this.callback != null) {
            this.callback.onRelease();
        }
    }

    public void pause() {
        if (recordThread != null && playState == 2) {
            recordThread.pauseRecording();
            this.playState = 3;
            if (this.callback != null) {
                this.callback.onPause();
            }
        }
    }

    /**
     * Full focus on the music stream is requested only on the move from 1 to 2.
     */
    void onPrepared() {
        if (playState == 1) {
            this.playState = 2;
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (this.callback != null) {
                this.callback.onStart();
            }
        }
    }

    public int getPlayState() {
        return this.playState;
    }

    /**
     * Writes the state directly, skipping the thread calls, focus handling and callbacks that the
     * other transitions perform.
     */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public interface PlaybackCallback {
        void onStart();

        void onRelease();

        void onStopped(int reason);

        void onResume();

        void onVolumeChanged(double durationMillis, double decibels);

        void onBuffering();

        void onComplete();

        void onPause();
    }

}
