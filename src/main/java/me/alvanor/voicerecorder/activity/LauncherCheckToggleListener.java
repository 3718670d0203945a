/*
 * Flips the launcher-in-recorder checkbox when the view this listener is attached to is clicked.
 * Because setChecked always changes the state here, any check-change listener on that checkbox
 * then runs just as for a direct tap.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.CheckBox;

import me.alvanor.voicerecorder.R;

import unnamed.Preconditions;

final class LauncherCheckToggleListener implements View.OnClickListener {
    final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        CheckBox checkbox = (CheckBox) activity.findCachedViewById(R.id.launcher_in_recorder_cb);
        Preconditions.checkExpressionValueIsNotNull(checkbox, "launcher_in_recorder_cb");
        CheckBox checkBox = (CheckBox) activity.findCachedViewById(R.id.launcher_in_recorder_cb);
        Preconditions.checkExpressionValueIsNotNull(checkBox, "launcher_in_recorder_cb");
        // Both lookups resolve the same cached checkbox, so this is a plain toggle of one view.
        checkbox.setChecked(!checkBox.isChecked());
    }

    LauncherCheckToggleListener(SettingsActivity receiver) {
        this.activity = receiver;
    }
}
