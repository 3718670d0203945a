/*
 * Finishes a recording on click. It stops the timer, stops the recorder if one is running, marks
 * the activity as stopped, saves, and then schedules PlaybackRunnable to run 500 ms later.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;
import android.view.View;

final class RecordClickListener implements View.OnClickListener {

    final VoiceRecorderActivity activity;

    @Override
    public final void onClick(View view) {
        VoiceRecorderActivity.stopTimer(activity);
        // The recording flag is cleared before the recorder stops, and the save still runs when
        // nothing was recording.
        if (VoiceRecorderActivity.isRecording(activity)) {
            VoiceRecorderActivity.setRecording(activity, false);
            VoiceRecorderActivity.stopRecorder(activity);
        }
        VoiceRecorderActivity.setStopped(activity, true);
        VoiceRecorderActivity.saveRecording(activity);
        // play the finished recording back after a short delay
        new Handler().postDelayed(new PlaybackRunnable(this), 500);
    }

    RecordClickListener(VoiceRecorderActivity output) {
        this.activity = output;
    }
}
