package me.alvanor.voicerecorder.activity

import android.content.Intent
import android.media.AudioRecord
import android.media.AudioTrack
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ng.roll.RollingCounterView
import java.util.HashMap
import me.alvanor.voicerecorder.ResourceIds
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.AudioFocusPlayer
import unnamed.MediaHelper
import unnamed.Preferences
import unnamed.PcmPlayer
import unnamed.RecordingService
import unnamed.Toaster
import unnamed.VoiceRecorder

class VoiceRecorderActivity : BaseActivity() {
    private var hasPendingSave: Boolean = false
    private var isRecording2: Boolean = false
    private var audioRecord: AudioRecord? = null
    private var audioRecordUtils: VoiceRecorder? = null
    private var tapeDeck: Int = 0
    private var cassetteInserted: Boolean = false
    private var useMp3: Boolean = false
    private var audioPlayer: AudioFocusPlayer? = null
    private var maxDuration: Long = 0
    private var elapsedTime: Long = 0
    private var mediaHelper: MediaHelper? = null
    private var elapsedMillis2:Long=0
    private var elapsedMillis:Long=0
    private var viewCache: HashMap<Int, View>? = null
    private fun showStopDialog() {
        val dialog = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
        dialog.setTitle(getString(2131886301))
        dialog.setMessage(getString(2131886302))
        // In MP3 mode the state resets only while recording, and otherwise only while paused.
        // stopRecording runs in both cases.
        dialog.setPositiveButton(2131886229, MessagePopupView.ButtonActionListener { _, _ ->
            if (isMp3Format) {
                if (isRecording) {
                    if (settings?.playState == AudioTrack.PLAYSTATE_PLAYING) {
                        settings?.release()
                    }
                    resetState()
                    resetCounters()
                }
            } else {
                if (isPaused) {
                    resetState()
                    resetCounters()
                }
            }
            stopRecording()

            val audioRecordUtils = VoiceRecorder.getInstance()
            audioRecordUtils.setMonitoring(false)
            PcmPlayer.stopped = true
            if (isMp3Format) {
                RecordingService.from(this@VoiceRecorderActivity).stop()
            }
            isPaused = false
            isPlaying = false
            // Clearing this flag means the session is no longer treated as unfinished.
            Preferences.putBoolean("recorder_uncompleted", false)
            resetTapeState()
            setAdEnabled(false)
            val rollingCounter = findViewById<RollingCounterView>(ResourceIds.rolling_counter_view)
            // The rolling counter returns to zero, and startTime clears so the next session counts
            // from scratch.
            rollingCounter.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(0.0, false)
            startTime = 0L
            val startTapeDeckIntent = Intent(this@VoiceRecorderActivity, RecordFileActivity::class.java)
            startActivity(startTapeDeckIntent)
        })
        dialog.setNegativeButton(getString(2131886413), MessagePopupView.ButtonActionListener { _, _ ->
            val save=findViewById<ImageView>(ResourceIds.save_btn)
            save.performClick()
        })
        // The neutral button has no action of its own.
        dialog.setNeutralButton(getString(2131886293), null)
        dialog.build().show()
    }

    private fun showPremiumDialog() {
        val runnable = Runnable {
            val builder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
            builder.setTitle(getString(2131886307))
            builder.setMessage(getString(2131886309))
            builder.setPositiveButton(2131886456, MessagePopupView.ButtonActionListener { view, result ->
                val intent = Intent(this@VoiceRecorderActivity, PremiumUpgradeActivity::class.java)
                // The upgrade screen is opened with the discount extra set to true.
                intent.putExtra("extra_discount", true)
                startActivity(intent)
            })
            builder.setNegativeButtonRes(2131886335, null)
            builder.setNeutralButton(getString(2131886325), MessagePopupView.ButtonActionListener { _, _ -> })
            builder.build().show()
        }
        // The dialog shows 500 ms later, on the looper of the thread that called this method.
        val handler = Handler()
        handler.postDelayed(runnable, 500)
    }

