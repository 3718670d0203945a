package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.ListMenuPopup;

import unnamed.Preferences;
import unnamed.Logger;
import unnamed.Preconditions;

final class SampleRateClickListener implements ListMenuPopup.ItemClickListener {
  final SampleRateRowClickListener sampleRateRowListener;

  SampleRateClickListener(SampleRateRowClickListener sampleRateRowListener) {
    this.sampleRateRowListener = sampleRateRowListener;
  }

  /**
   * Stores the picked list position, not a rate value, and then refreshes the settings label.
   */
  @Override
  public final void onItemClick(
      ListMenuPopup listMenuPopup, View view, int position, CharSequence text) {
    // Each check throws on a null argument before anything is stored or logged.
    Preconditions.checkNotNullParameter(listMenuPopup, "<anonymous parameter 0>");
    Preconditions.checkNotNullParameter(view, "<anonymous parameter 1>");
    Preconditions.checkNotNullParameter(text, "<anonymous parameter 3>");
    Logger.debug("position: " + position);
    // The saved value is an index, so reordering the menu items changes what existing saved values
    // mean.
    Preferences.putInt("sample_rate", position);
    TextView samplingRateText =
        (TextView) sampleRateRowListener.settingsActivity.findCachedViewById(R.id.sampling_rate_tv);
    Preconditions.checkNotNullExpressionValue(samplingRateText, "sampling_rate_tv");
    samplingRateText.setText(
        SettingsActivity.formatSampleRate(sampleRateRowListener.settingsActivity));
  }
}
