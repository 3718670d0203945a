/*
 * Deferred step run after the rating popup. It notifies the settings activity that feedback was
 * given, stores the gave_reputation flag as true, then shows a thank-you toast.
 */
package me.alvanor.voicerecorder.activity;

import me.alvanor.voicerecorder.R;

import unnamed.Analytics;
import unnamed.Toaster;

final class FeedbackRewardTask implements Runnable {
    final RateDialogListener listener;

    FeedbackRewardTask(RateDialogListener rateDialogListener) {
        this.listener = rateDialogListener;
    }

    @Override
    public final void run() {
        this.listener.activity.onFeedbackGiven();
        Analytics.putBoolean("gave_reputation", true);
        Toaster.show(this.listener.activity.getString(R.string.thank_feedback));
    }
}
