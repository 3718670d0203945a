/*
 * Starts playback in the record-file activity on click, unless ClickGuard.isFastClick reports the
 * click as a fast one.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import unnamed.ClickGuard;

final class PlayButtonListener implements View.OnClickListener {
    final RecordFileActivity activity;

    PlayButtonListener(RecordFileActivity recordFileActivity) {
        this.activity = recordFileActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            RecordFileActivity.play(this.activity);
        }
    }
}
