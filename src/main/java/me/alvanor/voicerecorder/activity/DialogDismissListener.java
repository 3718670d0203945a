package me.alvanor.voicerecorder.activity;

import android.app.AlertDialog;

import unnamed.FolderChooserDialog;

final class DialogDismissListener implements FolderChooserDialog.OnCancelListener {

    /**
     * This listener has no state, so one shared instance serves every chooser dialog.
     */
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onCancel(AlertDialog dialog) {
        dialog.dismiss();
    }
}
