/*
 * Stateless singleton click callback that ignores both arguments and does nothing when invoked.
 */
package me.alvanor.voicerecorder.activity

import com.lxj.xpopup.core.BasePopupView
import me.alvanor.voicerecorder.view.MessagePopupView

object DialogDismissListener : MessagePopupView.OnClickListener {
    override fun onClick(popup: BasePopupView, which: Int) = Unit
}
