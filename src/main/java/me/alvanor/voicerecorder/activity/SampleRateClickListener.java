package me.alvanor.voicerecorder.activity;

import android.view.View;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.ChoiceDialog;

import unnamed.Preferences;

/**
 * Opens a single-choice sampling-rate dialog listing the quality entries from 48000 down to 8000.
 */
final class SampleRateClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this.activity);
        builder.setTitle(R.string.sampling_rate);
        builder.setItems(this.activity.getString(R.string.quality_48000), this.activity.getString(R.string.quality_44100), this.activity.getString(R.string.quality_32000), this.activity.getString(R.string.quality_16000), this.activity.getString(R.string.quality_8000));
        // The saved "sample_rate" is an index into the items above. Its default of 1 selects the
        // quality_44100 entry.
        builder.setSingleChoiceItems(Preferences.getInt("sample_rate", 1), new SamplingRateListener(this));
        builder.setConfirmButton(this.activity.getString(R.string.sure));
        builder.show();
    }

    SampleRateClickListener(SettingsActivity receiver) {
        this.activity = receiver;
    }
}
