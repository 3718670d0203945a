/*
 * Logs a custom Answers analytics event each time a popup dialog is dismissed through this
 * listener, and swallows any error the logging raises. The listener keeps no state, so the one
 * shared instance serves every caller.
 */
package me.alvanor.voicerecorder.activity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.Preconditions;

final class NoRateDismissListener implements PopupDialogs.DismissListener {
    final public static NoRateDismissListener INSTANCE;

    @Override
    public final void onDismiss(BasePopupView dialog, int which) {
        Preconditions.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");

        // The dialog and which arguments play no part here, and an exception from Answers is
        // caught below so it never reaches the dismissing code.
        try {
            Answers.getInstance().logCustom((new CustomEvent("Didn't rate us to unlock upgrades")));
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }

    NoRateDismissListener() {
    }

    static {
        INSTANCE = new NoRateDismissListener();
    }
}
