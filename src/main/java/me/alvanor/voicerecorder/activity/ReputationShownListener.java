/*
 * Counts how often the reputation dialog has been shown. On each dismissal it adds one to
 * "give_reputation_dialog_appear_times", starting from 0 when unset, but only if it was built with
 * increaseAppearTimes set to true.
 */
package me.alvanor.voicerecorder.activity;

import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.Analytics;

final class ReputationShownListener implements PopupDialogs.DismissListener {
    final boolean increaseAppearTimes;

    @Override
    public final void onDismiss(BasePopupView popupView, int flag) {
        if (this.increaseAppearTimes) {
            Analytics.setInt("give_reputation_dialog_appear_times", Analytics.getInt("give_reputation_dialog_appear_times", 0) + 1);
        }
    }

    ReputationShownListener(boolean increaseAppearTimes) {
        this.increaseAppearTimes = increaseAppearTimes;
    }
}
