/*
 * Click handler on the recorder screen that either stops a running recording or, when idle, stops
 * playback and opens RecordFileActivity.
 */
package me.alvanor.voicerecorder.activity;

import android.content.Intent;
import android.view.View;

import unnamed.Player;

final class OpenRecordsListener implements View.OnClickListener {
    final VoiceRecorderActivity activity;

    OpenRecordsListener(VoiceRecorderActivity voiceRecorderActivity) {
        this.activity = voiceRecorderActivity;
    }

    @Override
    public final void onClick(View it) {
        // A click while recording only stops it, so the list screen opens only on a later, idle
        // click.
        if (VoiceRecorderActivity.isRecording(this.activity)) {
            VoiceRecorderActivity.stopRecording(this.activity);
            return;
        }
        // Playback is stopped and the recording UI refreshed before the new screen starts.
        Player.from(this.activity).stop();
        VoiceRecorderActivity.refreshRecordingUi(this.activity);
        VoiceRecorderActivity voiceRecorderActivity = this.activity;
        voiceRecorderActivity.startActivity(new Intent(voiceRecorderActivity, RecordFileActivity.class));
    }
}
