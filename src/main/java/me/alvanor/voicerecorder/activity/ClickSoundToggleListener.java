/*
 * Flips the click-sounds checkbox each time its bound view is clicked, using the settings
 * activity's cached view lookup.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.CheckBox;

import me.alvanor.voicerecorder.R;

import unnamed.Preconditions;

final class ClickSoundToggleListener implements View.OnClickListener {
    final SettingsActivity activity;

    ClickSoundToggleListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        CheckBox checkBox = (CheckBox) this.activity.findCachedViewById(R.id.click_sounds_cb);
        Preconditions.checkNotNullExpressionValue(checkBox, "click_sounds_cb");
        CheckBox checkBox2 = (CheckBox) this.activity.findCachedViewById(R.id.click_sounds_cb);
        Preconditions.checkNotNullExpressionValue(checkBox2, "click_sounds_cb");
        // Sets the box to the inverse of its current state, so an unchecked box becomes checked
        // and a checked one unchecked; both lookups use the same id.
        checkBox.setChecked(true ^ checkBox2.isChecked());
    }
}
