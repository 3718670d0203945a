package me.alvanor.voicerecorder.activity;

import android.app.AlertDialog;

import unnamed.DialogUtils;

final class SettingsActivity$DismissAlertListener implements DialogUtils.DialogAction {
    public static final SettingsActivity$DismissAlertListener INSTANCE = new SettingsActivity$DismissAlertListener();

    @Override
    public final void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }
}
