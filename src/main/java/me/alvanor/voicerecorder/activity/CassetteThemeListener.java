/*
 * Handles a pick in the cassette popup by storing the chosen position and showing the new cassette
 * name on the settings screen. It reaches the settings activity through the CassetteMenuListener
 * that built the popup, so that listener's activity must still be the live screen.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.ListMenuPopup;

import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.Preconditions;

final class CassetteThemeListener implements ListMenuPopup.ItemClickListener {
    final CassetteMenuListener menuListener;

    CassetteThemeListener(CassetteMenuListener cassetteMenuListener) {
        this.menuListener = cassetteMenuListener;
    }

    @Override
    public final void onItemClick(ListMenuPopup popup, View view, int selectedIcon, CharSequence themeTitle) {
        Preconditions.checkNotNullParameter(popup, "<anonymous parameter 0>");
        Preconditions.checkNotNullParameter(view, "<anonymous parameter 1>");
        Preconditions.checkNotNullParameter(themeTitle, "themeTitle");
        DebugLog.log("position: " + selectedIcon, new Object[0]);
        // When handleThemeClick returns true, the pick is left to SettingsActivity and nothing is
        // stored here. Otherwise the position is saved, e.g. 2 for the third item, grey.
        if (!SettingsActivity.handleThemeClick(this.menuListener.activity, selectedIcon, themeTitle)) {
            Analytics.putInt("tape_cassette", selectedIcon);
            TextView it = (TextView) this.menuListener.activity.findView(R.id.tape_cassette_tv);
            Preconditions.checkNotNullExpressionValue(it, "tape_cassette_tv");
            it.setText(SettingsActivity.getCassetteName(this.menuListener.activity));
            // After 300 ms a RecordEvent goes out on the default EventBus, posted through a
            // Handler on the calling thread's looper.
            new Handler().postDelayed(EventPostRunnable.INSTANCE, 300L);
        }
    }
}
