/*
 * Click handler that first resets and then refreshes the recorder screen's recording UI, in that
 * order, through VoiceRecorderActivity's static helpers.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

final class RecordToggleClickListener implements View.OnClickListener {
    final VoiceRecorderActivity activity;

    RecordToggleClickListener(VoiceRecorderActivity voiceRecorderActivity) {
        this.activity = voiceRecorderActivity;
    }

    @Override
    public final void onClick(View it) {
        VoiceRecorderActivity.resetRecordingUi(this.activity);
        VoiceRecorderActivity.refreshRecordingUi(this.activity);
    }
}