    private fun startTapeAnimation() {
        PcmPlayer.stopped = true
        if (this.cassetteInserted) {
            RecordingService.from(this@VoiceRecorderActivity).stop()
        }
        Toaster.from(this).show(2131820551)
        // The views return to full opacity about 1800 ms after this call, 1000 ms plus a nested
        // 800 ms. The code below runs first, including showing the stop dialog.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                refreshUi()
                Toaster.from(this@VoiceRecorderActivity).show(2131820552)
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        refreshList()
                        setTapeCoverActive()
                        val tapeAlphaImage = findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                        tapeAlphaImage.alpha = 1.0f
                        val leftWheelAlphaImage = findViewById<ImageView>(ResourceIds.wheel_left_iv)
                        leftWheelAlphaImage.alpha = 1.0f
                        val rightWheelAlphaImage = findViewById<ImageView>(ResourceIds.wheel_right_iv)
                        rightWheelAlphaImage.alpha = 1.0f
                        val alphaEditText = findViewById<EditText>(ResourceIds.tape_name_et)
                        alphaEditText.alpha = 1.0f
                        val wheelBackgroundAlphaImage = findViewById<ImageView>(ResourceIds.wheelbackground_iv)
                        wheelBackgroundAlphaImage.alpha = 1.0f
                    }
                }, 800)
            }
        }, 1000)

        // A pending save is ended without saving, and the uncompleted flag is cleared, before the
        // dialog opens.
        if (hasPendingSave) {
            if (this.cassetteInserted) {
                // The player is released only while it is playing. The pause below runs either
                // way.
                if (audioPlayer?.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    audioPlayer?.release()
                }
                audioPlayer?.pause()
                audioRecordUtils?.isWriterRunning = false
            } else {
                audioRecordUtils?.stopRecording()
            }
            Preferences.putBoolean("recorder_uncompleted", false)
            showUncompletedToast()
        }

        val audioRecordUtils = VoiceRecorder.getInstance()
        audioRecordUtils.setMonitoring(false)
        stopRecordingService()
        openRecordFiles()
        showStopDialog()
        // These flags reset right after the dialog is shown, so the dialog buttons run with them
        // already cleared.
        useMp3 = false
        isRecording2 = false
        hasPendingSave = false
        elapsedTime = 0L
        val rollingCounter = findViewById<RollingCounterView>(ResourceIds.rolling_counter_view)
        rollingCounter.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(0.0, true)
    }

    private fun updateElapsedTime(): Boolean {
        // Time since start, minus the stored offsets; for example 12000 ms now, 2000 maxDuration
        // and 1000 elapsedTime give 9000 ms.
        elapsedMillis2 = System.currentTimeMillis() - maxDuration - elapsedTime
        if (isRecording2) {
            // refresh the counter at most once per second
            if (System.currentTimeMillis() - elapsedMillis< 1000L && System.currentTimeMillis() - elapsedMillis> 0L) {
                return true
            }
            // The refresh time is stored before the range check, so an out-of-range value still
            // counts as a refresh.
            elapsedMillis = System.currentTimeMillis()
            // The counter shows one more than whole elapsed seconds, with the fraction kept: 9000
            // ms gives 10.0 and 2500 ms gives 3.5.
            val sec = elapsedMillis2.toDouble() / 1000 + 1
            // Values above 9999 leave the counter unchanged.
            if (sec > 9999) {
                return true
            }
            // The counter view is only touched on the UI thread, because this method may run
            // elsewhere.
            runOnUiThread(object:Runnable{
                override fun run() {
                    val rollingCounter = findViewById<RollingCounterView>(ResourceIds.rolling_counter_view)
                    rollingCounter.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(sec, true)
                }
            })
        }
// Every path returns true.
return true
        }

    private fun setTapeCoverActive() {
        // Decks 1 to 3 share one cover image. A tapeDeck outside 1 to 8 leaves the current image
        // in place.
        when (tapeDeck) {
            1 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231104)
            }
            2 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231104)
            }
            3 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231104)
            }
            4 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231103)
            }
            5 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231107)
            }
            6 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231106)
            }
            7 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231105)
            }
            8 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231102)
            }
        }
    }

    private fun setTapeCoverInactive() {
        // This uses the same deck numbers as setTapeCoverActive, with one inactive image for each
        // deck.
        when (tapeDeck) {
            1 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231098)
            }
            2 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231098)
            }
            3 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231098)
            }
            4 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231097)
            }
            5 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231101)
            }
            6 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231100)
            }
            7 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231099)
            }
            8 -> {
                val tapeCover = findViewById<ImageView>(ResourceIds.tape_cover_iv)
                tapeCover.setImageResource(2131231096)
            }
        }
    }

    private fun showInputError(et: EditText, message: String) {
        et.error = message
        // The error text shows on the field, and the field shakes for 700 ms to draw attention to
        // it.
        YoYo.with(Techniques.Shake).duration(700).playOn(et)
    }

}
