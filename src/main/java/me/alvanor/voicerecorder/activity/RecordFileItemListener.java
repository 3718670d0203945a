/*
 * Maps the option picked in a choice dialog for one recording to an action on that recording in
 * RecordFileActivity. The recording and the activity are fixed at construction, so each dialog
 * needs its own listener instance.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import me.alvanor.voicerecorder.db.RecordFile;
import me.alvanor.voicerecorder.view.ChoiceDialog;

import unnamed.DebugLog;
import unnamed.Preconditions;

final class RecordFileItemListener implements ChoiceDialog.OnSelectListener {
    final RecordFileActivity activity;
    final RecordFile file;

    RecordFileItemListener(RecordFileActivity recordFileActivity, RecordFile recordFile) {
        this.activity = recordFileActivity;
        this.file = recordFile;
    }

    @Override
    public final void onOptionSelected(ChoiceDialog dialog, View view, int position, CharSequence text) {
        // The dialog, view and text are only checked for null. The choice depends on position
        // alone.
        Preconditions.checkNotNullParameter(dialog, "<anonymous parameter 0>");
        Preconditions.checkNotNullParameter(view, "<anonymous parameter 1>");
        Preconditions.checkNotNullParameter(text, "<anonymous parameter 3>");
        DebugLog.log("position: " + position, new Object[0]);
        // Positions follow the order of the dialog's options: 0 deletes, 1 renames, 2 shares and 3
        // shows details. Picking the third option, position 2, shares the file. Any other position
        // does nothing.
        if (position == 0) {
            RecordFileActivity.deleteRecording(this.activity, this.file);
        } else if (position == 1) {
            RecordFileActivity.renameRecording(this.activity, this.file);
        } else if (position == 2) {
            RecordFileActivity.shareRecording(this.activity, this.file);
        } else if (position == 3) {
            RecordFileActivity.showDetails(this.activity, this.file);
        }
    }
}
