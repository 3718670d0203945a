package me.alvanor.voicerecorder.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.google.gson.Gson
import com.lxj.xpopup.core.BasePopupView
import me.alvanor.voicerecorder.App
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.db.RecordFileManager
import me.alvanor.voicerecorder.entity.FileName
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.AppStateUtils
import unnamed.AudioFocusPlayer
import unnamed.AudioRecordUtils
import unnamed.LogUtils
import unnamed.Mp3Player
import unnamed.PathUtils
import unnamed.PcmPlayer
import unnamed.PcmPlayer.PlaybackListener
import unnamed.SharedUtils
import unnamed.SoundPlayer
import unnamed.TimeIntervalUtils
import unnamed.ToastUtils
import unnamed.WavConverter
import java.io.File
import java.util.ArrayList

class VoiceRecorderActivity : BaseActivity() {
    private var rateAlertDialog: MessagePopupView? = null
    private var wheelAnimation: Animation? = null
    private var alphaAnimator: ValueAnimator? = null
    private var cassetteAnimator: ValueAnimator? = null
    private var elapsedMillis: Long = 0
    private var lastTime: Long = 0

    private var isRecording = false

    private var isRecording2 = false
    private var channelConfig = 0
    private var cassetteInserted = false
    private var useMp3 = false
    private var audioPlayer: AudioFocusPlayer? = null
    private var directionState = 0
    private val audioSource = 0
    private var fileName: String = ""


    /**
     * Launch-count prompts apply only without upgrade_user2 and from the fifth launch on. Launch 5
     * shows the upgrade popup, launches 10 to 12 the discount dialog, and the first launch at 30
     * or more shows it once more. Launches 6 to 9 and 13 to 29 show nothing.
     */
    private fun checkLaunchPrompts() {
        val upgraded = SharedUtils.getBoolean("upgrade_user2", false)
        val launchTimes = SharedUtils.getInt("app_used_times", 0)

        LogUtils.log("launchTimes: $launchTimes")
        if (!upgraded && launchTimes > 4) {
            if (launchTimes == 5) {
                Handler().postDelayed(Runnable {
                    val popupBuilder =
                        MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                    popupBuilder.setTitle(getString(2131886307))
                    popupBuilder.setMessage(getString(2131886308))
                    popupBuilder.setPositiveButton(
                        getString(2131886456)
                    ) { popupView: BasePopupView?, which: Int? ->
                        startActivity(
                            Intent(
                                this@VoiceRecorderActivity,
                                PremiumUpgradeActivity::class.java
                            )
                        )
                    }
                    popupBuilder.setNegativeButton(getString(2131886335), null)
                    popupBuilder.build().show()
                }, 500)
            } else if (10 <= launchTimes && 12 >= launchTimes) {
                if (!SharedUtils.getBoolean("never_show_discount", false)) {
                    showPremiumDialog()
                }
            } else if (launchTimes >= 30) {
                if (!SharedUtils.getBoolean("never_show_discount", false)) {
                    // Stored before showing, so this branch shows the dialog once and later
                    // launches stay silent.
                    SharedUtils.putBoolean("never_show_discount", true)
                    showPremiumDialog()
                }
            }
        }
    }

    private fun stopRecordingFlow() {
        resetPlayback()
        if (isRecording) {
            startWheelAnimation(false)
        } else {
            stopBlinkAnimation()
        }
    }

