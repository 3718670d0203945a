/*
 * Runs the sampling-rate setting. A click opens a single-choice dialog of five rates, and a chosen
 * menu item stores its index under "sample_rate" and refreshes the rate label. The stored value is
 * the item index, not a rate in hertz.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.ChoiceDialog;
import me.alvanor.voicerecorder.view.ListMenuPopup;

import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.Preconditions;

final class SampleRateClickListener implements View.OnClickListener, ListMenuPopup.ItemClickListener {
    final SettingsActivity activity;
    final SampleRateRowClickListener sampleRateRowListener;

    @Override
    public final void onClick(View v) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this.activity);
        builder.setTitle(R.string.sampling_rate);
        // The item order fixes the meaning of each stored index. Going by the string resource
        // names, 0 is 48000, 1 is 44100, and so on down to 4 for 8000.
        builder.setItems(this.activity.getString(R.string.quality_48000), this.activity.getString(R.string.quality_44100), this.activity.getString(R.string.quality_32000), this.activity.getString(R.string.quality_16000), this.activity.getString(R.string.quality_8000));
        // With nothing stored, index 1, the 44100 entry, starts out checked.
        builder.setSingleChoiceItems(Analytics.getInt("sample_rate", 1), new SamplingRateListener(this));
        builder.setPositiveButton(this.activity.getString(R.string.sure));
        builder.show();
    }

    SampleRateClickListener(SettingsActivity receiver) {
        this.activity = receiver;
    }

  SampleRateClickListener(SampleRateRowClickListener sampleRateRowListener) {
    this.sampleRateRowListener = sampleRateRowListener;
  }

  @Override
  public final void onItemClick(
      ListMenuPopup listMenuPopup, View view, int position, CharSequence text) {
    Preconditions.checkNotNullParameter(listMenuPopup, "<anonymous parameter 0>");
    Preconditions.checkNotNullParameter(view, "<anonymous parameter 1>");
    Preconditions.checkNotNullParameter(text, "<anonymous parameter 3>");
    DebugLog.debug("position: " + position);
    // The position arrives as the menu row index and is saved unchanged; the label text then comes
    // from SettingsActivity.formatSampleRate.
    Analytics.putInt("sample_rate", position);
    TextView samplingRateText =
        (TextView) sampleRateRowListener.settingsActivity.findCachedViewById(R.id.sampling_rate_tv);
    Preconditions.checkNotNullExpressionValue(samplingRateText, "sampling_rate_tv");
    samplingRateText.setText(
        SettingsActivity.formatSampleRate(sampleRateRowListener.settingsActivity));
  }
}
