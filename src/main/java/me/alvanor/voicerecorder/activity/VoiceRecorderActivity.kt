package me.alvanor.voicerecorder.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import java.util.HashMap
import me.alvanor.voicerecorder.App
import me.alvanor.voicerecorder.ResourceIds
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.AudioFocusPlayer
import unnamed.ConnectivityChecker
import unnamed.Logger
import unnamed.MediaHelper
import unnamed.Notifier
import unnamed.PcmPlayer
import unnamed.RecorderController
import unnamed.RecordingPaths
import unnamed.VoiceRecorder

class VoiceRecorderActivity : BaseActivity() {

    private var rateAlertDialog: MessagePopupView? = null

    private var wheelAnimation: Animation? = null

    private var alphaAnimator: ValueAnimator? = null

    private var cassetteAnimator: ValueAnimator? = null

    private var elapsedMillis: Long = 0

    private var elapsedTime: Long = 0

    private var lastTime: Long = 0

    private var isRecording: Boolean = false

    private var hasPendingSave: Boolean = false

    private var isRecording2: Boolean = false

    private var elapsedMillis2: Long = 0

    private var audioRecord: AudioRecord? = null

    private var mediaHelper: MediaHelper? = null

    private var maxDuration: Long = 0

    private var audioRecordUtils: VoiceRecorder? = null

    private var bufferSize: Int = 0

    private val audioSource: Int = 1

    private var sampleRate: Int = 0

    private val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT

    private val channelConfig: Int

    private var bitDepth: Int = 0

    private var cassetteInserted: Boolean = false

    private var defaultTapeName: String = ""

    private var tapeName: String = ""

    private var tapeDeck: AudioFocusPlayer? = null

    private var cassetteStep: Int = 0

    private var isFirstUse: Boolean = false

    private var useMp3: Boolean = false

    private var viewCache: HashMap<Int, View>? = null

    private var directionState: Int = 0

    private var currentFileName: String? = ""

    private var fileName: String? = ""

    init {
        // Mono with 16-bit PCM gives 2 bytes per sample. At 44100 Hz that is 88200 bytes per
        // second.
        channelConfig = AudioFormat.CHANNEL_IN_MONO
    }

