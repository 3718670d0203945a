/*
 * Cancel handler for the folder chooser that only dismisses the dialog; it keeps no state, so the
 * shared INSTANCE serves every caller.
 */
package me.alvanor.voicerecorder.activity;

import android.app.AlertDialog;

import unnamed.FolderChooserDialog;

final class FolderChooserDismissListener implements FolderChooserDialog.OnCancelListener {

    public static final FolderChooserDismissListener INSTANCE = new FolderChooserDismissListener();

    @Override
    public final void onCancel(AlertDialog dialog) {
        dialog.dismiss();
    }
}
