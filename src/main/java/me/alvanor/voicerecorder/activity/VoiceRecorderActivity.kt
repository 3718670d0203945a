/*
 * Runs a cassette-deck styled voice recorder screen. The record button starts a take and then
 * toggles pause and resume. Save, stop, reset and close end the take, and the start button plays
 * it back. A take is captured either as MP3 through an AudioFocusPlayer or as PCM segments through
 * the VoiceRecorder singleton, chosen once per screen by useMp3. The flags cassetteInserted,
 * isCapturing, hasPendingSave and isPlaying are shared by the button handlers and decide which
 * branch each one takes, so changing one handler usually means checking the others. The take's
 * name and an uncompleted flag are kept in Preferences so onCreate can finish a take cut off by a
 * restart, and tapeDeck, picked in getLayoutResId, selects the layout and every deck-specific
 * image.
 */
package me.alvanor.voicerecorder.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.lxj.xpopup.core.BasePopupView
import com.ng.roll.RollingCounterView
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import me.alvanor.voicerecorder.App
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.ResourceIds
import me.alvanor.voicerecorder.db.RecordFile
import me.alvanor.voicerecorder.db.RecordFileManager
import me.alvanor.voicerecorder.entity.FileName
import me.alvanor.voicerecorder.service.VoiceRecordingService
import me.alvanor.voicerecorder.view.MessagePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AdConfig
import unnamed.AppStateUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import unnamed.AudioFocusPlayer
import unnamed.VoiceRecorder
import unnamed.CheckUtils
import unnamed.FormatUtils
import unnamed.Logger
import unnamed.AudioPlayer
import unnamed.RecordingPaths
import unnamed.PcmPlayer
import unnamed.PcmPlayer.PlaybackListener
import unnamed.Preferences
import io.reactivex.functions.Consumer
import unnamed.SdCardFiles
import unnamed.SoundPlayer
import unnamed.StateEvent
import unnamed.TapeChangedEvent
import unnamed.StorageStats
import unnamed.SupportIntents
import unnamed.TimeIntervalUtils
import unnamed.ToastHelper
import unnamed.StorageUtils
import kotlin.random.Random

@Suppress("DEPRECATION")
class VoiceRecorderActivity : BaseActivity() {
    /**
     * Rating popup built by showRateDialog. The star listeners in createRatingView reach its
     * positive button through this field, so it must hold the open popup before a star is tapped.
     */
    private var rateAlertDialog: MessagePopupView? = null

    /**
     * Last animation loaded by startWheelAnimation. Both wheels run this one instance, and
     * stopBlinkAnimation cancels it.
     */
    private var wheelAnimation: Animation? = null

    /**
     * Fade-in started by startAlphaAnimation. animateCassetteFade cancels it before starting its
     * own fade.
     */
    private var alphaAnimator: ValueAnimator? = null

    /**
     * Fade started from initViews by animateCassetteFade.
     */
    private var cassetteAnimator: ValueAnimator? = null

    /**
     * Wall-clock time of the last counter refresh in updateElapsedTime, used to limit refreshes to
     * about one per second.
     */
    private var lastCounterUpdate: Long = 0

    /**
     * Total milliseconds spent paused in the current take, subtracted in updateElapsedTime. Each
     * resume adds the length of the pause, and resetCounters, save and stop set it back to 0.
     */
    private var pausedTime: Long = 0

    /**
     * Wall-clock time at which the current pause began. A value of 0 means no pause has been
     * recorded, and the resume path then adds a pause of length 0.
     */
    private var pauseStartTime: Long = 0

    /**
     * Set while the start button plays the take back and checked there, so a second tap is
     * ignored. It also picks the playing or idle image in updateIcons.
     */
    private var isPlaying: Boolean = false

    /**
     * Set by onRecordingPaused when a take is paused and waiting to be saved or discarded. Save,
     * stop, reset and close all branch on it.
     */
    private var hasPendingSave: Boolean = false

    /**
     * True while audio is being captured. stopBlinkAnimation leaves the wheels turning while it is
     * set.
     */
    private var isCapturing: Boolean = false

    /**
     * Length of the current take without pauses. updateElapsedTime recomputes it, and it is stored
     * as the duration when a take is saved without reading the file.
     */
    private var recordedMillis: Long = 0

    /**
     * Created by initAudioRecord for WAV takes only and handed to VoiceRecorder.configure.
     */
    private var audioRecord: AudioRecord? = null

    /**
     * Wall-clock time at which startRecording began the current take.
     */
    private var startTime: Long = 0

    /**
     * Set to the VoiceRecorder singleton on the first startRecording. Until then it is null, and
     * the calls made through it with ?. do nothing.
     */
    private var audioRecordUtils: VoiceRecorder? = null

    /**
     * Minimum buffer size the platform reports for sampleRate, mono input and 16-bit PCM; the
     * AudioRecord is built with it.
     */
    private var bufferSize: Int = 0

    private val audioSource: Int = 1

    /**
     * Rate in Hz set by initAudioRecord from getSampleRate. It stays 0 until a WAV take is
     * prepared, and PcmPlayer also plays segments at this rate.
     */
    private var sampleRate: Int = 0

    private val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT

    private val channelConfig: Int

    private var bitDepth: Int = 0

    /**
     * True from the start of a take until it is saved, reset, stopped or completed. The record
     * button pauses or resumes when it is set and starts a new take when it is not, and the name
     * watcher renames only while it is set.
     */
    private var cassetteInserted: Boolean = false

    /**
     * Date-based name built in startRecording and used when the name field is empty. saveRecording
     * clears it.
     */
    private var defaultTapeName: String = ""

    /**
     * Name read from the field at start and at save. ensureUniqueFileName may append to it or
     * replace it.
     */
    private var tapeName: String = ""

    /**
     * Deck index 1 to 8 chosen in getLayoutResId. It selects the layout and the start, record,
     * stop, cover and direction images.
     */
    private var tapeDeck: Int = 0

    /**
     * Cassette artwork index 1 to 41, drawn by advanceTapeCassette or read by updateCassetteImage.
     * It is stored as the tape of each saved RecordFile.
     */
    private var cassetteStep: Int = 0

    /**
     * Read from the "first_use" preference in getLayoutResId. initViews clears that preference
     * when this is set.
     */
    private var isFirstUse: Boolean = false

    /**
     * Read from "mp3_format" in initViews, default true. The start, save and stop paths check it
     * to pick the MP3 or WAV branch.
     */
    private var useMp3: Boolean = false

    /**
     * Created on first use by getCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Star count picked in the rating popup: 0 until a star is tapped, then 1 to 5.
     */
    private var directionState: Int = 0

    /**
     * Name the MP3 data was recorded under. It can differ from fileName after a rename while
     * paused, until saveRecordedFile makes them equal.
     */
    private var currentFileName: String? = ""

    /**
     * Name of the current take. The name watcher updates it while a take is open, and
     * saveRecording clears it after inserting the row.
     */
    private var fileName: String? = ""

    init {
        channelConfig = AudioFormat.CHANNEL_IN_MONO
    }