    private fun animateCassetteFade() {
        // Any running alphaAnimator is stopped before this fade starts.
        if (alphaAnimator != null) {
            alphaAnimator!!.cancel()
        }
        cassetteAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f)
        cassetteAnimator?.setDuration(300)
        cassetteAnimator?.addUpdateListener { animation: ValueAnimator
            ->
            if (1.0f != animation.getAnimatedValue() as Float) {
                findViewById<ImageView>(ResourceIds.tape_cassette_iv).alpha =
                    1.0f - animation.getAnimatedValue() as Float
                findViewById<ImageView>(ResourceIds.wheel_left_iv).alpha =
                    1.0f - animation.getAnimatedValue() as Float
                findViewById<ImageView>(ResourceIds.wheel_right_iv).alpha =
                    1.0f - animation.getAnimatedValue() as Float

                findViewById<EditText>(ResourceIds.tape_name_et).alpha =
                    1.0f - animation.getAnimatedValue() as Float

                findViewById<ImageView>(ResourceIds.wheelbackground_iv).alpha =
                    1.0f - animation.getAnimatedValue() as Float
            }
        }
        cassetteAnimator?.start()
    }

    private fun setupTapeNameField() {
        // If the font asset fails to load, the error is only logged and the field keeps its
        // default typeface.
        try {
            val typeface = Typeface.createFromAsset(getAssets(), "fonts/gnyrwn971.ttf")
            findViewById<EditText>(ResourceIds.tape_name_et).setTypeface(typeface)
        } catch (e: java.lang.Exception) {
            Logger.log("Typeface.createFromAsset: $e")
        }

        // Rename-on-the-fly listener
        findViewById<EditText>(ResourceIds.tape_name_et).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int, i1: Int, i2: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    val cleanedName = charSequence.toString()
                    if (ConnectivityChecker.isValidFileName(cleanedName)) {
                        applyTextField(
                            this@VoiceRecorderActivity,
                            findViewById<EditText>(ResourceIds.tape_name_et),
                            getString(2131886459)
                        )
                    } else {
                        // A rename happens only while paused, and only when isValidFileName
                        // rejects the text. Otherwise the field is handed to applyTextField.
                        if (isPaused(this@VoiceRecorderActivity)) {
                            // Empty text falls back to the recording name. If that is empty too,
                            // nothing changes, so the current name is never set to an empty
                            // string.
                            if (TextUtils.isEmpty(cleanedName)) {
                                if (TextUtils.isEmpty(getRecordingName(this@VoiceRecorderActivity))) {
                                    return
                                }
                                setCurrentName(
                                    this@VoiceRecorderActivity,
                                    getRecordingName(this@VoiceRecorderActivity)
                                )
                            } else {
                                setCurrentName(this@VoiceRecorderActivity, cleanedName)
                            }
                            updateLedState(this@VoiceRecorderActivity)
                            // Only the WAV target path follows the new name. In MP3 mode no path
                            // is updated here.
                            if (!isMp3Format(this@VoiceRecorderActivity)) {
                                // Point the recorder at the WAV file under the new name.
                                val newPath = RecordingPaths.directory(
                                    App.getAppContext()
                                ) + getCurrentName(this@VoiceRecorderActivity) + ".wav"
                                getAdController(this@VoiceRecorderActivity)?.setWavPath(newPath)
                            }
                        }
                    }
                }
            })
        findViewById<EditText>(ResourceIds.tape_name_et).setOnKeyListener(
            object : View.OnKeyListener {
                override fun onKey(view: View, i: Int, keyEvent: KeyEvent): Boolean {
                    // This listener gets both key-down and key-up for Enter, so two delayed
                    // clearFocus calls can be queued. Returning false lets the EditText still
                    // handle the key itself.
                    if (i == KeyEvent.KEYCODE_ENTER) {
                        // Handler() binds to the current thread's looper, which is the UI thread
                        // inside this key callback.
                        Handler().postDelayed({
                            findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                        }, 500)
                    }
                    return false
                }
            })
    }

    // Stop recording button
    private fun setupStopButton() {
        findViewById<ImageView>(ResourceIds.stop_btn).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                    PcmPlayer.stopped = true

                    if (isMp3Format(this@VoiceRecorderActivity)) {
                        RecorderController.getInstance(this@VoiceRecorderActivity).stop()
                    }
                    // While playback is running, stop only pauses it. Counters and state are reset
                    // only when nothing is playing.
                    if (isPlaying(this@VoiceRecorderActivity)) {
                        pausePlayback(this@VoiceRecorderActivity)
                    } else {
                        resetCounters(this@VoiceRecorderActivity)
                        resetState(this@VoiceRecorderActivity)
                    }
                }
            })
    }

    // Start recording button
    private fun setupStartButton() {
        findViewById<ImageView>(ResourceIds.start_btn).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                    // When blocked or already recording, the tap is ignored before any player or
                    // recorder state is touched.
                    if (ConnectivityChecker.isBlocked()) {
                        return
                    }

                    if (isRecording(this@VoiceRecorderActivity)) {
                        return
                    }

                    // Playback and any MP3 recording are stopped before the counters reset, so
                    // they do not keep running into the new take.
                    PcmPlayer.stopped = true

                    if (isMp3Format(this@VoiceRecorderActivity)) {
                        RecorderController.getInstance(this@VoiceRecorderActivity).stop()
                    }
                    if (isPlaying(this@VoiceRecorderActivity)) {
                        pausePlayback(this@VoiceRecorderActivity)
                    }

                    resetCounters(this@VoiceRecorderActivity)

                    // The recording flag is set before any delayed work, so a second tap during
                    // the 200 ms or 500 ms delays returns early at the isRecording check.
                    setRecording(this@VoiceRecorderActivity, true)

                    stopRecordingFromActivity(this@VoiceRecorderActivity)
                    // On this branch the notice shows about 200 ms after the tap. deleteRecording
                    // and applyTapeName run 500 ms after that, so about 700 ms after the tap.
                    if (isPaused(this@VoiceRecorderActivity) || isAdEnabled(this@VoiceRecorderActivity)) {
                        Handler().postDelayed({
                            Notifier.getInstance(this@VoiceRecorderActivity)
                                .show(2131820555)
                            if (isPaused(this@VoiceRecorderActivity)) {
                                setPaused(this@VoiceRecorderActivity, false)
                                cancelRecording(this@VoiceRecorderActivity)
                            }
                            resumeRecording(this@VoiceRecorderActivity)

                            Handler().postDelayed({
                                deleteRecording(this@VoiceRecorderActivity)
                                // The tape name is applied only when a current name exists.
                                if (!TextUtils.isEmpty(getCurrentName(this@VoiceRecorderActivity))) {
                                    applyTapeName(this@VoiceRecorderActivity)
                                }
                            }, 500)
                        }, 200)
                    } else {
                        // On this branch the recording flag stays true for only 500 ms, and is
                        // then cleared before the notice is shown.
                        Handler().postDelayed({
                            setRecording(this@VoiceRecorderActivity, false)
                            Notifier.getInstance(this@VoiceRecorderActivity)
                                .show(2131820556)
                            stopRecordingFromActivity(this@VoiceRecorderActivity)
                        }, 500)
                    }
                }
            })
    }
}
