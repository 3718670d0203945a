/*
 * Runs the delayed step of the rating path. It hides the progress shown by RatingPromptListener,
 * stores true under "gave_reputation", and shows a short thanks toast.
 */
package me.alvanor.voicerecorder.activity;

import android.widget.Toast;

import me.alvanor.voicerecorder.R;

import unnamed.Analytics;

final class RatingThanksRunnable implements Runnable {

  final RatingPromptListener ratingPromptListener;

  RatingThanksRunnable(RatingPromptListener ratingPromptListener) {
    this.ratingPromptListener = ratingPromptListener;
  }

  @Override public final void run() {
    // The progress is dismissed first so the toast does not appear over it.
    ratingPromptListener.activity.dismissProgress();
    Analytics.putBoolean("gave_reputation", true);
    Toast.makeText(
        ratingPromptListener.activity, ratingPromptListener.activity.getString(R.string.thank_feedback), Toast.LENGTH_SHORT)
        .show();
  }
}
