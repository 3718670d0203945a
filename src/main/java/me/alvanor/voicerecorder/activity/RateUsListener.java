/*
 * When the user confirms rating the app from the settings screen, this unlocks upgrades and sends
 * an analytics event.
 */
package me.alvanor.voicerecorder.activity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.lxj.xpopup.core.BasePopupView;

import me.alvanor.voicerecorder.view.PopupDialogs;

import unnamed.UpgradeStore;

final class RateUsListener implements PopupDialogs.DismissListener {
    final SettingsActivity settingsActivity;

    RateUsListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onRateUsConfirmed(BasePopupView popupView, int value) {
        // The unlock ignores popupView and value, so any confirmation unlocks upgrades.
        UpgradeStore.setUpgradesUnlocked(this.settingsActivity, true);
        try {
            // Any exception from analytics is swallowed, so a logging failure cannot interrupt the
            // unlock that has already happened.
            Answers.getInstance().logCustom(new CustomEvent("Rated us to unlock upgrades"));
        } catch (Exception unused) {
        }
    }
}
