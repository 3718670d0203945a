/*
 * Click callback that, when built with countAppearances true, adds one to a stored count for the
 * reputation dialog on each click; when built with false it does nothing.
 */
package me.alvanor.voicerecorder.activity

import com.lxj.xpopup.core.BasePopupView
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.Preferences

class GiveReputationDialogListener(private val countAppearances: Boolean) :
    MessagePopupView.OnClickListener {
    override fun onClick(popup: BasePopupView, which: Int) {
        if (countAppearances) {
            val keyGiveRepAppearTimes =
                "give_reputation_dialog_appear_times"

            // A missing key reads as 0, so the first counted click stores 1.
            val giveRepAppearTimes = Preferences.getInt(keyGiveRepAppearTimes, 0)

            Preferences.putInt(keyGiveRepAppearTimes, giveRepAppearTimes + 1)
        }
    }
}