    /**
     * Returns true only when the rate dialog was scheduled. It needs no earlier rating, a stored
     * count of 0 to 2, the app in the foreground and a sampleRate of at least 3.
     */
    private fun showReputationDialog(): Boolean {
        val times = SharedUtils.getInt("give_reputation_dialog_appear_times", 0)
        if (!SharedUtils.getBoolean("gave_reputation", false) && times <= 2 && AppStateUtils.isForeground() && this.sampleRate >= 3 && TimeIntervalUtils.shouldCheck(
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

    private fun startOrResumeRecording() {
        if (isRecording) {
            startWheelAnimation(true)
        } else {
            stopBlinkAnimation()
        }
    }

    private fun restoreUncompletedRecording() {
        // The flag is cleared first, so a crash during recovery does not retry it on the next
        // launch. An empty stored name ends recovery here, with no popup.
        if (SharedUtils.getBoolean("recorder_uncompleted", false)) {
            SharedUtils.putBoolean("recorder_uncompleted", false)
            fileName = SharedUtils.getString("recording_file_name", "")
            if (TextUtils.isEmpty(fileName)) {
                return
            }
            if (this.useMp3) {
                saveRecording(true)
            } else {
                // PCM recovery converts on a background thread, and setPreviewMode is posted back
                // to the UI thread when done.
                Thread {
                    val listJson = SharedUtils.getString("recording_file_names", "")
                    // Gson returns null for an empty string, and the null check then sends this to
                    // the single-file branch.
                    val fileNamesObj = Gson().fromJson<FileName>(listJson, FileName::class.java)
                    // With more than one stored segment, every .pcm part is merged into one .wav
                    // under the current name. The list is then cleared so the same parts are not
                    // merged again.
                    if (fileNamesObj != null && fileNamesObj.getFileNames() != null && fileNamesObj.getFileNames().size > 1) {
                        val context: Context = this@VoiceRecorderActivity
                        val path = PathUtils.getDirectory(context)
                        val saveTo = path + getCurrentName() + ".wav"
                        val fileNames = ArrayList<String>()
                        for (name in fileNamesObj.getFileNames()) {
                            fileNames.add(path + name + ".pcm")
                        }
                        WavConverter.mergeToWav(
                            context,
                            SharedUtils.getString("action_open_document_tree_url", ""),
                            fileNames,
                            saveTo,
                            recordIconRes
                        )
                        SharedUtils.putString("recording_file_names", "")
                    } else {
                        // With zero or one segment, only <current name>.pcm is converted to .wav.
                        val path = PathUtils.getDirectory(this@VoiceRecorderActivity)
                        val pcmFile = path + getCurrentName() + ".pcm"
                        val wavFile = path + getCurrentName() + ".wav"
                        WavConverter.convertToWav(
                            this@VoiceRecorderActivity,
                            SharedUtils.getString("action_open_document_tree_url", ""),
                            pcmFile,
                            wavFile,
                            recordIconRes
                        )
                    }
                    runOnUiThread {
                        setPreviewMode(true)
                    }
                }.start()
            }
            // Shown after both MP3 and PCM recovery, without waiting for the conversion thread.
            Handler().postDelayed(Runnable {
                val popupBuilder =
                    MessagePopupView.PopupBuilder(this@VoiceRecorderActivity)
                popupBuilder.setTitle(getString(2131886391))
                popupBuilder.setMessage(getString(2131886392))
                popupBuilder.setPositiveButton(
                    getString(2131886355)
                ) { popupView: BasePopupView?, which: Int? ->
                    try {
                        // Opens this app's details page. If that fails it opens general settings,
                        // and if that fails too it shows a toast.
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
                            ToastUtils.showToast(getString(2131886219))
                        }
                    }
                }
                popupBuilder.build().show()
            }, 500)
        }
    }

    private fun playRecordedFile() {
        runOnUiThread {
            if (SharedUtils.getBoolean("play_loop", false)) {
                startRecording()
                SoundPlayer.make(App.getAppContext()).show(2131820555)
                resumeRecording()
                Handler().postDelayed({
                    pausePlayback()
                    updateProgress()
                }, 500)
            } else {
                setPlayingState(false)
                updateTimer()
                SoundPlayer.make(this@VoiceRecorderActivity).show(2131820556)
            }
        }
    }

    // Appends "-1" until the file name is no longer taken
    private fun ensureUniqueFileName() {
        if (RecordFileManager.getInstance()
                .exists(fileName)
        ) {
            // Suffixes stack: with "memo" and "memo-1" taken, the result is "memo-1-1".
            fileName = fileName + "-1"
            ensureUniqueFileName()
        }
    }

    private fun stopRecordingAll() {
        if (isRecording) {
            startWheelAnimation(false)
        } else {
            stopBlinkAnimation()
        }
        refreshControls()
    }

    private fun stopBlinkAnimation() {
        // The wheel animation keeps running while isRecording2 is set.
        if (!isRecording2) {
            if (wheelAnimation != null) {
                wheelAnimation!!.cancel()
            }
        }
    }

    private fun playRecordedFileFromActivity() {
        if (useMp3) {
            val path = PathUtils.getDirectory(this) + fileName + ".mp3"
            // A missing MP3 plays nothing, and neither listener callback fires.
            if (File(path).exists()) {
                Mp3Player.getInstance(this).play(
                    path,
                    object : PlaybackListener {
                        override fun onCompleted() {
                            setTapeCoverActive()
                        }

                        override fun onProgress(currentTimeMillis: Double) {
                            seekTo(currentTimeMillis)
                        }
                    })
            }
        } else {
            val recorder: AudioRecordUtils = AudioRecordUtils.getInstance()
            // Plays the recorder's segments with the current channelConfig, reporting progress
            // through seekTo.
            PcmPlayer.playFiles(
                recorder.segments, channelConfig,
                object : PlaybackListener {
                    override fun onCompleted() {
                        setTapeCoverActive()
                    }

                    override fun onProgress(currentTimeMillis: Double) {
                        seekTo(currentTimeMillis)
                    }
                })
        }
    }

    private fun startRecording() {
        val recorder: AudioRecordUtils = AudioRecordUtils.getInstance()
        // For a new segment, only the cue sound and the service stop happen. The button icon, LED
        // and animation are left unchanged.
        val isNew = recorder.isNewSegment()
        if (isNew) {
            SoundPlayer.make(this).show(2131820556)
            stopRecordingService()
        } else {
            // Records the moment recording was paused.
            lastTime = System.currentTimeMillis()
            // MP3 mode pauses the player and turns on monitoring instead of calling
            // pauseRecording.
            if (useMp3) {
                if (audioPlayer != null) {
                    audioPlayer!!.pause()
                }
                val recorder2: AudioRecordUtils = AudioRecordUtils.getInstance()
                recorder2.setMonitoring(true)
            } else {
                val recorder1: AudioRecordUtils = AudioRecordUtils.getInstance()
                recorder1.pauseRecording()
            }
            SoundPlayer.make(this).show(2131820556)
            stopRecordingService()
            val recBtn = findViewById<ImageView>(R.id.rec_btn)
            recBtn.setImageResource(getStopIconRes())
            val redLed =
                findViewById<ImageView>(R.id.red_led_iv)
            redLed.visibility = View.GONE
            stopBlinkAnimation()
        }
    }

}
