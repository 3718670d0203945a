/*
 * Handles the launcher-in-recorder switch in settings. A toggle stores the state under
 * "launcher_in_recorder" and sets the caption to the open or close string.
 */
package me.alvanor.voicerecorder.activity;

import android.widget.CompoundButton;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;

import unnamed.Analytics;
import unnamed.Preconditions;

final class LauncherInRecorderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preconditions.checkParameterIsNotNull(buttonView, "<anonymous parameter 0>");
        Analytics.setBoolean("launcher_in_recorder", isChecked);
        // The caption is a separate text view found through the activity's view cache, and the
        // check below throws if that lookup returns null.
        TextView textView = (TextView) activity.findCachedViewById(R.id.launcher_in_recorder_tv);
        Preconditions.checkExpressionValueIsNotNull(textView, "launcher_in_recorder_tv");
        textView.setText(isChecked ? activity.getString(R.string.open) : activity.getString(R.string.close));
    }

    LauncherInRecorderSwitchListener(SettingsActivity receiver) {
        this.activity = receiver;
    }
}
