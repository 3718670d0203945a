/*
 * Reacts to the click-sounds switch in the settings screen. Each toggle saves the new state under
 * the "button_click_sounds" key and changes the caption to the open or close string.
 */
package me.alvanor.voicerecorder.activity;

import android.widget.CompoundButton;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;

import unnamed.Analytics;
import unnamed.Preconditions;

final class ClickSoundsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preconditions.checkParameterIsNotNull(buttonView, "<anonymous parameter 0>");
        // The value is written before the caption changes, so the stored setting still matches the
        // switch if the view lookup below throws.
        Analytics.setBoolean("button_click_sounds", isChecked);
        TextView textView = (TextView) activity.findCachedViewById(R.id.click_sounds_tv);
        Preconditions.checkExpressionValueIsNotNull(textView, "click_sounds_tv");
        textView.setText(isChecked ? activity.getString(R.string.open) : activity.getString(R.string.close));
    }

    ClickSoundsSwitchListener(SettingsActivity receiver) {
        this.activity = receiver;
    }
}
