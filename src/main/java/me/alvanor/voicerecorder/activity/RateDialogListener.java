/*
 * Handles dismissal of the rating popup in settings, branching on the activity's current rate
 * step.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;

import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.CustomPopupView;

import unnamed.Navigator;
import unnamed.Toaster;

final class RateDialogListener implements CustomPopupView.DismissListener {
    final SettingsActivity activity;

    RateDialogListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onDismiss(BasePopupView basePopupView, int selection) {
        // Any step other than 5 shows a please-wait loader and, 500 ms later, runs
        // FeedbackRewardTask to record the feedback and thank the user.
        if (SettingsActivity.getRateStep(this.activity) != 5) {
            SettingsActivity settingsActivity = this.activity;
            settingsActivity.showLoading(settingsActivity.getString(R.string.please_wait));
            new Handler().postDelayed(new FeedbackRewardTask(this), 500);
            return;
        }
        // At step 5 the rating dialog is switched off and a five-star thanks toast is shown.
        Navigator.setRateDialogEnabled(this.activity, false);
        Toaster.show(this.activity.getString(R.string.thanks_five_star));
    }
}