    /**
     * Fades the cassette views out over 300 ms by setting alpha to one minus the animated value;
     * for example, 0.25 gives alpha 0.75. The frame with value exactly 1 is skipped, so the views
     * keep the alpha of the frame before it. A running fade-in is cancelled first, so the two
     * animators do not both set alpha.
     */
    private fun animateCassetteFade() {
        if (alphaAnimator != null) {
            alphaAnimator!!.cancel()
        }
        cassetteAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f)
        cassetteAnimator?.setDuration(300)
        cassetteAnimator?.addUpdateListener { animation: ValueAnimator
            ->
            if (1.0f != animation.getAnimatedValue() as Float) {
                setTapeAlpha(1.0f - animation.getAnimatedValue() as Float)
            }
        }
        cassetteAnimator?.start()
    }

    // The cassette, its wheels and the tape name fade out and back in together.
    private fun setTapeAlpha(alpha: Float) {
        findViewById<ImageView>(ResourceIds.tape_cassette_iv).alpha = alpha
        findViewById<ImageView>(ResourceIds.wheel_left_iv).alpha = alpha
        findViewById<ImageView>(ResourceIds.wheel_right_iv).alpha = alpha
        findViewById<EditText>(ResourceIds.tape_name_et).alpha = alpha
        findViewById<ImageView>(ResourceIds.wheelbackground_iv).alpha = alpha
    }

    /**
     * Gives the name field its asset font. It then attaches a watcher that renames the open take
     * as the user types, and an Enter handler that drops focus.
     */
    private fun setupTapeNameField() {
        try {
            // If the font asset cannot be loaded, the exception is only logged and the field keeps
            // its default font.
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
                    start: Int, count: Int, after: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    val cleanedName = charSequence.toString()
                    // An invalid name only shows the error, and fileName keeps its last valid
                    // value.
                    if (CheckUtils.isInvalidFileName(cleanedName)) {
                        showInputError(findViewById<EditText>(ResourceIds.tape_name_et),
                            getString(2131886459)
                        )
                    } else {
                        // A rename happens only while a take is in progress, recording or paused,
                        // and only for a valid name; an invalid one gets the error above.
                        if (cassetteInserted) {
                            // Clearing the field falls back to the date-based default. When no
                            // default has been built yet, the edit is ignored.
                            if (TextUtils.isEmpty(cleanedName)) {
                                if (TextUtils.isEmpty(defaultTapeName)) {
                                    return
                                }
                                fileName = (defaultTapeName
                                )
                            } else {
                                fileName = (cleanedName)
                            }
                            // With cassetteInserted set, this shows the stop image and LED and
                            // restarts the wheel animation.
                            updateRecordButton()
                            // MP3 takes are not renamed here. saveRecordedFile later passes both
                            // fileName and currentFileName to VoiceRecorder.
                            if (!useMp3) {
                                // Point the recorder at the WAV file under the new name.
                                val newPath = RecordingPaths.getRootDir() + fileName + ".wav"
                                audioRecordUtils?.setWavPath(newPath)
                            }
                        }
                    }
                }
            })
        // Enter drops focus after 500 ms, and returning false leaves the key for the EditText to
        // handle as well. The listener sees both the down and up events of the key, so each press
        // posts two delayed clears.
        findViewById<EditText>(ResourceIds.tape_name_et).setOnKeyListener(
            object : View.OnKeyListener {
                override fun onKey(view: View, i: Int, keyEvent: KeyEvent): Boolean {
                    if (i == KeyEvent.KEYCODE_ENTER) {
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
        // Stops any playback first. With a take open it hands over to startTapeAnimation, which
        // ends the take and opens the stop dialog; with no take it only zeroes the counters and
        // the playback state.
        findViewById<ImageView>(ResourceIds.stop_btn).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                    // This class stops PCM playback by raising this shared flag, and most controls
                    // raise it before acting.
                    PcmPlayer.stopped = true

                    if (useMp3) {
                        AudioPlayer.get(this@VoiceRecorderActivity).stop()
                    }
                    if (cassetteInserted) {
                        startTapeAnimation()
                    } else {
                        resetCounters()
                        resetState()
                    }
                }
            })
    }

    // Start recording button
    private fun setupStartButton() {
        // Plays back the current take. Fast taps and taps during playback are dropped, running
        // playback is stopped and the counters are zeroed. Playback runs only when a take is
        // capturing or paused; otherwise the button shows its playing image for 500 ms and then
        // goes back with a sound.
        findViewById<ImageView>(ResourceIds.start_btn).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                    if (CheckUtils.isFastClick()) {
                        return
                    }

                    if (isPlaying) {
                        return
                    }

                    PcmPlayer.stopped = true

                    if (useMp3) {
                        AudioPlayer.get(this@VoiceRecorderActivity).stop()
                    }
                    // pausePlayback stops both players, whatever the format, and resets the icons.
                    if (cassetteInserted) {
                        pausePlayback()
                    }

                    resetCounters()

                    // The recording flag is set before any delayed work, so a second tap during
                    // the 200 ms or 500 ms delays returns early at the isPlaying check.
                    isPlaying = true

                    updateIcons()
                    // On this branch the notice shows about 200 ms after the tap. The playback
                    // and applyTapeName run 500 ms after that, so about 700 ms after the tap.
                    if (isCapturing || hasPendingSave) {
                        Handler().postDelayed({
                            SoundPlayer.getInstance(this@VoiceRecorderActivity).play(2131820555)
                            // isCapturing is cleared before cancelRecording, so the
                            // stopBlinkAnimation inside it may cancel the wheels. cancelRecording
                            // pauses the capture but leaves hasPendingSave as it was.
                            if (isCapturing) {
                                isCapturing = false
                                cancelRecording()
                            }
                            // With isPlaying set, this only starts the clockwise wheel animation.
                            startOrResumeRecording()

                            Handler().postDelayed({
                                playRecordedFileFromActivity()
                                // setText fires the name watcher. With a take open, the watcher
                                // sets fileName from the text again and refreshes the record
                                // button.
                                if (!TextUtils.isEmpty(fileName)) {
                                    applyTapeName()
                                }
                            }, 500)
                        }, 200)
                    } else {
                        Handler().postDelayed({
                            isPlaying = false
                            SoundPlayer.getInstance(this@VoiceRecorderActivity).play(2131820556)
                            updateIcons()
                        }, 500)
                    }
                }
            })
    }

    /**
     * Save is only carried out when the recorder is paused or hasPendingSave is set. Otherwise it
     * shows a toast and, optionally, a prompt.
     */
    private fun setupSaveButton() {
        findViewById<ImageView>(ResourceIds.save_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                // Fast repeat taps are ignored before anything is stopped.
                if (CheckUtils.isFastClick()) return

                // Playback, PCM or MP3, is stopped before the file name is checked, so it stops
                // even if the name is rejected.
                PcmPlayer.stopped = true
                if (useMp3) {
                    AudioPlayer.get(this@VoiceRecorderActivity).stop()
                }

                val nameField = findViewById<EditText>(ResourceIds.tape_name_et)
                if (CheckUtils.isInvalidFileName(nameField.text
                        .toString())
                ) {
                    showInputError(nameField, 
                        getString(R.string.valid_file_name)
                    )
                    return
                }


                // With nothing captured or paused there is nothing to save. A sound plays and,
                // unless the preference turns it off, a confirm popup follows 200 ms later.
                if (!isCapturing && !hasPendingSave) {
                    // raw resource id
                    SoundPlayer.getInstance(this@VoiceRecorderActivity).play(2131820550)
                    if (!Preferences.getBoolean("never_show_save_confirm", false)) {
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                val popupBuilder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                                popupBuilder.setTitle(getString(R.string.save))
                                popupBuilder.setMessage(getString(R.string.confirm_save))
                                popupBuilder.setNeutralButton(R.string.skip, NeverShowSaveConfirmListener)
                                popupBuilder.setCancelButton(getString(R.string.cancel), SaveConfirmCancelListener)
                                popupBuilder.build().show()
                            }
                        }, 200L)
                    }
                } else {
                    // Ending the take: MP3 stops the recorder player, while WAV switches
                    // monitoring on and has VoiceRecorder merge its segments.
                    if (useMp3) {
                        val player = mp3Recorder
                        // Encoder state 3 is a pause: it is resumed, as stop(3) ends only a
                        // running take.
                        if (player != null && AudioTrack.PLAYSTATE_PLAYING == player.playState) {
                            mp3Recorder?.resume()
                        }
                        mp3Recorder?.stop(3)
                    } else {
                        VoiceRecorder.getInstance()
                            .setMonitoring(true)
                        VoiceRecorder.getInstance()
                            .mergeSegments()
                    }
                    // The singleton's recording flag is cleared for both formats.
                    VoiceRecorder.getInstance()
                        .recording = false
                    hasPendingSave = false

                    val rollingCounterView = findViewById<RollingCounterView>(
                        ResourceIds.rolling_counter_view
                    )

                    // The counter goes back to 0; the counters reset after the recording is saved
                    // with its length.
                    rollingCounterView.setValue(0.0, true)
                    // cassetteInserted is cleared before saveRecording, so the setText("") at the
                    // end of saveRecording reaches the name watcher with no take open and no
                    // rename happens. It also makes updateRecordButton show the record image and
                    // hide the LED.
                    cassetteInserted = false
                    saveRecording()
                    resetCounters()
                    updateRecordButton()
                }
                // Runs on both branches, so the restore flag is cleared even when nothing was
                // saved.
                Preferences.putBoolean("recorder_uncompleted", false)

                pausedTime = 0L
                isPlaying = false
            }
        })
    }

    /**
     * With a paused take and the prompt still enabled, a popup is shown and the prompt is turned
     * off at once, so it appears at most once. deleteRecording runs straight away in both
     * branches, without waiting for the popup.
     */
    private fun setupResetButton() {
        findViewById<ImageView>(ResourceIds.reset_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                if (CheckUtils.isFastClick()) return

                if (hasPendingSave &&
                    !Preferences.getBoolean("never_show_reset_confirm", false)
                ) {
                    val popupBuilder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                    popupBuilder.setTitle(getString(R.string.reset))
                    popupBuilder.setMessage(getString(R.string.reset_confirmation_message))
                    popupBuilder.setNeutralButton(R.string.skip, DialogDismissListener)
                    popupBuilder.build().show()
                    Preferences.putBoolean(
                        "never_show_reset_confirm", true
                    )
                    deleteRecording()
                } else {
                    deleteRecording()
                }
            }
        })
    }

    /**
     * Picks the start button image from tapeDeck and isPlaying; decks 3 to 5 share one pair. A
     * tapeDeck outside 1 to 8 leaves the image unchanged.
     */
    private fun updateIcons() {
        //cambia el icono del boton grande por cada estado
        when (tapeDeck) {
            1 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isPlaying) 2131231032 else 2131231031)

            2 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isPlaying) 2131231030 else 2131231029)

            3, 4, 5 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isPlaying) 2131231034 else 2131231033)

            6 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isPlaying) 2131231046 else 2131231045)

            7 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isPlaying) 2131231042 else 2131231041)

            8 -> findViewById<ImageView>(ResourceIds.start_btn)
                .setImageResource(if (isPlaying) 2131231028 else 2131231027)
        }

        // The direction indicator changes only when looping playback is on; otherwise it keeps
        // what it showed. Each deck uses one of two image pairs.
        if (Preferences.getBoolean("play_loop", false)) {
            when (tapeDeck) {
                1 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231118 else 2131231119
                )

                2 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231118 else 2131231119
                )

                3 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231116 else 2131231117
                )

                4 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231118 else 2131231119
                )

                5 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231116 else 2131231117
                )

                6 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231116 else 2131231117
                )

                7 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231116 else 2131231117
                )

                8 -> findViewById<ImageView>(ResourceIds.tape_directions_iv).setBackgroundResource(
                    if (!isPlaying) 2131231118 else 2131231119
                )
            }
        }
    }

    /**
     * State machine of the record button. After the name check, an open take is paused or resumed
     * depending on VoiceRecorder.isNewSegment. With no take open, the microphone permission is
     * requested and a new take begins. The subscribe results are dropped, which the CheckResult
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun setupRecordButton() {
        findViewById<ImageView>(R.id.rec_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<EditText>(R.id.tape_name_et).clearFocus()
                if (CheckUtils.isFastClick()) {
                    return
                }
                PcmPlayer.stopped = true
                if (useMp3) {
                    AudioPlayer.get(this@VoiceRecorderActivity).stop()
                }
                val fileNameEditText = findViewById<EditText>(R.id.tape_name_et)


                // Playback has already stopped by this point, but an invalid name keeps the take
                // from starting or changing state.
                if (CheckUtils.isInvalidFileName(fileNameEditText.getText().toString())) {
                    showInputError(
                        findViewById<EditText>(R.id.tape_name_et),
                        getString(R.string.valid_file_name)
                    )
                    return
                }

                // Ends a running playback. With isPlaying now false, stopRecordingFlow cancels the
                // wheels unless capture is running.
                if (isPlaying) {
                    isPlaying = false
                    stopRecordingFlow()
                }


                if (cassetteInserted) {
                    val recorder: VoiceRecorder? = VoiceRecorder.getInstance()
                    // isNewSegment true takes the resume path below, and false takes the pause
                    // path.
                    if (recorder!!.isNewSegment) {
                        // Shift the start time by the length of the pause
                        var pauseDuration = System.currentTimeMillis() - this@VoiceRecorderActivity.pauseStartTime
                        // Clamp to zero if the clock moved backwards or no pause time was recorded
                        // yet. Example: pauseStartTime 10,000 and now 13,500 adds 3,500 ms to
                        // pausedTime, so the elapsed time excludes the pause.
                        if (pauseDuration <= 0 || this@VoiceRecorderActivity.pauseStartTime == 0L) {
                            pauseDuration = 0
                        }
                        pausedTime =
                            pausedTime + pauseDuration
                        SoundPlayer.getInstance(this@VoiceRecorderActivity).play(R.raw.beep_selection)
                        // Capture resumes 300 ms after the beep starts. MP3 resumes the recorder
                        // player with monitoring off; WAV restarts VoiceRecorder with the same two
                        // callbacks startRecording passes to configure.
                        if (useMp3) {
                            VoiceRecorder.getInstance().setMonitoring(false)
                            Handler().postDelayed(object : Runnable {
                                public override fun run() {
                                    mp3Recorder?.resume()
                                }
                            }, 300)
                        } else {
                            Handler().postDelayed(object : Runnable {
                                public override fun run() {
                                    VoiceRecorder.getInstance().start(
                                        object : Handler.Callback {
                                            override fun handleMessage(msg: Message): Boolean {
                                                return updateElapsedTime()
                                            }
                                        },
                                        object : VoiceRecorder.SegmentListener {
                                            override fun onSegmentsReady(fileNames: List<String>) {
                                                saveFileNames(fileNames)
                                            }
                                        }
                                    )
                                }
                            }, 300)
                        }


                        findViewById<ImageView>(R.id.rec_btn).setImageResource(getStopIconRes())
                        findViewById<ImageView>(R.id.red_led_iv).setVisibility(View.VISIBLE)
                        this@VoiceRecorderActivity.cassetteInserted = true
                        isCapturing = true

                        // The prompt returns on every resume until its preference is turned off.
                        if (Preferences.getBoolean("show_pause_and_rec_prompt", true)) {
                            val builder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                            builder.setTitle(getString(R.string.pause_and_rec_prompt_title)!!)
                            builder.setMessage(getString(R.string.pause_and_rec_prompt_body)!!)
                            builder.setConfirmButton(getString(R.string.ok), PromptDismissListener)
                            builder.setNeutralButton(R.string.never_show_again) { popup, _ -> PauseAndRecPromptListener.onResult(popup as MessagePopupView) }
                            builder.build().show()
                        }
                    } else {
                        // The pause start is stored so the next resume can add the pause length to
                        // pausedTime.
                        this@VoiceRecorderActivity.pauseStartTime = System.currentTimeMillis()
                        if (useMp3) {
                            VoiceRecorder.getInstance().setMonitoring(true)
                            mp3Recorder?.pause()
                        } else {
                            VoiceRecorder.getInstance().pauseRecording()
                        }

                        SoundPlayer.getInstance(this@VoiceRecorderActivity).play(R.raw.beep_selection)
                        // onRecordingPaused clears isCapturing before showPausedState runs, so the
                        // wheel animation is cancelled there.
                        this@VoiceRecorderActivity.onRecordingPaused()
                        findViewById<ImageView>(R.id.rec_btn).setImageResource(getRecordIconRes())
                        findViewById<ImageView>(R.id.red_led_iv).setVisibility(View.GONE)
                        this@VoiceRecorderActivity.showPausedState()
                    }
                } else {
                    // recorderHelper is created by setupRecorder from initViews, and the non-null
                    // assertion relies on that. Nothing happens when the permission is refused.
                    this@VoiceRecorderActivity.recorderHelper!!.request(
                        Manifest.permission.RECORD_AUDIO
                    ).subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean) {
                            if (!granted) {
                                return
                            }

                            // A free space of at most 10 * 1024 * 1024 refuses the take, and
                            // anything below 100 * 1024 * 1024 only warns. For example, 50 * 1024
                            // * 1024 shows the warning and goes on.
                            if (StorageStats.getFreeSpace() <= 10 * 1024 * 1024) {
                                ToastHelper.showMessage(this@VoiceRecorderActivity.getString(R.string.storage_full))
                                return
                            }

                            // Low space only warns; the recording folder is checked either way.
                            if (StorageStats.getFreeSpace() < 100 * 1024 * 1024) {
                                ToastHelper.showMessage(R.string.storage_low)
                            }
                            if (!SdCardFiles.existsFile(RecordingPaths.getRootDir())) {
                                ToastHelper.showMessage(R.string.error_create_media_dir)
                                return
                            }

                            // The AudioRecord constructor throws IllegalArgumentException for
                            // values the device rejects. sampleRate is assigned before that call,
                            // so the message shows the rate that failed.
                            try {
                                if (!useMp3) {
                                    this@VoiceRecorderActivity.initAudioRecord()
                                }
                            } catch (e: IllegalArgumentException) {
                                Logger.log(e.toString())
                                ToastHelper.showMessage(
                                    this@VoiceRecorderActivity.getString(
                                        R.string.unsupported_sample_rate,
                                        this@VoiceRecorderActivity.sampleRate
                                    )
                                )
                                return
                            }

                            // On TIRAMISU and later, the service starts only if notifications are
                            // allowed. The take below starts either way, without waiting for that
                            // answer.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                this@VoiceRecorderActivity.recorderHelper!!.request(
                                    Manifest.permission.POST_NOTIFICATIONS
                                )
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(granted: Boolean) {
                                            if (granted) {
                                                this@VoiceRecorderActivity.startRecordingService()
                                            }
                                        }
                                    })
                            } else {
                                this@VoiceRecorderActivity.startRecordingService()
                            }

                            SoundPlayer.getInstance(this@VoiceRecorderActivity).play(R.raw.beep_selection)
                            Handler().postDelayed(object : Runnable {
                                public override fun run() {
                                    this@VoiceRecorderActivity.startAlphaAnimation()
                                }
                            }, 300)

                            if (isPlaying) {
                                isPlaying = false
                                stopRecordingFlow()
                            }

                            // The flags are set before startRecording, which also sets
                            // cassetteInserted at its end.
                            isCapturing = true
                            cassetteInserted = true
                            this@VoiceRecorderActivity.startRecording()
                        }
                    })
                }
            }
        })
    }

    /**
     * Sends the stop extra to VoiceRecordingService. For the two listed manufacturers it does
     * nothing, matching startRecordingService, and a failing start is only logged.
     */
    private fun stopRecordingService() {
        if (Build.MANUFACTURER.equals("Alco") || Build.MANUFACTURER.equals("LGE")) {
            return
        }
        try {
            val intent = Intent(this@VoiceRecorderActivity, VoiceRecordingService::class.java)
            intent.putExtra("extra_stop", true)
            this@VoiceRecorderActivity.startService(intent)
        } catch (t: Exception) {
            Logger.log(t.toString())
        }
    }

    /**
     * Recorder player of the current MP3 take. createMp3Recorder replaces it for each new MP3
     * take, and it is null before the first one.
     */
    private var mp3Recorder: AudioFocusPlayer? = null

    /**
     * Create rating view
     *
     * @return View
     */
    private fun createRatingView(): View {
        val rateView = layoutInflater.inflate(R.layout.rating_star, null)

        val ivStar1 = rateView.findViewById<ImageView>(R.id.star_iv1)
        val ivStar2 = rateView.findViewById<ImageView>(R.id.star_iv2)
        val ivStar3 = rateView.findViewById<ImageView>(R.id.star_iv3)
        val ivStar4 = rateView.findViewById<ImageView>(R.id.star_iv4)
        val ivStar5 = rateView.findViewById<ImageView>(R.id.star_iv5)
        // Each star's listener sets directionState to its number, fills that many stars and
        // empties the rest. Tapping star 3, for example, fills stars 1 to 3 and sets 3.
        ivStar1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                directionState = 1
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star_null)
                ivStar3.setImageResource(R.drawable.bbc_material_star_null)
                ivStar4.setImageResource(R.drawable.bbc_material_star_null)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                // Picking any star makes the dialog's positive button clickable and fully opaque.
                // This relies on rateAlertDialog holding the open dialog.
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                directionState = 2
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star_null)
                ivStar4.setImageResource(R.drawable.bbc_material_star_null)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                directionState = 3
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star)
                ivStar4.setImageResource(R.drawable.bbc_material_star_null)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                directionState = 4
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star)
                ivStar4.setImageResource(R.drawable.bbc_material_star)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                directionState = 5
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star)
                ivStar4.setImageResource(R.drawable.bbc_material_star)
                ivStar5.setImageResource(R.drawable.bbc_material_star)
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        return rateView
    }

    /**
     * Start wheel animation
     *
     * @param clockwise selects which of the two wheel animations is played
     */
    private fun startWheelAnimation(clockwise: Boolean) {
        // Loads a new Animation on each call and gives the same instance to both wheels, so they
        // turn together and stopBlinkAnimation stops both. The linear interpolator keeps the speed
        // constant.
        wheelAnimation = AnimationUtils.loadAnimation(
            this,
            if (clockwise) R.anim.wheel_anim_clock else R.anim.wheel_anim_anti_clock
        )
        val linearInterpolator = LinearInterpolator()
        wheelAnimation?.interpolator = linearInterpolator
        findViewById<ImageView>(ResourceIds.wheel_left_iv)
            .startAnimation(wheelAnimation)
        findViewById<ImageView>(ResourceIds.wheel_right_iv)
            .startAnimation(wheelAnimation)
    }

    /**
     * Start recording service
     */
    private fun startRecordingService() {
        // From API 26 the service is started as a foreground service; older versions use
        // startService. The same two manufacturers are skipped as in stopRecordingService, and
        // failures are only printed.
        if ("Alco" != Build.MANUFACTURER && "LGE" != Build.MANUFACTURER) {
            try {
                val recordingIntent: Intent = Intent(this, VoiceRecordingService::class.java)
                recordingIntent.putExtra("extra_rec", true)
                if (Build.VERSION.SDK_INT >= 26) {
                    this.startForegroundService(recordingIntent)
                } else {
                    this.startService(recordingIntent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Setup close button
     */
    private fun setupCloseButton() {
        findViewById<TextView>(ResourceIds.close_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    findViewById<EditText>(ResourceIds.tape_name_et).clearFocus()
                    // A paused take offers the stop dialog. Otherwise playback stops and
                    // RecordFileActivity opens.
                    if (hasPendingSave) showStopDialog()
                    else {
                        // The stop flag is raised before the player is stopped.
                        PcmPlayer.stopped = true
                        AudioPlayer.get(this@VoiceRecorderActivity).stop()
                        resetState()
                        val intent = Intent(this@VoiceRecorderActivity, RecordFileActivity::class.java)
                        startActivity(intent)
                    }
                }
            })
    }

    /**
     * Start recording
     */
    private fun startRecording() {
        // recordedMillis and startTime are set first, so the callbacks wired below measure from
        // this moment.
        recordedMillis = 0L
        startTime = System.currentTimeMillis()
        if (audioRecordUtils == null) audioRecordUtils = VoiceRecorder.getInstance()
        // fileName still holds the previous take's name here, so a temp file left under it with
        // the current format's extension is removed. After a normal save it is empty and nothing
        // is deleted.
        if (!TextUtils.isEmpty(fileName)) {
            val extension = if (useMp3) ".mp3" else ".wav"
            val recFile = File(RecordingPaths.getTempDir(this) + fileName + extension)
            if (recFile.exists()) recFile.delete()
        }
        // A typed name wins, and an empty field takes the date-based default.
        tapeName = findViewById<EditText>(ResourceIds.tape_name_et).text.toString()
        defaultTapeName = getString(
            R.string.label_default_tape_name,
            FormatUtils.formatDate(System.currentTimeMillis())
        )
        if (TextUtils.isEmpty(tapeName)) tapeName = defaultTapeName
        // Draws new cassette artwork for this take, different from the last one drawn.
        advanceTapeCassette()
        fileName = tapeName
        // MP3 goes through createMp3Recorder and mp3Recorder, while WAV is handed to VoiceRecorder
        // with the AudioRecord, channel config and buffer size.
        if (useMp3) {
            currentFileName = fileName
            // A new take starts unpaused, whatever the last take left.
            audioRecordUtils!!.setMonitoring(false)
            // MP3 is written to the temp directory and started at the preference rate from
            // getSampleRate, not sampleRate, which MP3 takes never set.
            createMp3Recorder(RecordingPaths.getTempDir(this) + currentFileName + ".mp3")
            mp3Recorder?.start(getSampleRate())
        } else {
            // The recorder reports back through two callbacks: a Handler message to
            // updateElapsedTime, and the segment list to saveFileNames.
            audioRecordUtils!!.configure(
                this, sampleRate, audioRecord, bufferSize, fileName,
                RecordingPaths.getTempDir(this),
                object : Handler.Callback { override fun handleMessage(msg: Message): Boolean { return updateElapsedTime() } },
                object : VoiceRecorder.SegmentListener { override fun onSegmentsReady(list: List<String>) { saveFileNames(list) } }
            )
            // PCM segments go to the temp directory, while the merged WAV path is in the root
            // recording directory.
            audioRecordUtils!!.setWavPath(RecordingPaths.getRootDir() + fileName + ".wav")
        }
        cassetteInserted = true
        // Stored so that restoreUncompletedRecording can finish this take if the screen starts
        // again before the take ends.
        Preferences.putString("recording_file_name", fileName)
        Preferences.putBoolean("recorder_uncompleted", true)
    }

    /**
     * Stops capture for playback. When VoiceRecorder reports a new segment, which the record
     * button treats as paused, only a sound plays and the service stops. Otherwise the capture is
     * paused as on the record button: pauseStartTime is set, the LED is hidden and the wheels are
     * cancelled. hasPendingSave and isCapturing are not changed here.
     */
    private fun cancelRecording() {
        val recorder: VoiceRecorder = VoiceRecorder.getInstance()
        val isNew = recorder.isNewSegment()
        if (isNew) {
            SoundPlayer.getInstance(this).play(2131820556)
            stopRecordingService()
        } else {
            pauseStartTime = System.currentTimeMillis()
            if (useMp3) {
                if (mp3Recorder != null) {
                    mp3Recorder!!.pause()
                }
                val recorder2: VoiceRecorder = VoiceRecorder.getInstance()
                recorder2.setMonitoring(true)
            } else {
                val recorder1: VoiceRecorder = VoiceRecorder.getInstance()
                recorder1.pauseRecording()
            }
            SoundPlayer.getInstance(this).play(2131820556)
            stopRecordingService()
            val recBtn = findViewById<ImageView>(R.id.rec_btn)
            recBtn.setImageResource(getStopIconRes())
            val redLed =
                findViewById<ImageView>(R.id.red_led_iv)
            redLed.visibility = View.GONE
            stopBlinkAnimation()
        }
    }

    /**
     * Reads the saved cassette preference into cassetteStep, overriding any value drawn for the
     * current take. An open take forces artwork 6, and a saved 0 with no take triggers the
     * one-time update popup. Values outside 1 to 41 leave the image as it is.
     */
    private fun updateCassetteImage() {
        cassetteStep = Preferences.getInt("tape_cassette", 0)
        val i = cassetteStep
        if (cassetteInserted) {
            cassetteStep = 6
        } else if (i == 0) {
            showUpdateDialog()
        }
        when (cassetteStep) {
            1 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231053)
            2 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231057)
            3 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231059)
            4 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231065)
            5 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231070)
            6 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231076)
            7 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231079)
            8 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231081)
            9 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv).setImageResource(2131231083)
            10 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231088)
            11 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231093)
            12 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231050)
            13 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231052)
            14 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231054)
            15 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231056)
            16 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231060)
            17 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231068)
            18 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231072)
            19 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231074)
            20 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231078)
            21 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231080)
            22 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231084)
            23 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231085)
            24 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231086)
            25 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231087)
            26 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231089)
            27 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231090)
            28 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231091)
            29 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231051)
            30 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231055)
            31 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231061)
            32 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231062)
            33 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231063)
            34 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231066)
            35 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231067)
            36 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231071)
            37 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231073)
            38 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231077)
            39 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231082)
            40 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231092)
            41 -> findViewById<ImageView>(ResourceIds.tape_cassette_iv)
                .setImageResource(2131231094)
            else -> {}
        }
    }

    /**
     * Builds the rating popup. Confirm with fewer than five stars shows a 500 ms progress, sets
     * gave_reputation and thanks the user. Five stars instead hand off to SupportIntents.rateApp
     * with loadPlay, without setting that flag. Cancel dismisses only when stopRecord is set, and
     * the neutral button sends feedback mail and sets gave_reputation.
     */
    private fun showRateDialog(loadPlay: Boolean, stopRecord: Boolean) {
        directionState = 0
        val ratingV = createRatingView()
        val builder = MessagePopupView.PopupBuilder(this)
        builder.setTitle(2131886384)
        builder.setMessage(2131886386)
        builder.setContentView(ratingV)
        builder.setConfirmButton(
            2131886447
        ) { view, which ->
            if (directionState != 5) {
                showProgressDialog(getString(2131886368))
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        dismissProgressDialog()
                        Preferences.putBoolean("gave_reputation", true)
                        Toast.makeText(
                            this@VoiceRecorderActivity,
                            getString(2131886439),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }, 500)
            } else {
                SupportIntents.rateApp(this@VoiceRecorderActivity, loadPlay)
                ToastHelper.show(getString(2131886440))
            }
        }
        builder.setCancelButton(2131886220) { popupView, which ->
            if (stopRecord) popupView.dismiss()
        }
        builder.setNeutralButton(2131886111) { view, which ->
            SupportIntents.sendEmail(
                this@VoiceRecorderActivity,
                getString(2131886171) + " Feedback"
            )
            Preferences.putBoolean("gave_reputation", true)
        }
        rateAlertDialog = builder.build()
        GiveReputationDialogListener(stopRecord).onClick(rateAlertDialog!!, 0)
        rateAlertDialog!!.show()
        // The positive button starts unclickable and at half opacity. The rating view must turn it
        // back on before the positive action can run.
        rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false)
        rateAlertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5f)
    }

    /**
     * Creates the recorder player for one MP3 take and wires its callbacks. startRecording calls
     * it just before starting the player.
     */
    private fun createMp3Recorder(outputPath: String?) {
        // The audio session is enabled before the player exists, so the player is created with it
        // already on.
        // The stored tree URL is read at construction time. If none was saved, an empty string is
        // passed.
        mp3Recorder =
            AudioFocusPlayer(App.getAppContext(), Preferences.getString("action_open_document_tree_url", ""))

        // outputPath may be null and is passed through unchanged.
        mp3Recorder!!.setOutputPath(outputPath)
        // Most callbacks only log; volume updates drive the elapsed counter, and completion ends
        // the take.
        mp3Recorder!!.setCallback(object : AudioFocusPlayer.PlaybackCallback {
            override fun onStart() {
                Logger.log()
            }

            override fun onRelease() {
                Logger.log()
            }

            override fun onStopped(reason: Int) {
                Logger.log()
            }

            // Both arguments are ignored. The counter keeps using wall-clock time minus pauses,
            // the same as for WAV takes.
            override fun onVolumeChanged(durationMillis: Double, decibels: Double) {
                updateElapsedTime()
            }

            // Ends the take on the UI thread. All take flags and pausedTime are cleared and the
            // counter is zeroed, but no RecordFile row is inserted here.
            override fun onComplete() {
                runOnUiThread {
                    Toast.makeText(this@VoiceRecorderActivity, getString(2131886221), Toast.LENGTH_LONG)
                        .show()
                    resetState()
                    SoundPlayer.getInstance(this@VoiceRecorderActivity).play(2131820556)
                    // There may be no recorder yet, so the flag is cleared only when one exists.
                    audioRecordUtils?.recording = false
                    PcmPlayer.stopped = true
                    isCapturing = false
                    hasPendingSave = false
                    cassetteInserted = false
                    pausedTime = 0L
                    // The rolling counter is set back to 0.0 to match pausedTime.
                    findViewById<RollingCounterView>(ResourceIds.rolling_counter_view).setValue(
                        0.0,
                        true
                    )
                }
            }

            override fun onBuffering() {
                Logger.log()
            }

            override fun onPause() {
                Logger.log()
            }

            override fun onResume() {
                Logger.log()
            }
        })
    }

    /**
     * Stop dialog with three buttons. Confirm ends the take without inserting a row and opens the
     * file list. Cancel saves by clicking the save button, and the neutral button has no listener.
     */
    private fun showStopDialog() {
        val dialog = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
        dialog.setTitle(getString(2131886301))
        dialog.setMessage(getString(2131886302))
        dialog.setConfirmButton(2131886229, MessagePopupView.OnClickListener { _, _ ->
            if (useMp3) {
                // In MP3 mode the player is stopped here only while isPlaying is set.
                // stopRecordingState below sets its play state in either case.
                if (isPlaying) {
                    if (mp3Recorder?.playState == AudioTrack.PLAYSTATE_PLAYING) {
                        mp3Recorder?.resume()
                    }
                    mp3Recorder?.stop(3)
                    resetState()
                    resetCounters()
                }
            } else {
                if (isCapturing) {
                    resetState()
                    resetCounters()
                }
            }
            stopRecordingState()

            val audioRecordUtils = VoiceRecorder.getInstance()
            audioRecordUtils.setMonitoring(false)
            PcmPlayer.stopped = true
            if (useMp3) {
                AudioPlayer.get(this@VoiceRecorderActivity).stop()
            }
            isCapturing = false
            cassetteInserted = false
            Preferences.putBoolean("recorder_uncompleted", false)
            setTapeCoverInactive()
            hasPendingSave = false
            val rollingCounter = findViewById<RollingCounterView>(ResourceIds.rolling_counter_view)
            // The rolling counter returns to zero, and pausedTime clears so the next session
            // counts from scratch.
            rollingCounter.setValue(0.0, false)
            pausedTime = 0L
            val startTapeDeckIntent = Intent(this@VoiceRecorderActivity, RecordFileActivity::class.java)
            startActivity(startTapeDeckIntent)
        })
        dialog.setCancelButton(getString(2131886413), MessagePopupView.OnClickListener { _, _ ->
            val save=findViewById<ImageView>(ResourceIds.save_btn)
            // performClick runs the save handler, so its name check and its branches apply as if
            // the user had tapped save.
            save.performClick()
        })
        dialog.setNeutralButton(getString(2131886293), null)
        dialog.build().show()
    }

    /**
     * Shows the discount popup 500 ms later; confirm opens PremiumUpgradeActivity with
     * "extra_discount" set.
     */
    private fun showPremiumDialog() {
        val runnable = Runnable {
            val builder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
            builder.setTitle(getString(2131886307))
            builder.setMessage(getString(2131886309))
            builder.setConfirmButton(2131886456, MessagePopupView.OnClickListener { view, result ->
                val intent = Intent(this@VoiceRecorderActivity, PremiumUpgradeActivity::class.java)
                intent.putExtra("extra_discount", true)
                startActivity(intent)
            })
            builder.setCancelButton(2131886335, null)
            builder.setNeutralButton(getString(2131886325), NeverShowDiscountListener)
            builder.build().show()
        }
        val handler = Handler()
        handler.postDelayed(runnable, 500)
    }

    /**
     * Ends the open take and opens the stop dialog. Synchronously it stops playback and capture,
     * stops the service, schedules the file list and opens the dialog. 1000 ms later the record
     * button is refreshed with a second sound, and 800 ms after that the icons, cover and full
     * alpha return.
     */
    private fun startTapeAnimation() {
        PcmPlayer.stopped = true
        if (this.useMp3) {
            AudioPlayer.get(this@VoiceRecorderActivity).stop()
        }
        SoundPlayer.getInstance(this).play(2131820551)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                updateRecordButton()
                SoundPlayer.getInstance(this@VoiceRecorderActivity).play(2131820552)
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        updateIcons()
                        setTapeCoverActive()
                        setTapeAlpha(1.0f)
                    }
                }, 800)
            }
        }, 1000)

        // A take being captured or paused is ended, and the uncompleted flag is cleared, before the
        // dialog opens; the dialog then saves or discards it.
        if (isCapturing) onRecordingPaused()
        if (hasPendingSave) {
            if (this.useMp3) {
                if (mp3Recorder?.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    mp3Recorder?.resume()
                }
                mp3Recorder?.stop(3)
                audioRecordUtils?.recording = false
            } else {
                audioRecordUtils?.stopRecording()
            }
            Preferences.putBoolean("recorder_uncompleted", false)
            // hasPendingSave is still set here, so this plays a sound, calls stopRecordingState a
            // second time and clears the uncompleted flag again.
            showUncompletedToast()
        }

        val audioRecordUtils = VoiceRecorder.getInstance()
        audioRecordUtils.setMonitoring(false)
        stopRecordingService()
        // openRecordFiles clears cassetteInserted and schedules the file list 1000 ms later, while
        // the dialog below opens at once. hasPendingSave stays set for the dialog's buttons.
        openRecordFiles()
        showStopDialog()
        pausedTime = 0L
        val rollingCounter = findViewById<RollingCounterView>(ResourceIds.rolling_counter_view)
        rollingCounter.setValue(0.0, true)
    }

    /**
     * Every path returns true, which tells a Handler.Callback the message was handled. While
     * capturing, a refresh is skipped when the last one was 1 to 999 ms ago; equal times or a
     * clock that moved back refresh again. The counter shows seconds plus one: 9000 ms gives 10.0,
     * while 9998500 ms gives 9999.5 and is not shown.
     */
    private fun updateElapsedTime(): Boolean {
        // Time since start, minus the stored offsets; for example 12000 ms now, 2000 startTime
        // and 1000 pausedTime give 9000 ms.
        recordedMillis = System.currentTimeMillis() - startTime - pausedTime
        if (isCapturing) {
            // refresh the counter at most once per second
            if (System.currentTimeMillis() - lastCounterUpdate< 1000L && System.currentTimeMillis() - lastCounterUpdate> 0L) {
                return true
            }
            lastCounterUpdate = System.currentTimeMillis()
            val sec = recordedMillis.toDouble() / 1000 + 1
            if (sec > 9999) {
                return true
            }
            // runOnUiThread runs the update at once on the UI thread and posts it otherwise, so
            // the counter view is touched only on the UI thread, whichever thread calls this.
            runOnUiThread(object:Runnable{
                override fun run() {
                    val rollingCounter = findViewById<RollingCounterView>(ResourceIds.rolling_counter_view)
                    rollingCounter.setValue(sec, true)
                }
            })
        }
return true
        }

    /**
     * Decks 1 to 3 share one cover image, and a tapeDeck outside 1 to 8 leaves the cover
     * unchanged.
     */
    private fun setTapeCoverActive() {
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

    /**
     * Counterpart of setTapeCoverActive with the other image set, sharing decks 1 to 3 the same
     * way; initState and the stop dialog use it.
     */
    private fun setTapeCoverInactive() {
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

    /**
     * Sets the error on the field and shakes it for 700 ms with the YoYo library.
     */
    private fun showInputError(et: EditText, message: String) {
        et.error = message
        YoYo.with(Techniques.Shake).duration(700).playOn(et)
    }

    /**
     * Label for the same preference index that getSampleRate reads; for example, 3 gives the 16000
     * label. Indices outside 0 to 4 fall back to the 44100 label, as getSampleRate does, so the
     * label stored with a file matches the rate used.
     */
    private fun getQualityLabel(): String {
        when (Preferences.getInt("sample_rate", 1)) {
            0 -> return getString(R.string.quality_48000)
            1 -> return getString(R.string.quality_44100)
            2 -> return getString(R.string.quality_32000)
            3 -> return getString(R.string.quality_16000)
            4 -> return getString(R.string.quality_8000)
        }
        return getString(R.string.quality_44100)
    }

    /**
     * Stores the segment list as JSON under "recording_file_names". restoreUncompletedRecording
     * reads it back to merge the PCM segments of a take cut off by a restart.
     */
    private fun saveFileNames(fileNames: List<String>) {
        val names = FileName()
        names.setFileNames(fileNames)
        val json: String = Gson().toJson(names)
        Preferences.putString("recording_file_names", json)
    }

    /**
     * The default index 1 and any unknown index give 44100. Keep this mapping in step with
     * getQualityLabel.
     */
    private fun getSampleRate(): Int {
        when (Preferences.getInt("sample_rate", 1)) {
            0 -> return 48000
            2 -> return 32000
            3 -> return 16000
            4 -> return 8000
        }
        return 44100
    }

    /**
     * stop recording
     */
    private fun stopRecordingState() {
        // MP3 recording is ended through the player state and the recorder's flag. Otherwise the
        // recorder is stopped directly.
        if (useMp3) {
            // Both calls go through ?., so they do nothing before the first take, or before the
            // first MP3 take.
            mp3Recorder?.setPlayState(3)
            audioRecordUtils?.recording = false
        } else {
            audioRecordUtils?.stopRecording()
        }
    }

    /**
     * Decks 6 to 8 have their own stop images, and every other deck uses the default.
     * getRecordIconRes follows the same split.
     */
    private fun getStopIconRes(): Int {
        when (tapeDeck) {
            6 -> return 2131231048
            7 -> return 2131231042
            8 -> return 2131231036
        }
        return 2131231040
    }

    /**
     * Clears cassetteInserted when a take is open or paused and refreshes the record button, but
     * leaves hasPendingSave as it was. A running playback is then stopped.
     */
    private fun finishPendingWork() {
        if (cassetteInserted || hasPendingSave) {
            cassetteInserted = false
            updateRecordButton()
        }
        if (isPlaying) {
            isPlaying = false
            stopRecordingFlow()
        }
    }

    private fun getRecordIconRes(): Int {
        when (tapeDeck) {
            6 -> return 2131231047
            7 -> return 2131231041
            8 -> return 2131231035
        }
        return 2131231039
    }

    /**
     * When called from onCreate, the new instance still has hasPendingSave false, so only the
     * sound plays.
     */
    private fun showUncompletedToast() {
        SoundPlayer.getInstance(this).play(2131820556)
        if (hasPendingSave) {
            stopRecordingState()
            Preferences.putBoolean("recorder_uncompleted", false)
        }
    }

    /**
     * Extension appended to MP3 paths and stored as the file type of MP3 rows.
     */
    private val mp3Mime = ".mp3"

    /**
     * Moves the finished take to its final name and inserts a RecordFile row. A typed name that
     * differs from fileName is made unique and copied to. An empty field with a date default
     * copies to that default, and an MP3 recorded under another name is then copied as well.
     * isChainSuccess takes the duration from the saved file; otherwise it comes from
     * recordedMillis.
     */
    private fun saveRecording(isChainSuccess: Boolean) {
        val etTapeName = findViewById<EditText>(R.id.tape_name_et)
        tapeName = etTapeName.text.toString()
        // ensureUniqueFileName runs before the target path is built, so the copy goes to the
        // unique name; a taken "memo" becomes "memo-1". The names change only when the copy
        // reports success.
        if (!TextUtils.isEmpty(tapeName) && tapeName != fileName) {
            try {
                ensureUniqueFileName()
                val from: String = RecordingPaths.getRootDir() + fileName + (if (useMp3) mp3Mime else wavMime)
                val to: String = RecordingPaths.getRootDir() + tapeName + (if (useMp3) mp3Mime else wavMime)

                if (SdCardFiles.copyFile(
                        from, to, false)) {
                    currentFileName = tapeName
                    fileName = currentFileName
                }
            } catch (ex: Exception) {
                Logger.e(ex.toString())
            }
        } else if (TextUtils.isEmpty(tapeName) && !TextUtils.isEmpty(defaultTapeName)
            && fileName != defaultTapeName
        ) {
            val originalFileName = fileName
            try {
                ensureUniqueDefaultName()
                val from: String = RecordingPaths.getRootDir() + originalFileName + (if (useMp3) mp3Mime else wavMime)
                val to: String = RecordingPaths.getRootDir() + defaultTapeName + (if (useMp3) mp3Mime else wavMime)
                if (SdCardFiles.copyFile(from, to, false)) {
                    fileName = defaultTapeName
                    currentFileName = defaultTapeName
                }
            } catch (ex: Exception) {
                Logger.e(ex.toString())
            }
        }
        // If this copy fails, fileName falls back to currentFileName, so the row keeps the name
        // the data was recorded under.
        if (useMp3 && !TextUtils.isEmpty(currentFileName) && currentFileName != fileName) {
            if (!SdCardFiles.copyFile(RecordingPaths.getRootDir() + currentFileName + mp3Mime,
                    RecordingPaths.getRootDir() + fileName + mp3Mime, false)) {
                fileName = currentFileName
            }
        }

        val savePath: String = RecordingPaths.getRootDir() + fileName + (if (useMp3) mp3Mime else wavMime)

        val recordFile = RecordFile()
        recordFile.setFileName(fileName)
        recordFile.setFilePath(savePath)
        recordFile.setAddTime(System.currentTimeMillis())
        var duration = recordedMillis
        // MediaPlayer reads the duration from the saved file, for example 65432 ms; any failure
        // stores -1.
        if (isChainSuccess) {
            try {
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(savePath)
                mediaPlayer.prepare()
                duration = mediaPlayer.duration.toLong()
            } catch (ex: Exception) {
                Logger.e(ex.toString())
                duration = -1
            }
        }
        // Any negative duration is stored as -1.
        if (duration < 0) {
            recordFile.setDuration(-1)
        } else {
            recordFile.setDuration(duration)
        }
        recordFile.setSampleRate(getQualityLabel())
        recordFile.setFileType(if (useMp3) mp3Mime else wavMime)
        recordFile.setTape(cassetteStep)
        RecordFileManager.getInstance().insert(recordFile)
        // reset view
        fileName = ""
        defaultTapeName = ""
        etTapeName.setText("")
    }

    /**
     * 1. duplicate, add "-1"
     * 2. recursive
     */
    private fun ensureUniqueFileName() {
        // A name of "0" or an empty name becomes a random UUID. A taken name gets "-1" appended
        // and is checked again, so "memo" leads to "memo-1", then "memo-1-1".
        if ("0" == tapeName || TextUtils.isEmpty(tapeName)) {
            tapeName = "" + UUID.randomUUID().toString()
        }
        if (RecordFileManager.getInstance().hasFileName(tapeName)) {
            tapeName += "-1"
            ensureUniqueFileName()
        }
    }

    // Appends "-1" until the file name is no longer taken
    private fun ensureUniqueDefaultName() {
        if (RecordFileManager.getInstance()
                .hasFileName(defaultTapeName)
        ) {
            defaultTapeName = defaultTapeName + "-1"
            ensureUniqueDefaultName()
        }
    }

    private fun saveRecordedFile() {
        // The MP3 recorded as currentFileName is saved once, under the current name, which follows
        // a rename while paused; no later copy renames it again.
        VoiceRecorder.getInstance().saveRecording(fileName, currentFileName)
        currentFileName = fileName
    }

    /**
     * Plays the take back: MP3 from the file in the temp directory, if it exists, and WAV by
     * feeding VoiceRecorder's segments to PcmPlayer at sampleRate. Progress moves the counter, and
     * completion restores the cover and lets playRecordedFile decide whether to loop.
     */
    private fun playRecordedFileFromActivity() {
        if (useMp3) {
            val path = RecordingPaths.getTempDir(this) + fileName + ".mp3"
            if (File(path).exists()) {
                AudioPlayer.get(this).play(
                    path,
                    object : PlaybackListener {
                        override fun onCompleted() {
                            setTapeCoverActive()
                            playRecordedFile()
                        }

                        override fun onProgress(currentTimeMillis: Double) {
                            animateTo(currentTimeMillis)
                        }
                    })
            }
        } else {
            val recorder: VoiceRecorder = VoiceRecorder.getInstance()
            PcmPlayer.playFiles(
                recorder.segments, sampleRate,
                object : PlaybackListener {
                    override fun onCompleted() {
                        setTapeCoverActive()
                        playRecordedFile()
                    }

                    override fun onProgress(currentTimeMillis: Double) {
                        animateTo(currentTimeMillis)
                    }
                })
        }
    }

    /**
     * advance tape deck
     */
    private fun advanceTapeDeck() {
        // Draws a deck from 1 to 8 that differs from the last one drawn and retries by recursion
        // on a match; if the last was 4 and 4 comes up, it draws again. Only "latest_tape_deck" is
        // written, not "tape_deck".
        tapeDeck = Random.nextInt(8) + 1
        val latestDeck = Preferences.getInt("latest_tape_deck", 1)
        if (tapeDeck == latestDeck) {
            advanceTapeDeck()
        } else {
            Preferences.putInt("latest_tape_deck", tapeDeck)
        }
    }

    private fun openRecordFiles() {
        SoundPlayer.getInstance(this).play(2131820553)
        // finishPendingWork runs first, clearing cassetteInserted before the service is stopped
        // below.
        finishPendingWork()

        // The file list opens 1000 ms later and the UI refresh runs 300 ms after that. The
        // service stop below runs at once, before both.
        Handler().postDelayed({
            val intent = Intent(this, RecordFileActivity::class.java)
            startActivity(intent)
            Handler().postDelayed({ updateRecordButton() }, 300)
        }, 1000)
        stopRecordingService()
    }

    /**
     * advance tape cassette
     */
    private fun advanceTapeCassette() {
        // Same rule as advanceTapeDeck for the 41 cassette images: a draw equal to
        // "latest_tape_cassette" is drawn again.
        cassetteStep = Random.nextInt(41) + 1
        val latestCassette = Preferences.getInt("latest_tape_cassette", 1)
        if (cassetteStep == latestCassette) {
            advanceTapeCassette()
        } else {
            Preferences.putInt("latest_tape_cassette", cassetteStep)
        }
        Logger.d("tapeCassette: $cassetteStep")
    }

    /**
     * Derives the record image, LED and wheels from cassetteInserted. An open take shows the stop
     * image, the LED and anticlockwise wheels; otherwise the wheels are cancelled unless capture
     * is running.
     */
    private fun updateRecordButton() {
        val recButton = findViewById<ImageView>(R.id.rec_btn)
        recButton.setImageResource(
            if (cassetteInserted) getStopIconRes() else getRecordIconRes())
        val view = findViewById<ImageView>(R.id.red_led_iv)
        view.setVisibility(if (cassetteInserted) View.VISIBLE else View.GONE)
        if (cassetteInserted) startWheelAnimation(false) else stopBlinkAnimation()
    }

    /**
     * Shown at most once: the preference is set at once and the popup follows 500 ms later.
     * Returns true only when the popup was scheduled.
     */
    private fun showUpdateDialog(): Boolean {
        if (Preferences.getBoolean("not_show_update_release", false)) return false
        Handler().postDelayed({
            val popup = MessagePopupView.PopupBuilder(this)
            popup.setTitle(this.getString(2131886329))
            popup.setMessage(this.getString(2131886330))
            popup.setConfirmButton(2131886431, PromptDismissListener)
            popup.build().show()
        }, 500)
        Preferences.putBoolean("not_show_update_release", true)
        return true
    }

    /**
     * Moves the counter to the playback progress value; values above 9999 are ignored.
     */
    private fun animateTo(value: Double) {
        if (value > 9999) return
        runOnUiThread {
            val rollingCounterView = findViewById<RollingCounterView>(R.id.rolling_counter_view)
            rollingCounterView.setValue(value, true)
        }
    }

    private var recorderHelper: RxPermissions? = null

    /**
     * Must run before the record button is used, since its permission requests go through
     * recorderHelper.
     */
    private fun setupRecorder() {
        recorderHelper = RxPermissions(this)
        setupResetButton()
        setupCloseButton()
    }

    /**
     * Refreshes the cassette image, icons, record button and cover from the current flags and
     * tapeDeck.
     */
    private fun initState() {
        updateCassetteImage()
        updateIcons()
        updateRecordButton()
        setTapeCoverInactive()
    }

    /**
     * Zeroes the timing state and sets the counter to 0 without animating it.
     */
    private fun resetCounters() {
        recordedMillis = 0L
        pausedTime = 0L
        pauseStartTime = 0L
        findViewById<RollingCounterView>(R.id.rolling_counter_view).setValue(0.0, false)
    }

    /**
     * Ends the playback state only; the capture flags are left alone.
     */
    private fun resetState() {
        isPlaying = false
        updateIcons()
        stopBlinkAnimation()
    }

    /**
     * Stops both players, whatever the format, then resets the playback state.
     */
    private fun pausePlayback() {
        PcmPlayer.stopped = true
        AudioPlayer.get(this).stop()
        resetState()
    }

    /**
     * Marks the take as paused: capture off and save pending. Callers rely on isCapturing being
     * false before stopBlinkAnimation runs.
     */
    private fun onRecordingPaused() {
        isCapturing = false
        hasPendingSave = true
    }

    private fun showPausedState() {
        stopBlinkAnimation()
    }

    /**
     * Refreshes the record button from cassetteInserted, then fades the cassette views in from 0
     * to 1 over 300 ms, the reverse of animateCassetteFade.
     */
    private fun startAlphaAnimation() {
        updateRecordButton()
        // The cassette, its wheels and the tape name come back in from the fade at start.
        alphaAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f)
        alphaAnimator?.setDuration(300)
        alphaAnimator?.addUpdateListener { animation: ValueAnimator
            ->
            setTapeAlpha(animation.getAnimatedValue() as Float)
        }
        alphaAnimator?.start()
    }

    /**
     * setText triggers the name watcher, which renames the take only while one is open.
     */
    private fun applyTapeName() {
        findViewById<EditText>(R.id.tape_name_et).setText(fileName)
    }

    /**
     * For MP3 takes, VoiceRecorder first saves under the current name. The row is then inserted
     * with its duration taken from recordedMillis.
     */
    private fun saveRecording() {
        if (useMp3) {
            saveRecordedFile()
        }
        saveRecording(false)
    }

    /**
     * Ends capture, stops the service and clears every take flag, the counters and the restore
     * flag. No RecordFile row is written.
     */
    private fun deleteRecording() {
        PcmPlayer.stopped = true
        stopRecordingState()
        stopRecordingService()
        isCapturing = false
        hasPendingSave = false
        cassetteInserted = false
        resetCounters()
        updateRecordButton()
        Preferences.putBoolean("recorder_uncompleted", false)
    }

    companion object {
        /**
         * Extension appended to WAV paths and stored as the file type of WAV rows.
         */
        private const val wavMime = ".wav"
    }

    /**
     * Picks a launch popup from "app_used_times" for users without "upgrade_user2". Exactly 5
     * launches shows the upgrade popup; 10 to 12 show the discount popup while
     * "never_show_discount" is unset; 30 or more show it once, setting that flag first. Counts 6
     * to 9 and 13 to 29 return false; 11 with the flag unset returns true.
     */
    private fun checkLaunchPrompts(): Boolean {
        val upgraded = Preferences.getBoolean("upgrade_user2", false)
        val launchTimes = Preferences.getInt("app_used_times", 0)

        Logger.log("launchTimes: $launchTimes")
        if (!upgraded && launchTimes > 4) {
            if (launchTimes == 5) {
                Handler().postDelayed(Runnable {
                    val popupBuilder =
                        MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                    popupBuilder.setTitle(getString(2131886307))
                    popupBuilder.setMessage(getString(2131886308))
                    popupBuilder.setConfirmButton(
                        getString(2131886456)
                    ) { popupView: BasePopupView?, which: Int? ->
                        startActivity(
                            Intent(
                                this@VoiceRecorderActivity,
                                PremiumUpgradeActivity::class.java
                            )
                        )
                    }
                    popupBuilder.setCancelButton(getString(2131886335), null)
                    popupBuilder.build().show()
                }, 500)
                return true
            } else if (10 <= launchTimes && 12 >= launchTimes) {
                if (!Preferences.getBoolean("never_show_discount", false)) {
                    showPremiumDialog()
                    return true
                }
            } else if (launchTimes >= 30) {
                if (!Preferences.getBoolean("never_show_discount", false)) {
                    Preferences.putBoolean("never_show_discount", true)
                    showPremiumDialog()
                    return true
                }
            }
        }
        return false
    }

    /**
     * With isPlaying set, the wheels turn anticlockwise; otherwise they are cancelled unless
     * capture is running.
     */
    private fun stopRecordingFlow() {
        if (isPlaying) {
            startWheelAnimation(false)
        } else {
            stopBlinkAnimation()
        }
    }

    /**
     * Returns true only when the rate dialog was scheduled. It needs no earlier rating, a stored
     * count of 0 to 2, the app in the foreground and at least 3 days since the first start.
     */
    private fun showReputationDialog(): Boolean {
        val times = Preferences.getInt("give_reputation_dialog_appear_times", 0)
        // The interval passed grows with the stored count: 0, 15 and 30 for counts 0 to 2.
        // daysSinceAppStart may rewrite the stored start time as a side effect.
        if (!Preferences.getBoolean("gave_reputation", false) && times <= 2 && AppStateUtils.isForeground() && daysSinceAppStart() >= 3 && TimeIntervalUtils.shouldCheck(
                "last_check_give_reputation",
                times * 15
            )
        ) {
            Handler().postDelayed(Runnable {
                showRateDialog(
                    false,
                    true
                )
            }, 500)
            return true
        }
        return false
    }

    /**
     * With isPlaying set, this starts the clockwise wheels; otherwise it cancels them unless
     * capture is running. No recorder is touched.
     */
    private fun startOrResumeRecording() {
        if (isPlaying) {
            startWheelAnimation(true)
        } else {
            stopBlinkAnimation()
        }
    }

    /**
     * Finishes a take cut off before save or reset, once per set flag, because the flag is cleared
     * first. An empty stored name returns false with no popup. Otherwise the take is saved, a
     * popup offering the app settings follows 500 ms later, and true is returned.
     */
    private fun restoreUncompletedRecording(): Boolean {
        if (Preferences.getBoolean("recorder_uncompleted", false)) {
            Preferences.putBoolean("recorder_uncompleted", false)
            fileName = Preferences.getString("recording_file_name", "")
            if (TextUtils.isEmpty(fileName)) {
                return false
            }
            // The MP3 data is taken to be under fileName already, so saveRecordedFile gets
            // matching names and the row's duration is read from the file.
            if (this.useMp3) {
                currentFileName = fileName
                saveRecordedFile()
                saveRecording(true)
            } else {
                // PCM recovery converts on a background thread, and the row is saved back on
                // the UI thread when done.
                Thread {
                    val listJson = Preferences.getString("recording_file_names", "")
                    val fileNamesObj = Gson().fromJson<FileName>(listJson, FileName::class.java)
                    // More than one segment is merged: stored names ["a", "b"] become "a.pcm" and
                    // "b.pcm" in the temp directory, merged into fileName.wav in the root
                    // directory, and the stored list is then cleared. Gson returns null for an
                    // empty stored string, which takes the single-file branch.
                    if (fileNamesObj != null && fileNamesObj.getFileNames() != null && fileNamesObj.getFileNames().size > 1) {
                        val context: Context = this@VoiceRecorderActivity
                        val path = RecordingPaths.getTempDir(context)
                        val saveTo = RecordingPaths.getRootDir() + fileName + ".wav"
                        val fileNames = ArrayList<String>()
                        for (name in fileNamesObj.getFileNames()) {
                            fileNames.add(path + name + ".pcm")
                        }
                        StorageUtils.mergeToWav(
                            context,
                            Preferences.getString("action_open_document_tree_url", ""),
                            fileNames,
                            saveTo,
                            getSampleRate()
                        )
                        Preferences.putString("recording_file_names", "")
                    } else {
                        // With one segment or none, the single PCM file named after the take is
                        // converted.
                        val path = RecordingPaths.getTempDir(this@VoiceRecorderActivity)
                        val pcmFile = path + fileName + ".pcm"
                        val wavFile = RecordingPaths.getRootDir() + fileName + ".wav"
                        StorageUtils.convertToWav(
                            this@VoiceRecorderActivity,
                            Preferences.getString("action_open_document_tree_url", ""),
                            pcmFile,
                            wavFile,
                            getSampleRate()
                        )
                    }
                    // The row is inserted on the UI thread only after conversion ends, with its
                    // duration read from the WAV.
                    runOnUiThread {
                        saveRecording(true)
                    }
                }.start()
            }
            Handler().postDelayed(Runnable {
                val popupBuilder =
                    MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                popupBuilder.setTitle(getString(2131886391))
                popupBuilder.setMessage(getString(2131886392))
                popupBuilder.setConfirmButton(
                    getString(2131886355)
                ) { popupView: BasePopupView?, which: Int? ->
                    try {
                        // Opens this app's details screen. If that fails it opens the general
                        // settings, and if that fails too it shows a toast.
                        val uri: Uri =
                            Uri.parse("package:$packageName")
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            val intent = Intent(Settings.ACTION_SETTINGS)
                            startActivity(intent)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            ToastHelper.showToast(getString(2131886219))
                        }
                    }
                }
                popupBuilder.build().show()
            }, 500)
            return true
        }
        return false
    }

    /**
     * Called when playback completes. With looping on, capture is paused through cancelRecording,
     * the wheels start and the take plays again 500 ms later. Otherwise the playback state ends
     * with a sound.
     */
    private fun playRecordedFile() {
        runOnUiThread {
            if (Preferences.getBoolean("play_loop", false)) {
                cancelRecording()
                SoundPlayer.getInstance(App.getAppContext()).play(2131820555)
                startOrResumeRecording()
                Handler().postDelayed({
                    playRecordedFileFromActivity()
                    stopRecordingFlow()
                }, 500)
            } else {
                isPlaying = false
                stopRecordingFlow()
                SoundPlayer.getInstance(this@VoiceRecorderActivity).play(2131820556)
            }
        }
    }

    /**
     * Same as stopRecordingFlow, plus an icon refresh.
     */
    private fun stopRecordingAll() {
        if (isPlaying) {
            startWheelAnimation(false)
        } else {
            stopBlinkAnimation()
        }
        updateIcons()
    }

    /**
     * Cancelling the shared instance stops both wheels, since startWheelAnimation gives them the
     * same one.
     */
    private fun stopBlinkAnimation() {
        // The wheel animation keeps running while isCapturing is set.
        if (!isCapturing) {
            if (wheelAnimation != null) {
                wheelAnimation!!.cancel()
            }
        }
    }

	/**
	 * Runs only when AdConfig allows ads, and configures only an SDK that is not yet initialized.
	 * The "max" mediation provider, muting and quiet logging are set before initializeSdk, each
	 * step fetching the instance again with the same key, settings and context. Any exception is
	 * logged.
	 */
	fun initAppLovinSdk() {
		if (!AdConfig.isAdEnabled()) return
		try {
			val appLovinSdkSettings = AppLovinSdkSettings(this@VoiceRecorderActivity)
			val appLovinSdk = AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity)
			if (!appLovinSdk.isInitialized) {
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).mediationProvider = "max"
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).settings.isMuted = true
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).settings.setVerboseLogging(false)
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).initializeSdk(SdkInitListener)
			}
		} catch (e: Exception) {
			Logger.error(e.toString())
		}
	}

	/**
	 * getMinBufferSize returns a negative error code for settings the device rejects. The
	 * AudioRecord constructor may then throw IllegalArgumentException, which the record button
	 * catches.
	 */
	fun initAudioRecord() {
		sampleRate = getSampleRate()
		bufferSize = AudioRecord.getMinBufferSize(
			sampleRate,
			channelConfig,
			audioFormat
		)
		Logger.log("mRecorderSampleRate:$sampleRate")
		audioRecord = AudioRecord(
			audioSource,
			sampleRate,
			channelConfig,
			audioFormat,
			bufferSize
		)
	}

	/**
	 * Sends the user to the launcher with a new-task home intent without finishing this activity;
	 * failures are only printed.
	 */
	fun goToHomeScreen(context: Context) {
		try {
			val intent = Intent(Intent.ACTION_MAIN).apply {
				flags = Intent.FLAG_ACTIVITY_NEW_TASK
				addCategory(Intent.CATEGORY_HOME)
			}
			context.startActivity(intent)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

    /**
     * Whole days since "app_start_time", rounded down, so 3.5 days gives 3. A stored time in the
     * future is reset to now and gives 0. With no stored time, the default 0 makes this the number
     * of days since the epoch.
     */
    fun daysSinceAppStart(): Long {
	  val appStartTime = Preferences.getLong("app_start_time", 0L)
	  val currentTime = System.currentTimeMillis()
	
	  val diffMillis = currentTime - appStartTime
	  if (diffMillis < 0) {
		// Stored start time lies in the future: reset it to now
		Preferences.putLong("app_start_time", System.currentTimeMillis())
		return 0L
	  }
	
	  val diffDays = diffMillis / (1000L * 60 * 60 * 24)
	  return diffDays
	}

	/**
	 * Wires the screen after getLayoutResId has set tapeDeck and isFirstUse. useMp3 is read before
	 * any handler can run, setupRecorder creates recorderHelper before the record button is wired,
	 * and initState draws from the current flags before the cassette fade starts.
	 */
	@SuppressLint("CheckResult")
	override fun initViews() {
		
        // Clearing the preference means later launches read a stored deck or draw a random one
        // instead of forcing deck 1.
        if (isFirstUse) {
            Preferences.putBoolean("first_use", false)
        }	 

		useMp3 = Preferences.getBoolean("mp3_format", true)
		setupRecorder()
		
		setupRecordButton()

		setupTapeNameField()
		setupStopButton()
		setupStartButton()
		setupSaveButton()

		initState()

		animateCassetteFade()

		// Deck 6 also uses its own LED image.
		if (6 == tapeDeck) {
			(getCachedView(ResourceIds.red_led_iv) as ImageView).setImageResource(2131231236)
        }
	}

	/**
	 * Picks tapeDeck and its layout. First use forces deck 1. A stored 0 draws a random deck that
	 * differs from the last one, and since advanceTapeDeck does not write "tape_deck", each such
	 * launch draws again. Deck 1 and any unknown value use the default layout.
	 */
	override fun getLayoutResId(): Int {
	
		isFirstUse = Preferences.getBoolean("first_use", true)
		tapeDeck = Preferences.getInt("tape_deck", 0)

    	if (isFirstUse) {
    		tapeDeck = 1
        } else if (0 == tapeDeck) {
    		advanceTapeDeck()
        }

		var layoutRes = 2131558448

		when (tapeDeck) {
			2 -> layoutRes = 2131558450
			3 -> layoutRes = 2131558446
			4 -> layoutRes = 2131558447
			5 -> layoutRes = 2131558451
			6 -> layoutRes = 2131558452
			7 -> layoutRes = 2131558449
			8 -> layoutRes = 2131558445
		}

		return layoutRes
	}

	/**
	 * During capture, or with a take open, back sends the user to the launcher instead of running
	 * the default back handling.
	 */
	@Deprecated("Deprecated in Java")

	override fun onBackPressed() {
		if (!isCapturing && !cassetteInserted) {
			super.onBackPressed()
		} else {
			goToHomeScreen(this)
		}
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		window.setFlags(1024, 1024)
		// True when an upgrade or discount popup was scheduled. The rate dialog is still checked
		// on its own, and a true result skips the restore, leaving "recorder_uncompleted" set for
		// a later launch.
		val reviewPromptShown = checkLaunchPrompts()
		showReputationDialog()
		// Registered here and unregistered in onDestroy, so the two onEvent handlers receive
		// events only in between.
		EventBus.getDefault().register(this)
		val restored = if (reviewPromptShown) true else restoreUncompletedRecording()
		// The toast appears only when nothing was restored, no review prompt was shown, and
		// usePartnerBanner is still false.
		if (!restored && !App.usePartnerBanner && !reviewPromptShown) {
			showUncompletedToast()
		}

		initAppLovinSdk()
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	@Subscribe

	fun onEvent(stateEvent: StateEvent) {
		// Clearing first-use and recreating makes getLayoutResId pick the deck layout again.
		// Setting usePartnerBanner stops the recreated onCreate from showing the toast.
		isFirstUse = false
		App.usePartnerBanner = true
		recreate()
	}

	// A new tape deck or cassette takes effect in a new layout.
	@Subscribe
	fun onEvent(event: TapeChangedEvent) {
		recreate()
	}

	/**
	 * Caches findViewById results by id. A null result is not cached, so a missing view is looked
	 * up again on the next call.
	 */
	fun getCachedView(i: Int): View? {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		var t = viewCache!![Integer.valueOf(i)]
		if (t == null) {
			t = findViewById(i)
			viewCache!![Integer.valueOf(i)] = t
		}
		return t
	}
}
