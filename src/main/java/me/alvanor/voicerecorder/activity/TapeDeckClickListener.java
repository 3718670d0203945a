/*
 * Opens a full-width list dialog of tape deck styles on the settings screen. It preselects the
 * stored "tape_deck" index and hands the choice to TapeDeckSelectListener.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.SelectListDialog;

import unnamed.Analytics;

final class TapeDeckClickListener implements View.OnClickListener {
  final SettingsActivity settingsActivity;

  TapeDeckClickListener(SettingsActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override public final void onClick(View view) {
    SelectListDialog.Builder builder = new SelectListDialog.Builder(settingsActivity);
    builder.setTitleRes(R.string.tape_deck);
    builder.setFullWidth(true);
    // The list order sets the indices: 0 random, 1 grey, 2 wood, 3 chrome, 4 electric.
    builder.setItems(
        settingsActivity.getString(R.string.random),
        settingsActivity.getString(R.string.grey),
        settingsActivity.getString(R.string.wood),
        settingsActivity.getString(R.string.chrome),
        settingsActivity.getString(R.string.electric));
    // With nothing stored, the default 0 preselects the random option.
    builder.setSelection(Analytics.getInt("tape_deck", 0), new TapeDeckSelectListener(this));
    builder.setMessage(settingsActivity.getString(R.string.sure));
    builder.build();
  }
}
