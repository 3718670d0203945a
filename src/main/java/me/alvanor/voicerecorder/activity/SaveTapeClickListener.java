/*
 * Checks the tape name typed on the recorder screen and starts recording when it passes. Checks
 * run in order: invalid characters, then a name AppDatabase already has, then whether the recorder
 * is idle. A failed name check shows its message on the name field and stops. A valid, unique name
 * while in recording mode or already recording falls through every branch and changes nothing.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.EditText;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.db.AppDatabase;

import unnamed.FileNameRules;
import unnamed.Preconditions;

final class SaveTapeClickListener implements View.OnClickListener {
    final VoiceRecorderActivity activity;

    SaveTapeClickListener(VoiceRecorderActivity voiceRecorderActivity) {
        this.activity = voiceRecorderActivity;
    }

    @Override
    public final void onClick(View it) {
        // While FileNameRules reports busy, the click is ignored entirely and no error is shown.
        if (!FileNameRules.isBusy()) {
            String fileExistExpression = "getString(R.string.file_name_exist)";
            String validNameExpression = "getString(R.string.valid_file_name)";
            VoiceRecorderActivity voiceRecorderActivity;
            EditText editText;
            // The text is read from the field again for each check. A name with invalid characters
            // that also exists gets only the invalid-characters message.
            if (FileNameRules.hasInvalidChars(((EditText) this.activity.findView(R.id.tape_name_et)).getText().toString())) {
                voiceRecorderActivity = this.activity;
                editText = (EditText) voiceRecorderActivity.findView(R.id.tape_name_et);
                Preconditions.checkNotNullExpressionValue(editText, "tape_name_et");
                String string = this.activity.getString(R.string.valid_file_name);
                Preconditions.checkNotNullExpressionValue(string, validNameExpression);
                VoiceRecorderActivity.showNameError(voiceRecorderActivity, editText, string);
            } else if (AppDatabase.getInstance().exists(((EditText) this.activity.findView(R.id.tape_name_et)).getText().toString())) {
                voiceRecorderActivity = this.activity;
                editText = (EditText) voiceRecorderActivity.findView(R.id.tape_name_et);
                Preconditions.checkNotNullExpressionValue(editText, "tape_name_et");
                String existMessage = this.activity.getString(R.string.file_name_exist);
                Preconditions.checkNotNullExpressionValue(existMessage, fileExistExpression);
                VoiceRecorderActivity.showNameError(voiceRecorderActivity, editText, existMessage);
            } else if (!VoiceRecorderActivity.isRecordingMode(this.activity) && !VoiceRecorderActivity.isRecording(this.activity)) {
                // Only an idle recorder starts, with the record button and name field locked.
                VoiceRecorderActivity.setRecordButtonEnabled(this.activity, false);
                VoiceRecorderActivity.resetRecordingUi(this.activity);
                VoiceRecorderActivity.setNameFieldEnabled(this.activity, false);
                // Recording starts only after the button and name field have been disabled and the
                // UI reset.
                VoiceRecorderActivity.startRecording(this.activity);
            }
        }
    }
}
