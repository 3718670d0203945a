/*
 * Click handler on the settings screen that asks for write access to external storage through the
 * activity's PermissionRequester. It hands the result to a FolderPickerCallback built around this
 * listener.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import unnamed.PermissionRequester;
import unnamed.Preconditions;

final class StoragePermissionListener implements View.OnClickListener {
    final SettingsActivity activity;

    StoragePermissionListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View it) {
        PermissionRequester permissionRequester = SettingsActivity.getPermissionRequester(this.activity);
        // The requester must exist by the time of the click; a null one ends in a
        // NullPointerException and nothing is requested.
        if (permissionRequester != null) {
            permissionRequester.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new FolderPickerCallback(this));
            return;
        }
        Preconditions.throwNpe();
        throw null;
    }
}
