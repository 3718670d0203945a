/*
 * Checks the tape name before it starts or pauses a recording. A click is ignored if it comes too
 * soon after the last one. Otherwise, the name in tape_name_et is rejected with an inline error
 * when it is not a valid file name or already exists in the database. With a valid new name, an
 * active recording is paused with its timer stopped, while an idle screen asks for RECORD_AUDIO
 * permission.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.EditText;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.db.AppDatabase;

import unnamed.PermissionRequester;
import unnamed.Preconditions;
import unnamed.InputChecks;

final class SaveRecordingClickListener implements View.OnClickListener {

    final VoiceRecorderActivity activity;

    @Override
    public final void onClick(View view) {
        if (InputChecks.isFastClick()) {
            return;
        }
        EditText editText = (EditText) activity.findCachedViewById(R.id.tape_name_et);
        Preconditions.checkNotNull(editText, "tape_name_et");
        // Validity is checked before the database lookup, so an invalid name never reaches
        // AppDatabase.
        if (InputChecks.isInvalidFileName(editText.getText().toString())) {
            editText = (EditText) activity.findCachedViewById(R.id.tape_name_et);
            Preconditions.checkNotNull(editText, "tape_name_et");
            VoiceRecorderActivity.showError(activity, editText, activity.getString(R.string.valid_file_name));
            return;
        }
        AppDatabase database = AppDatabase.getInstance();
        EditText editText1 = (EditText) activity.findCachedViewById(R.id.tape_name_et);
        Preconditions.checkNotNull(editText1, "tape_name_et");
        // A name that is already stored stops the click here, so a new recording never reuses an
        // existing name.
        if (database.containsName(editText1.getText().toString())) {
            EditText editText2 = (EditText) activity.findCachedViewById(R.id.tape_name_et);
            Preconditions.checkNotNull(editText2, "tape_name_et");
            VoiceRecorderActivity.showError(activity, editText2, activity.getString(R.string.file_name_exist));
            return;
        }
        // Only one branch runs per click, so a click during recording never asks for the
        // permission again.
        if (VoiceRecorderActivity.isRecording(activity)) {
            VoiceRecorderActivity.stopTimer(activity);
            VoiceRecorderActivity.pauseRecording(activity);
        }
        else {
            PermissionRequester requestPermissionInstance = VoiceRecorderActivity.getPermissionRequester(activity);
            if (requestPermissionInstance == null) {
                Preconditions.throwNullPointer();
            }
            // This method does not act on the permission result; it hands it to
            // PermissionResultHandler through subscribe and returns.
            requestPermissionInstance.request(new String[]{"android.permission.RECORD_AUDIO"}).subscribe(new PermissionResultHandler(this));
        }
    }

    SaveRecordingClickListener(VoiceRecorderActivity output) {
        this.activity = output;
    }
}
