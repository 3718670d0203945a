package me.alvanor.voicerecorder.activity

import android.media.AudioTrack
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.ng.roll.RollingCounterView
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.ResourceIds
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.ConnectivityChecker
import unnamed.MediaHelper
import unnamed.Mp3Encoder
import unnamed.PcmPlayer
import unnamed.Preferences
import unnamed.ToastManager
import unnamed.VoiceRecorder

class VoiceRecorderActivity : BaseActivity() {
    private var isRecording = false
    private var recordingDuration: Long = 0
    private var mediaHelper: MediaHelper? = null
    private var audioRecordUtils: VoiceRecorder? = null
    private var isTapeInserted: Boolean = false

    private var currentTapeStatus: Int = 0
    private var tapeDirection: Int = 0

    private var currentFileName: String? = ""
    private var fileName: String? = null

    /**
     * Save is only carried out when the recorder is paused or isAdEnabled is set. Otherwise it
     * shows a toast and, optionally, a prompt.
     */
    private fun setupSaveButton() {
        findViewById<ImageView>(ResourceIds.save_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Focus leaves the name field even when the tap is then dropped by the debounce
                // check.
                findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                if (ConnectivityChecker.isDebounced()) return

                // Playback is stopped and the MP3 encoder finished before the file name is
                // checked, so both happen even if the name is rejected.
                PcmPlayer.stopped = true
                if (isMp3Format()) {
                    Mp3Encoder.getInstance(this@VoiceRecorderActivity).finish()
                }

                val nameField = findViewById<EditText>(ResourceIds.tape_name_et)
                if (ConnectivityChecker.isInvalidFileName(nameField.text
                        .toString())
                ) {
                    nameField.applyTextField(
                        getString(R.string.valid_file_name)
                    )
                    return
                }


                if (!isPaused && !isAdEnabled) {
                    // raw resource id
                    ToastManager.getInstance(this@VoiceRecorderActivity)
                        .show(2131820550)
                    // The prompt keeps appearing until the user taps skip, which stores
                    // never_show_save_confirm.
                    if (!Preferences.getBoolean("never_show_save_confirm", false)) {
                        // The popup is posted 200 ms after the toast is requested rather than
                        // shown in the same call.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                val popupBuilder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                                popupBuilder.setTitle(getString(R.string.save))
                                popupBuilder.setMessage(getString(R.string.confirm_save))
                                popupBuilder.setNeutralButton(R.string.skip) {
                                    Preferences.putBoolean("never_show_save_confirm", true)
                                }
                                popupBuilder.setCancelButton(getString(R.string.cancel)) { }
                                popupBuilder.build().show()
                            }
                        }, 200L)
                    }
                } else {
                    if (isMp3Format()) {
                        val player = settings
                        // A playing track is released before start(3) is called on it.
                        if (player != null && AudioTrack.PLAYSTATE_PLAYING == player.playState) {
                            settings?.release()
                        }
                        settings?.start(3)
                    } else {
                        // In the non-MP3 path, monitoring is switched on before the recorded
                        // segments are merged.
                        VoiceRecorder.getInstance()
                            .setMonitoring(true)
                        VoiceRecorder.getInstance()
                            .mergeSegments()
                    }
                    // The recording flag is cleared for both formats.
                    VoiceRecorder.getInstance()
                        .setRecording(false)
                    isAdEnabled = false

                    val rollingCounterView = findViewById<RollingCounterView>(
                        ResourceIds.rolling_counter_view
                    )

                    // The counter goes back to 0 before the recording is saved and the state is
                    // reset.
                    rollingCounterView.setValue(0.0, true)
                    resetCounters()
                    unsetCounterChanges(false)
                    saveRecording()
                    resetRecordingState()
                }
                // These resets also run on the toast-only branch. Only an invalid name skips them.
                Preferences.putBoolean("recorder_uncompleted", false)

                setStartTime(0L)
                setPlaying(false)
            }
        })
    }

    private fun setupResetButton() {
        findViewById<ImageView>(ResourceIds.reset_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                if (ConnectivityChecker.isDebounced()) return

                // The confirmation appears at most once. The flag is stored right after the popup
                // is shown, whatever the user taps.
                if (isAdEnabled &&
                    !Preferences.getBoolean("never_show_reset_confirm", false)
                ) {
                    val popupBuilder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                    popupBuilder.setTitle(getString(R.string.reset))
                    popupBuilder.setMessage(getString(R.string.reset_confirmation_message))
                    popupBuilder.setNeutralButton(R.string.skip) { }
                    popupBuilder.build().show()
                    Preferences.putBoolean(
                        "never_show_reset_confirm", true
                    )
                    // Deletion does not wait for the popup, so both branches delete at once.
                    deleteRecording()
                } else {
                    deleteRecording()
                }
            }
        })
    }

    private fun updateIcons() {
        //cambia el icono del boton grande por cada estado
        when (currentTapeStatus) {
            1 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isTapeInserted) 2131231032 else 2131231031)

            2 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isTapeInserted) 2131231030 else 2131231029)

            3, 4, 5 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isTapeInserted) 2131231034 else 2131231033)

            6 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isTapeInserted) 2131231046 else 2131231045)

            7 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isTapeInserted) 2131231042 else 2131231041)

            8 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isTapeInserted) 2131231028 else 2131231027)
        }

        // The direction image changes only while play_loop is on. Statuses 1, 2, 4 and 8 use one
        // pair, and 3, 5, 6 and 7 use the other. The ternary here is negated, so the second id of
        // each pair is for an inserted tape.
        if (Preferences.getBoolean("play_loop", false)) {
            when (currentTapeStatus) {
                1 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231118 else 2131231119
                )

                2 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231118 else 2131231119
                )

                3 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231116 else 2131231117
                )

                4 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231118 else 2131231119
                )

                5 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231116 else 2131231117
                )

                6 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231116 else 2131231117
                )

                7 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231116 else 2131231117
                )

                8 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isTapeInserted) 2131231118 else 2131231119
                )
            }
        }
    }
}
