/*
 * Stops playback in the record-file activity on click, only when the click is not flagged as fast
 * and a record file is loaded, passing false to stopPlayback.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import unnamed.ClickGuard;

final class StopButtonListener implements View.OnClickListener {
    final RecordFileActivity activity;

    StopButtonListener(RecordFileActivity recordFileActivity) {
        this.activity = recordFileActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!ClickGuard.isFastClick() && RecordFileActivity.getRecordFile(this.activity) != null) {
            RecordFileActivity.stopPlayback(this.activity, false);
        }
    }
}
