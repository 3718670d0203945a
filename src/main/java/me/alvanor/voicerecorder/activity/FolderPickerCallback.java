/*
 * Reacts to the result of a storage permission request. When the boolean is true, it builds and
 * shows a folder chooser that the user cannot cancel by tapping outside; the chosen folder goes to
 * FolderSelectedListener, and a cancel goes to FolderChooserDismissListener.
 */
package me.alvanor.voicerecorder.activity;

import me.alvanor.voicerecorder.R;

import unnamed.ResultConsumer;
import unnamed.FolderChooserDialog;
import unnamed.Preconditions;

final class FolderPickerCallback<T> implements ResultConsumer<Boolean> {

    final StoragePermissionListener owner;

    @Override
    public final void accept(Boolean t) {
        Preconditions.checkNotNull(t, "granted");
        // A false result leaves the screen as it is, with no dialog and no message shown.
        if (t) {
            FolderChooserDialog dialogInstance = new FolderChooserDialog(owner.activity);
            dialogInstance.setSelectionMode(true, false);
            dialogInstance.setFileFilter(null);
            dialogInstance.setDateFormat("MM-dd HH:mm");
            dialogInstance.setTexts(R.string.title_choose_folder, R.string.title_choose, R.string.dialog_cancel);
            dialogInstance.setOnChosenListener(new FolderSelectedListener(this));
            dialogInstance.setCancelable(false);
            dialogInstance.setOnCancelListener(FolderChooserDismissListener.INSTANCE);
            dialogInstance.build();
            dialogInstance.show();
        }
    }

    FolderPickerCallback(StoragePermissionListener owner) {
        this.owner = owner;
    }
}
