/*
 * Validates the name typed into a rename dialog and, if it passes, renames the recording on disk
 * and in the database. Checks run in order: empty, not accepted by FileNames.isValid, unchanged,
 * and already used. The first failure shows an error on the input field and leaves the dialog
 * open. Only the success path and the unchanged case dismiss the dialog.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.EditText;

import java.io.File;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.db.AppDatabase;
import me.alvanor.voicerecorder.db.RecordFile;
import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.DebugLog;
import unnamed.FileNames;
import unnamed.Preconditions;
import unnamed.Storage;

final class RenameRecordFileListener implements View.OnClickListener {
    final RecordFileActivity activity;
    final PopupDialogs dialog;
    final RecordFile file;
    final EditText nameInput;

    RenameRecordFileListener(RecordFileActivity recordFileActivity, EditText editText, RecordFile recordFile, PopupDialogs popupDialogs) {
        this.activity = recordFileActivity;
        this.nameInput = editText;
        this.file = recordFile;
        this.dialog = popupDialogs;
    }

    @Override
    public final void onClick(View it) {
        // The text is used exactly as typed, with no trimming, so a name made only of spaces is
        // not caught by the empty check.
        String newName = this.nameInput.getText().toString();
        if (newName.length() == 0) {
            RecordFileActivity recordFileActivity = this.activity;
            EditText editText = this.nameInput;
            String string = recordFileActivity.getString(R.string.file_name_empty);
            Preconditions.checkNotNullExpressionValue(string, "getString(R.string.file_name_empty)");
            RecordFileActivity.showError(recordFileActivity, editText, string);
        } else if (!FileNames.isValid(newName)) {
            RecordFileActivity recordFileActivity2 = this.activity;
            EditText editText2 = this.nameInput;
            String string2 = recordFileActivity2.getString(R.string.valid_file_name);
            Preconditions.checkNotNullExpressionValue(string2, "getString(R.string.valid_file_name)");
            RecordFileActivity.showError(recordFileActivity2, editText2, string2);
        } else if (Preconditions.areEqual((Object) newName, (Object) this.file.getName())) {
            this.dialog.dismiss();
        } else if (AppDatabase.getInstance().existsByName(newName)) {
            RecordFileActivity recordFileActivity3 = this.activity;
            EditText editText3 = this.nameInput;
            String string3 = recordFileActivity3.getString(R.string.file_name_exist);
            Preconditions.checkNotNullExpressionValue(string3, "getString(R.string.file_name_exist)");
            RecordFileActivity.showError(recordFileActivity3, editText3, string3);
        } else {
            // The name is set before the file is moved. If the move fails or throws, the new name
            // is still saved along with the old path.
            this.file.setName(newName);
            try {
                String path = this.file.getPath();
                // The new path is the recordings directory, then the name, then .wav. For the name
                // memo, that gives the directory string followed by memo.wav. No separator is
                // added here, so any separator must come from getRecordingsDirectory.
                String newPath = Storage.getRecordingsDirectory(this.activity) + newName + ".wav";
                // The stored path changes only when the file was moved, so the row keeps pointing
                // at the recording.
                if (new File(path).exists() && new File(path).renameTo(new File(newPath))) {
                    this.file.setPath(newPath);
                }
            } catch (Exception e) {
                // A failed move is only logged, and the database update below still runs.
                DebugLog.logError(e.toString(), new Object[0]);
            }
            AppDatabase.getInstance().update(this.file);
            // The list is reloaded from storage after the update, so the activity shows the new
            // name.
            RecordFileActivity.setFiles(this.activity, RecordFileActivity.loadFiles(this.activity));
            this.dialog.dismiss();
        }
    }
}
