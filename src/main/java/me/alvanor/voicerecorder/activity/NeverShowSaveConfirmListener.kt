package me.alvanor.voicerecorder.activity

import com.lxj.xpopup.core.BasePopupView
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.Preferences

/**
 * Every callback sets the flag, whatever the which argument holds; writing true again is harmless.
 */
object NeverShowSaveConfirmListener : MessagePopupView.OnClickListener {
    override fun onClick(popup: BasePopupView, which: Int) {
        val keyNeverShowConfirm = "never_show_save_confirm"
        Preferences.putBoolean(keyNeverShowConfirm, true)
    }
}
