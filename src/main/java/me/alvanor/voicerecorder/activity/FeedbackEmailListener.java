/*
 * On click, builds a subject from the app name plus " Feedback" and passes it, with the settings
 * activity, to Navigator.sendFeedback.
 */
package me.alvanor.voicerecorder.activity;

import android.view.View;

import me.alvanor.voicerecorder.R;

import unnamed.Navigator;

final class FeedbackEmailListener implements View.OnClickListener {
    final SettingsActivity activity;

    FeedbackEmailListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.activity.getString(R.string.app_name));
        // For example, an app name of Recorder yields the subject Recorder Feedback.
        sb.append(" Feedback");
        Navigator.sendFeedback(this.activity, sb.toString());
    }
}
