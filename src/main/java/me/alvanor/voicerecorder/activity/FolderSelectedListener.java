/*
 * Handles the folder picked in the chooser built by FolderPickerCallback, reaching the activity
 * through two owner links. A path that the activity reports as SD card storage is rejected with a
 * toast and nothing is saved. Any other path is passed to Analytics.putString under the key
 * save_path and shown in the recordings folder text view.
 */
package me.alvanor.voicerecorder.activity;

import android.widget.TextView;

import java.io.File;

import me.alvanor.voicerecorder.R;

import unnamed.FolderChooserDialog;
import unnamed.Preconditions;
import unnamed.Analytics;
import unnamed.Toaster;

final class FolderSelectedListener implements FolderChooserDialog.OnChosenListener {

    final FolderPickerCallback owner;

    @Override
    public final void onChosen(String path, File file) {
        Preconditions.checkParameterNotNull(path, "path");
        Preconditions.checkParameterNotNull(file, "<anonymous parameter 1>");
        // folders on an SD card cannot be used for recordings
        if (owner.owner.activity.isSdCardPath(path)) {
            Toaster.show(owner.owner.activity.getString(R.string.sd_card_is_not_supported));
            return;
        }
        // The stored value and the displayed value both get a trailing slash, so
        // /storage/emulated/0/Music becomes /storage/emulated/0/Music/.
        Analytics.putString("save_path", path + "/");
        TextView tv = (TextView)owner.owner.activity.findCachedViewById(R.id.recordings_folder_tv);
        Preconditions.checkNotNull(tv, "recordings_folder_tv");
        tv.setText(path + "/");
    }

    FolderSelectedListener(FolderPickerCallback owner) {
        this.owner = owner;
    }
}
