package me.alvanor.voicerecorder.activity

import com.lxj.xpopup.core.BasePopupView
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.Preferences

/**
 * Stateless singleton; every callback sets the flag, whatever the which argument holds, so
 * repeated calls change nothing.
 */
object NeverShowDiscountListener : MessagePopupView.OnClickListener {
    override fun onClick(popup: BasePopupView, which: Int) {
        val keyNeverShowDiscount = "never_show_discount"
        Preferences.putBoolean(keyNeverShowDiscount, true)
    }
}
