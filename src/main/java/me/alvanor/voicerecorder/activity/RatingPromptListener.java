/*
 * Handles the rating popup closing, using the activity's state rather than the rating argument.
 * Below the top rating, a wait indicator shows and RatingThanksRunnable follows after a delay; the
 * top rating opens the store and shows a five-star thanks toast.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;

import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.RatingNavigator;
import unnamed.Toaster;

final class RatingPromptListener implements PopupDialogs.DismissListener {
  final VoiceRecorderActivity activity;
  final boolean fromMenu;

  RatingPromptListener(VoiceRecorderActivity activity, boolean fromMenu) {
    this.activity = activity;
    this.fromMenu = fromMenu;
  }

  @Override public final void onDismiss(BasePopupView popupDialog, int rating) {
    // 5 is the top star rating
    if (VoiceRecorderActivity.getState(activity) != 5) {
      activity.showProgress(activity.getString(R.string.please_wait));
      // The no-argument Handler posts to the calling thread's looper, and the progress stays
      // visible for 500 ms.
      new Handler().postDelayed(new RatingThanksRunnable(this), 500L);
    } else {
      // fromMenu is passed straight through to the store navigation.
      RatingNavigator.openStore(activity, fromMenu);
      Toaster.show(activity.getString(R.string.thanks_five_star));
    }
  }
}
