package me.alvanor.voicerecorder.activity

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.media.AudioRecord
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.service.VoiceRecordingService
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.AudioRecordUtils
import unnamed.CommonUtils
import unnamed.Logger
import unnamed.PcmPlayer
import unnamed.PlaybackController
import unnamed.Preferences
import unnamed.RecordingPaths
import unnamed.ResultCallback
import unnamed.SdCardFiles
import unnamed.SoundPlayer
import unnamed.StorageStats
import unnamed.ToastHelper

class VoiceRecorderActivity : BaseActivity() {
    private var rateAlertDialog: MessagePopupView? = null
    private var alphaAnimator: ValueAnimator? = null
    private var cassetteAnimator: ValueAnimator? = null
    private var elapsedTime: Long = 0
    private var lastTime: Long = 0
    private var isRecording2: Boolean = false
    private var cassetteInserted: Boolean = false
    private var elapsedMillis2: Long = 0
    private var audioRecord: AudioRecord? = null
    private var startTime: Long = 0
    private var audioRecordUtils: AudioRecordUtils? = null
    private var recordCount: Int = 0
    private var isServiceBound: Boolean = false

    @SuppressLint("CheckResult")
    private fun setupRecordButton() {
        findViewById<ImageView>(R.id.rec_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<EditText>(R.id.tape_name_et).clearFocus()
                // Throttled clicks return before playback or recording state is touched.
                if (CommonUtils.isClickThrottled()) {
                    return
                }
                // Any PCM preview playback is stopped before recording. The MP3 path also stops
                // its own controller.
                PcmPlayer.stopped = true
                if (isMp3Format) {
                    PlaybackController.forActivity(this@VoiceRecorderActivity).stop()
                }
                val fileNameEditText = findViewById<EditText>(R.id.tape_name_et)


                // An invalid name shows an error on the field and leaves all recording state
                // unchanged.
                if (CommonUtils.isInvalidFileName(fileNameEditText.getText().toString())) {
                    applyTextField(
                        findViewById<EditText>(R.id.tape_name_et),
                        getString(R.string.valid_file_name)
                    )
                    return
                }

                if (isRecording) {
                    isRecording = false
                    updateProgress()
                }


                if (isPlaying) {
                    val recorder: AudioRecordUtils? = AudioRecordUtils.getInstance()
                    // A non-null instance is required here, and the !! throws otherwise. When
                    // isNewSegment is true this branch resumes a paused session; the else branch
                    // pauses it.
                    if (recorder!!.isNewSegment) {
                        // Shift the start time by the length of the pause
                        var pauseDuration = System.currentTimeMillis() - this@VoiceRecorderActivity.lastTime
                        // Clamp to zero if the clock moved backwards or no pause time was recorded
                        // yet. Example: lastTime 10,000 and now 13,500 moves startTime forward by
                        // 3,500 ms, so elapsed time excludes the pause.
                        if (pauseDuration <= 0 || this@VoiceRecorderActivity.lastTime == 0L) {
                            pauseDuration = 0
                        }
                        this@VoiceRecorderActivity.startTime =
                            this@VoiceRecorderActivity.startTime + pauseDuration
                        SoundPlayer.of(this@VoiceRecorderActivity).play(R.raw.beep_selection)
                        if (isMp3Format) {
                            AudioRecordUtils.getInstance().setMonitoring(false)
                            Handler().postDelayed(object : Runnable {
                                public override fun run() {
                                    settings?.pause()
                                }
                            }, 300)
                        } else {
                            Handler().postDelayed(object : Runnable {
                                public override fun run() {
                                    AudioRecordUtils.getInstance().start(
                                        object : Handler.Callback {
                                            override fun handleMessage(msg: Message): Boolean {
                                                return shouldHandleMessage()
                                            }
                                        },
                                        object : AudioRecordUtils.SegmentListener {
                                            override fun onSegmentsReady(fileNames: List<String>) {
                                                applyList(fileNames)
                                            }
                                        }
                                    )
                                }
                            }, 300)
                        }


                        findViewById<ImageView>(R.id.rec_btn).setImageResource(this@VoiceRecorderActivity.stopIcon)
                        findViewById<ImageView>(R.id.red_led_iv).setVisibility(View.VISIBLE)
                        this@VoiceRecorderActivity.cassetteInserted = false
                        this@VoiceRecorderActivity.isPaused = true

                        // The prompt shows on every resume while this preference is true, which it
                        // is by default. Its buttons take no action of their own.
                        if (Preferences.getBoolean("show_pause_and_rec_prompt", true)) {
                            val builder = MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                            builder.setTitle(getString(R.string.pause_and_rec_prompt_title)!!)
                            builder.setMessage(getString(R.string.pause_and_rec_prompt_body)!!)
                            builder.setConfirmButton(getString(R.string.ok)) { }
                            builder.setNeutralButton { }
                            builder.build().show()
                        }
                    } else {
                        // Marks the pause moment that the resume branch subtracts from elapsed
                        // time.
                        this@VoiceRecorderActivity.lastTime = System.currentTimeMillis()
                        if (isMp3Format) {
                            AudioRecordUtils.getInstance().setMonitoring(true)
                            settings?.release()
                        } else {
                            AudioRecordUtils.getInstance().pauseRecording()
                        }

                        SoundPlayer.of(this@VoiceRecorderActivity).play(R.raw.beep_selection)
                        this@VoiceRecorderActivity.onRecordingPaused()
                        findViewById<ImageView>(R.id.rec_btn).setImageResource(this@VoiceRecorderActivity.getRecordIcon())
                        findViewById<ImageView>(R.id.red_led_iv).setVisibility(View.GONE)
                        this@VoiceRecorderActivity.showPausedState()
                    }
                } else {
                    // If RECORD_AUDIO is denied, the click ends silently with nothing changed.
                    this@VoiceRecorderActivity.recorderHelper!!.requestPermission(
                        Manifest.permission.RECORD_AUDIO
                    ).subscribe(object : ResultCallback<Boolean> {
                        override fun accept(granted: Boolean) {
                            if (!granted) {
                                return
                            }

                            // Below or at 10 MiB (10,485,760 bytes) recording is refused. Below
                            // 100 MiB it only warns and continues.
                            if (StorageStats.getFreeSpace() <= 10 * 1024 * 1024) {
                                ToastHelper.showMessage(this@VoiceRecorderActivity.getString(R.string.storage_full))
                                return
                            }

                            // Because of the else-if, the recording folder check runs only when
                            // free space is at least 100 MiB.
                            if (StorageStats.getFreeSpace() < 100 * 1024 * 1024) {
                                ToastHelper.showMessage(R.string.storage_low)
                            } else if (!SdCardFiles.existsFile(RecordingPaths.getRecordingPath(this@VoiceRecorderActivity))) {
                                ToastHelper.showMessage(R.string.error_create_media_dir)
                                return
                            }

                            // AudioRecord is set up only for the non-MP3 path. An
                            // IllegalArgumentException is reported as an unsupported sample rate
                            // and aborts before the service or any state changes.
                            try {
                                if (!this@VoiceRecorderActivity.isMp3Format) {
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

                            // On Android 13 and later, the service starts only if notification
                            // permission is granted. startRecording below does not depend on this
                            // result.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                this@VoiceRecorderActivity.recorderHelper!!.requestPermission(
                                    Manifest.permission.POST_NOTIFICATIONS
                                )
                                    .subscribe(object : ResultCallback<Boolean> {
                                        override fun accept(granted: Boolean) {
                                            if (granted) {
                                                this@VoiceRecorderActivity.startRecordingService()
                                            }
                                        }
                                    })
                            } else {
                                this@VoiceRecorderActivity.startRecordingService()
                            }

                            SoundPlayer.of(this@VoiceRecorderActivity).play(R.raw.beep_selection)
                            // The alpha animation starts 300 ms after the beep is requested.
                            Handler().postDelayed(object : Runnable {
                                public override fun run() {
                                    this@VoiceRecorderActivity.startAlphaAnimation()
                                }
                            }, 300)

                            if (isRecording) {
                                isRecording = false
                                updateProgress()
                            }

                            // Both flags are set before startRecording, so the next click takes
                            // the pause/resume branch.
                            this@VoiceRecorderActivity.isPaused = true
                            this@VoiceRecorderActivity.isPlaying = true
                            this@VoiceRecorderActivity.startRecording()
                        }
                    })
                }
            }
        })
    }

    private fun stopRecordingService() {
        // No stop intent is sent when Build.MANUFACTURER exactly equals one of these two values.
        // The equals check is case-sensitive.
        if (Build.MANUFACTURER.equals("Alco") || Build.MANUFACTURER.equals("LGE")) {
            return
        }
        try {
            val intent = Intent(this@VoiceRecorderActivity, VoiceRecordingService::class.java)
            // Stopping goes through startService with the "extra_stop" extra rather than
            // stopService.
            intent.putExtra("extra_stop", true)
            this@VoiceRecorderActivity.startService(intent)
        } catch (t: Exception) {
            Logger.log(t.toString())
        }
    }
}
