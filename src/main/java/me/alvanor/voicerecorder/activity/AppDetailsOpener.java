/*
 * When a popup is dismissed, tries to open the system app-details settings screen for this app. If
 * that launch throws, it falls back to the general settings screen, and if that also throws it
 * shows a toast.
 */
package me.alvanor.voicerecorder.activity;

import android.content.Intent;
import android.net.Uri;

import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.CustomPopupView;

import unnamed.Toaster;

final class AppDetailsOpener implements CustomPopupView.DismissListener {
    final ShowUncompletedRecorderTask task;

    AppDetailsOpener(ShowUncompletedRecorderTask showUncompletedRecorderTask) {
        this.task = showUncompletedRecorderTask;
    }

    @Override
    public final void onDismiss(BasePopupView basePopupView, int i) {
        try {
            // The package: URI scheme plus this app's package name selects this app's own entry on
            // the details screen.
            Uri uri = Uri.parse("package:" + this.task.activity.getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            this.task.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the general settings screen
            try {
                Intent intent2 = new Intent("android.settings.SETTINGS");
                this.task.activity.startActivity(intent2);
            } catch (Exception e2) {
                e2.printStackTrace();
                // Reached only when both launches threw, so the user sees a message instead of the
                // error ending the callback.
                Toaster.show(this.task.activity.getString(R.string.can_not_open_settings));
            }
        }
    }
}
