/*
 * When the reputation dialog is dismissed, opens a feedback message titled with the app name plus
 * " Feedback" and records "gave_reputation" as true. The dismiss flag is ignored, so every
 * dismissal routed here counts.
 */
package me.alvanor.voicerecorder.activity;

import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.Analytics;
import unnamed.FeedbackHelper;

final class ReputationConfirmListener implements PopupDialogs.DismissListener {
    final VoiceRecorderActivity activity;

    @Override
    public final void onDismiss(BasePopupView dialog, int flag) {
        FeedbackHelper.sendFeedback(this.activity, this.activity.getString(R.string.app_name) + " Feedback");
        Analytics.setBoolean("gave_reputation", true);
    }

    ReputationConfirmListener(VoiceRecorderActivity receiver) {
        this.activity = receiver;
    }
}
