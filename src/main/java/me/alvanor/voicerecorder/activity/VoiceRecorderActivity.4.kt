package me.alvanor.voicerecorder.activity

import android.app.AlertDialog
import android.content.Intent
import android.media.AudioRecord
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.ResourceIds
import me.alvanor.voicerecorder.service.VoiceRecordingService
import me.alvanor.voicerecorder.view.CustomAlertDialog
import unnamed.AudioFocusPlayer
import unnamed.FormatUtils
import unnamed.PcmPlayer
import unnamed.PlaybackController
import unnamed.Preferences
import unnamed.RecordingController
import unnamed.RecordingPaths
import unnamed.VoiceRecorder

class VoiceRecorderActivity : BaseActivity() {
    private var rateAlertDialog: CustomAlertDialog? = null
    private var wheelAnimation: Animation? = null
    private var isRecording = false
    private var elapsedMillis2: Long = 0
    private var audioRecord: AudioRecord? = null
    private var maxDuration: Long = 0
    private var audioRecordUtils: VoiceRecorder? = null
    private var bufferSize = 0
    private var channelConfig = 0
    private var cassetteInserted: Boolean = false
    private var useMp3 = false

    private var audioPlayer: AudioFocusPlayer? = null
    private var currentFileName: String? = ""

    private var defaultTapeName: String? = ""
    private var tapeName: String? = ""
    private var fileName: String? = null
    /**
     * Create rating view
     *
     * @return View
     */
    private fun createRatingView(): View {
        val rateView = layoutInflater.inflate(R.layout.rating_star, null) as View

        val ivStar1 = rateView.findViewById(R.id.iv_star_1) as ImageView
        val ivStar2 = rateView.findViewById(R.id.iv_star_2) as ImageView
        val ivStar3 = rateView.findViewById(R.id.iv_star_3) as ImageView
        val ivStar4 = rateView.findViewById(R.id.iv_star_4) as ImageView
        val ivStar5 = rateView.findViewById(R.id.iv_star_5) as ImageView
        // Each star saves its own number (1 to 5) as the tape mode and fills every star up to it.
        // For example, star 3 fills stars 1 to 3 and empties 4 and 5.
        ivStar1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTapeMode(this@VoiceRecorderActivity, 1)
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star_null)
                ivStar3.setImageResource(R.drawable.bbc_material_star_null)
                ivStar4.setImageResource(R.drawable.bbc_material_star_null)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                // Picking any star makes the dialog's positive button clickable and fully opaque.
                // This relies on getRecorderView returning the open dialog.
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTapeMode(this@VoiceRecorderActivity, 2)
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star_null)
                ivStar4.setImageResource(R.drawable.bbc_material_star_null)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTapeMode(this@VoiceRecorderActivity, 3)
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star)
                ivStar4.setImageResource(R.drawable.bbc_material_star_null)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTapeMode(this@VoiceRecorderActivity, 4)
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star)
                ivStar4.setImageResource(R.drawable.bbc_material_star)
                ivStar5.setImageResource(R.drawable.bbc_material_star_null)
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
            }
        })
        ivStar5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTapeMode(this@VoiceRecorderActivity, 5)
                ivStar1.setImageResource(R.drawable.bbc_material_star)
                ivStar2.setImageResource(R.drawable.bbc_material_star)
                ivStar3.setImageResource(R.drawable.bbc_material_star)
                ivStar4.setImageResource(R.drawable.bbc_material_star)
                ivStar5.setImageResource(R.drawable.bbc_material_star)
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                    true
                getRecorderView(this@VoiceRecorderActivity)!!.getButton(AlertDialog.BUTTON_POSITIVE).alpha = 1f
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
        // The animation is loaded again on every call, so a direction change takes effect the next
        // time it is started.
        wheelAnimation = AnimationUtils.loadAnimation(
            this,
            if (clockwise) R.anim.wheel_anim_clock else R.anim.wheel_anim_anti_clock
        )
        val linearInterpolator = LinearInterpolator()
        wheelAnimation?.interpolator = linearInterpolator
        // Both wheels share one Animation instance, so they turn together.
        findViewById<ImageView>(ResourceIds.wheel_left_iv)
            .startAnimation(wheelAnimation)
        findViewById<ImageView>(ResourceIds.wheel_right_iv)
            .startAnimation(wheelAnimation)
    }

    /**
     * Start recording service
     */
    private fun startRecordingService() {
        // The service is started only when the manufacturer is neither "Alco" nor "LGE"; on those
        // devices recording goes ahead with no service.
        if ("Alco" != Build.MANUFACTURER && "LGE" != Build.MANUFACTURER) {
            try {
                val recordingIntent: Intent = Intent(this, VoiceRecordingService::class.java)
                recordingIntent.putExtra("extra_rec", true)
                // From API 26, a service started from the background must go through
                // startForegroundService, and that service then has to call startForeground
                // promptly.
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
                    // When ads are enabled, this click only shows the interstitial. Stopping
                    // playback and opening RecordFileActivity happen only on the no-ad path.
                    if (isAdEnabled(this@VoiceRecorderActivity)) showInterstitialAd(this@VoiceRecorderActivity)
                    else {
                        // The stop flag is raised before the controller is stopped.
                        PcmPlayer.stopped = true
                        // MP3 mode stops RecordingController; WAV mode stops PlaybackController.
                        if (isMp3Format(this@VoiceRecorderActivity))
                            RecordingController.getInstance(this@VoiceRecorderActivity).stop()
                        else
                            PlaybackController.getInstance(this@VoiceRecorderActivity).stop()
                        resetState(this@VoiceRecorderActivity)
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
        elapsedMillis2 = 0L
        // This stores the wall-clock time at which recording starts.
        maxDuration = System.currentTimeMillis()
        if (audioRecordUtils == null) audioRecordUtils = VoiceRecorder.getInstance()
        // This removes the previous recording for the old fileName before it is replaced. Only the
        // file with the current format's extension is deleted.
        if (!TextUtils.isEmpty(fileName)) {
            val extension = if (useMp3) ".mp3" else ".wav"
            val recFile = File(RecordingPaths.getRecordingDir(this) + fileName + extension)
            if (recFile.exists()) recFile.delete()
        }
        tapeName = (findViewById<View>(ResourceIds.tape_name_et) as EditText).text.toString()
        defaultTapeName = getString(
            R.string.label_default_tape_name,
            FormatUtils.formatDate(System.currentTimeMillis())
        )
        // An empty name field falls back to the default name built from the current date.
        if (TextUtils.isEmpty(tapeName)) tapeName = defaultTapeName
        advanceTapeDeck()
        // The tape name, or the dated default, becomes the file name for the new recording.
        fileName = tapeName
        // MP3 goes through startUpload and audioPlayer, while WAV is handed to VoiceRecorder with
        // the AudioRecord, channel config and buffer size.
        if (useMp3) {
            currentFileName = fileName
            startUpload(RecordingPaths.getRecordingDir(this) + currentFileName + ".mp3")
            audioPlayer?.start(getSampleRate())
        } else {
            // The recorder reports back through two callbacks: a Handler message to
            // handleRecordingMessage, and the finished segment list to applyList.
            audioRecordUtils!!.configure(
                this, channelConfig, audioRecord, bufferSize, fileName,
                RecordingPaths.getRecordingDir(this),
                object : Handler.Callback { override fun handleMessage(msg: Message): Boolean { return handleRecordingMessage(this@VoiceRecorderActivity) } },
                object : VoiceRecorder.SegmentListener { override fun onSegmentsReady(list: List<String>) { applyList(this@VoiceRecorderActivity, list) } }
            )
        }
        // The prefs are written last, so "recorder_uncompleted" is true only after the recorder
        // has been set up with the final file name.
        cassetteInserted = true
        Preferences.putString("recording_file_name", fileName)
        Preferences.putBoolean("recorder_uncompleted", true)
    }
}
