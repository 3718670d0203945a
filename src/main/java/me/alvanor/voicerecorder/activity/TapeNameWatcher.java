/*
 * Validates the recorder screen's tape name on every edit, in the same order as the save button:
 * invalid characters first, then a name already in AppDatabase. Only in recording mode does a name
 * that passes become the activity's tape name. The save state is then updated and the recorder's
 * output path is rebuilt from the activity's file base name. beforeTextChanged and
 * afterTextChanged only check that their argument is not null.
 */
package me.alvanor.voicerecorder.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import me.alvanor.voicerecorder.App;
import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.db.AppDatabase;

import unnamed.FileNameRules;
import unnamed.Preconditions;
import unnamed.Recorder;
import unnamed.Storage;

public final class TapeNameWatcher implements TextWatcher {
    final VoiceRecorderActivity activity;

    TapeNameWatcher(VoiceRecorderActivity voiceRecorderActivity) {
        this.activity = voiceRecorderActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Preconditions.checkNotNullParameter(s, "s");
        CharSequence charSequence = s;
        String viewName = "tape_name_et";
        VoiceRecorderActivity voiceRecorderActivity;
        EditText editText;
        String string;
        // An error is shown on the field but the text stays as typed; the next edit runs every
        // check again.
        if (FileNameRules.hasInvalidChars(charSequence.toString())) {
            voiceRecorderActivity = this.activity;
            editText = (EditText) voiceRecorderActivity.findView(R.id.tape_name_et);
            Preconditions.checkNotNullExpressionValue(editText, viewName);
            string = this.activity.getString(R.string.valid_file_name);
            Preconditions.checkNotNullExpressionValue(string, "getString(R.string.valid_file_name)");
            VoiceRecorderActivity.showNameError(voiceRecorderActivity, editText, string);
        } else if (AppDatabase.getInstance().exists(charSequence.toString())) {
            voiceRecorderActivity = this.activity;
            editText = (EditText) voiceRecorderActivity.findView(R.id.tape_name_et);
            Preconditions.checkNotNullExpressionValue(editText, viewName);
            string = this.activity.getString(R.string.file_name_exist);
            Preconditions.checkNotNullExpressionValue(string, "getString(R.string.file_name_exist)");
            VoiceRecorderActivity.showNameError(voiceRecorderActivity, editText, string);
        } else if (VoiceRecorderActivity.isRecordingMode(this.activity)) {
            // An emptied field falls back to the default tape name. If that is empty too, the
            // method returns without updating the save state or the output path.
            if (TextUtils.isEmpty(charSequence)) {
                if (!TextUtils.isEmpty(VoiceRecorderActivity.getDefaultTapeName(this.activity))) {
                    VoiceRecorderActivity.setTapeName(this.activity, VoiceRecorderActivity.getDefaultTapeName(this.activity));
                } else {
                    return;
                }
            } else {
                VoiceRecorderActivity.setTapeName(this.activity, charSequence.toString());
            }
            VoiceRecorderActivity.updateSaveState(this.activity);
            // Keep the recorder's output file in step with the tape name
            StringBuilder pathBuilder = new StringBuilder();
            // The parts are joined with no separator added, so a directory "/rec/" and base name
            // "tape1" give "/rec/tape1.wav".
            pathBuilder.append(Storage.getRecordingDir(App.getInstance()));
            pathBuilder.append(VoiceRecorderActivity.getFileBaseName(this.activity));
            pathBuilder.append(".wav");
            String outputPath = pathBuilder.toString();
            Recorder recorder = VoiceRecorderActivity.getRecorder(this.activity);
            // With no recorder, the tape name is still stored but no output path is set.
            if (recorder != null) {
                recorder.setOutputPath(outputPath);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Preconditions.checkNotNullParameter(s, "s");
    }

    @Override
    public void afterTextChanged(Editable s) {
        Preconditions.checkNotNullParameter(s, "s");
    }
}
