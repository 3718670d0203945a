package me.alvanor.voicerecorder.activity

import com.lxj.xpopup.core.BasePopupView
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.Preferences

/**
 * Every callback sets the flag, whatever hasNext holds; writing true again is harmless.
 */
object NeverShowSaveConfirmListener : MessagePopupView.OnClickListener {
    override fun onClick(mMessagePopupView: BasePopupView, hasNext: Int) {
        val keyNeverShowConfirm = "never_show_save_confirm"
        Preferences.putBoolean(keyNeverShowConfirm, true)
    }
}
