package me.alvanor.voicerecorder.activity;

import android.content.DialogInterface;

final class SettingsActivity$NoOpClickListener implements DialogInterface.OnClickListener {
    public static final SettingsActivity$NoOpClickListener INSTANCE = new SettingsActivity$NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
