/*
 * Handles a pick in the tape-deck menu popup. Unless SettingsActivity.handleTapeDeckSelection
 * reports the pick as handled, it records the position for analytics, refreshes the tape-deck
 * label on the owning activity and posts TapeDeckApplyTask 300 ms later.
 */
package me.alvanor.voicerecorder.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.ListMenuPopup;

import unnamed.DebugLog;
import unnamed.Preconditions;
import unnamed.Analytics;

final class TapeDeckSelectListener implements ListMenuPopup.ItemClickListener {
  final TapeDeckClickListener parent;

  @Override
  public final void onItemClick(ListMenuPopup popup, View view, int position, CharSequence themeTitle) {
    Preconditions.checkParameterNotNull(popup, "<anonymous parameter 0>");
    Preconditions.checkParameterNotNull(view, "<anonymous parameter 1>");
    Preconditions.checkParameterNotNull(themeTitle, "themeTitle");

    DebugLog.d("position: " + position);
	// A true result ends handling here, so that pick gets no analytics entry, label update or
	// delayed apply.
	if (SettingsActivity.handleTapeDeckSelection(parent.activity, position, themeTitle)) {
		return;
	}
	
	Analytics.put("tape_deck", position);
	
	TextView tv_theme = (TextView) parent.activity.findCachedViewById(R.id.tape_deck_tv);
	Preconditions.checkExpressionNotNull(tv_theme, "tape_deck_tv");
	// The label text is read back from SettingsActivity instead of being taken from themeTitle.
	tv_theme.setText(SettingsActivity.getTapeDeckName(parent.activity));

	new Handler().postDelayed(TapeDeckApplyTask.INSTANCE, 300);
	
  }

  TapeDeckSelectListener(TapeDeckClickListener parent) {
    this.parent = parent;
  }
}
