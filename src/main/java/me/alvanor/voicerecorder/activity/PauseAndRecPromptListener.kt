/*
 * Result callback that writes false to the show_pause_and_rec_prompt preference on each result; it
 * ignores the nullable popup.
 */
package me.alvanor.voicerecorder.activity

import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.Preferences

object PauseAndRecPromptListener : MessagePopupView.OnResultListener {
    override fun onResult(popup: MessagePopupView?) {
        Preferences.putBoolean(
            "show_pause_and_rec_prompt",
            false
        )
    }
}
