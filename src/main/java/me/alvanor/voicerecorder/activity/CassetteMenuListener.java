/*
 * Opens a popup of tape cassette choices on the settings screen when its view is clicked. The
 * stored "tape_cassette" position (0 when unset, the first item) is preselected. The user's pick
 * goes to a CassetteThemeListener, which reaches the settings activity through this listener's
 * field.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.ListMenuPopup;

import unnamed.Analytics;

final class CassetteMenuListener implements View.OnClickListener {
    final SettingsActivity activity;

    CassetteMenuListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View it) {
        ListMenuPopup.Builder builder = new ListMenuPopup.Builder(this.activity);
        builder.setTitleRes(R.string.tape_cassette);
        builder.setFullWidth(false);
        // Item order fixes the stored position: 0 random, 1 red, 2 grey, 3 chrome, 4 electric.
        builder.setItems(this.activity.getString(R.string.random), this.activity.getString(R.string.normal_red_cassette), this.activity.getString(R.string.grey_cassette), this.activity.getString(R.string.chrome_cassette), this.activity.getString(R.string.electric_cassette));
        builder.setSelection(Analytics.getInt("tape_cassette", 0), new CassetteThemeListener(this));
        builder.setMessage(this.activity.getString(R.string.sure));
        builder.build();
    }
}
