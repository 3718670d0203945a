package me.alvanor.voicerecorder.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.Gson
import com.ng.roll.RollingCounterView
import java.util.UUID
import me.alvanor.voicerecorder.App
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.db.RecordFile
import me.alvanor.voicerecorder.db.RecordFileManager
import me.alvanor.voicerecorder.entity.FileName
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.AudioFocusPlayer
import unnamed.Preferences
import unnamed.Logger
import unnamed.RecordingPaths
import unnamed.SdCardFiles
import unnamed.SoundPlayer
import unnamed.VoiceRecorder
import unnamed.gi

class VoiceRecorderActivity : BaseActivity() {
    private var currentFileName = ""
    private var fileName: String? = null
    private var tapeName = ""

    /**
     * 默认录音名称，输入的名称为空时用作文件名
     */
    private var defaultTapeName = ""

    private var audioPlayer: AudioFocusPlayer? = null


    /**
     * 录音时长
     */
    private var elapsedMillis2 = 0L

    private var isRecording = false
    private var cassetteInserted = false

    private var isRecording2 = false

    /**
     * 是否有未保存的录音
     */
    private var hasPendingSave = false


    /** current tape deck  */
    private var tapeDeck = 0

    /** current tape cassette  */
    private var cassetteStep = 0

    private var useMp3 = false
    private var audioRecordUtils: VoiceRecorder? = null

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

    private fun saveFileNames(fileNames: List<String>) {
        val names = FileName()
        names.setFileNames(fileNames)
        val json: String = Gson().toJson(names)
        Preferences.putString("recording_file_names", json)
    }

    private fun getSampleRate(): Int {
        // Indexes must match getQualityLabel. The default index 1 and any unknown index both give
        // 44100.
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
        // MP3 recording is ended through the player state and by clearing pendingChunks. Otherwise
        // the recorder is stopped directly.
        if (useMp3) {
            audioPlayer?.setPlayState(3)
            audioRecordUtils?.pendingChunks = false
        } else {
            audioRecordUtils?.stopRecording()
        }
    }

    private fun getStopIconRes(): Int {
        // Decks 6, 7 and 8 have their own icons. Every other deck uses the shared default.
        when (tapeDeck) {
            6 -> return 2131231048
            7 -> return 2131231042
            8 -> return 2131231036
        }
        return 2131231040
    }

    private fun finishPendingWork() {
        // cassetteInserted is cleared before updateRecordButton, so the button shows the record
        // icon and the LED is hidden.
        if (cassetteInserted || hasPendingSave) {
            cassetteInserted = false
            updateRecordButton()
        }
        if (isRecording) {
            isRecording = false
            handleRecordingStopped()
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

    private fun showUncompletedToast() {
        SoundPlayer.getInstance(this).play(2131820556)
        // The "recorder_uncompleted" flag is cleared only when a recording awaits saving.
        if (hasPendingSave) {
            stopRecordingState()
            Preferences.putBoolean("recorder_uncompleted", false)
        }
    }

    private val mp3Mime = ".mp3"
    private fun saveRecording(isChainSuccess: Boolean) {
        val etTapeName = findViewById<EditText>(R.id.tape_name_et)
        tapeName = etTapeName.text.toString()
        if (!TextUtils.isEmpty(tapeName) && tapeName != fileName) {
            try {
                // Runs first so the target name matches no existing record.
                ensureUniqueFileName()
                val from: String = RecordingPaths.getDir(App.getAppContext()) + fileName + (if (useMp3) mp3Mime else wavMime)
                val to: String = RecordingPaths.getDir(App.getAppContext()) + tapeName + (if (useMp3) mp3Mime else wavMime)

                // This copies rather than moves. If the copy fails, fileName keeps the recorded
                // name and the saved record points at the file that was written.
                if (SdCardFiles.copyFile(
                        from, to)) {
                    currentFileName = tapeName
                    fileName = currentFileName
                }
            } catch (ex: Exception) {
                Logger.e(ex.toString())
            }
        } else if (TextUtils.isEmpty(tapeName) && !TextUtils.isEmpty(defaultTapeName)
            && fileName != defaultTapeName
        ) {
            // The source path below is built from this saved name. fileName changes only after the
            // copy succeeds.
            val originalFileName = fileName
            try {
                ensureUniqueDefaultName()
                val from: String = RecordingPaths.getDir(App.getAppContext()) + originalFileName + (if (useMp3) mp3Mime else wavMime)
                val to: String = RecordingPaths.getDir(
                    App.getAppContext()
                ) + defaultTapeName + (if (useMp3) mp3Mime else wavMime)
                if (SdCardFiles.copyFile(from, to)) {
                    fileName = defaultTapeName
                    currentFileName = defaultTapeName
                }
            } catch (ex: Exception) {
                Logger.e(ex.toString())
            }
        }
        // For MP3, if the file was produced under currentFileName, it is copied to fileName. On
        // failure the record falls back to currentFileName.
        if (useMp3 && !TextUtils.isEmpty(currentFileName) && currentFileName != fileName) {
            if (!SdCardFiles.copyFile(RecordingPaths.getDir(this) + currentFileName + mp3Mime,
                    RecordingPaths.getDir(this) + fileName + mp3Mime)) {
                fileName = currentFileName
            }
        }

        val savePath: String = RecordingPaths.getDir(this) + fileName + (if (useMp3) mp3Mime else wavMime)

        val recordFile = RecordFile()
        recordFile.setFileName(fileName)
        recordFile.setFilePath(savePath)
        recordFile.setAddTime(System.currentTimeMillis())
        // Defaults to the counted elapsed time. When isChainSuccess, the length is read from the
        // saved file instead, and a read failure gives -1.
        var duration = elapsedMillis2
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
        // "0" and an empty name are replaced by a random UUID. A clash appends "-1" and checks
        // again, so "memo" becomes "memo-1", then "memo-1-1".
        if ("0" == tapeName || TextUtils.isEmpty(tapeName)) {
            tapeName = "" + UUID.randomUUID().toString()
        }
        if (RecordFileManager.getInstance().exists(tapeName)) {
            tapeName += "-1"
            ensureUniqueFileName()
        }
    }

    private fun playRecordedFileFromActivity() {
        val path = fileName
        val recordedFile = tapeName.takeIf { !TextUtils.isEmpty(it) && it != fileName } ?: path
        VoiceRecorder.getInstance().saveRecording(recordedFile, currentFileName)
    }

    /**
     * advance tape deck
     */
    private fun advanceTapeDeck() {
        // Picks a deck and draws again whenever it equals the last persisted deck, so two runs in
        // a row never get the same deck. Each repeat adds one recursive call.
        tapeDeck = gi.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(8) + 1
        val latestDeck = Preferences.getInt("latest_tape_deck", 1)
        if (tapeDeck == latestDeck) {
            advanceTapeDeck()
        } else {
            Preferences.putInt("latest_tape_deck", tapeDeck)
        }
    }

    private fun openRecordFiles() {
        SoundPlayer.getInstance(this).play(2131820553)
        finishPendingWork()

        // The file list opens 1000 ms later and the UI refresh runs 300 ms after that.
        // onOpenRecordFiles runs at once, before both.
        Handler().postDelayed({
            val intent = Intent(this, RecordFileActivity::class.java)
            startActivity(intent)
            Handler().postDelayed({ refreshUi(this) }, 300)
        }, 1000)
        onOpenRecordFiles()
    }


    /**
     * advance tape cassette
     */
    private fun advanceTapeCassette() {
        // Same redraw rule as the deck, checked against "latest_tape_cassette", so the cassette
        // always differs from the previous run.
        cassetteStep = gi.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(41) + 1
        val latestCassette = Preferences.getInt("latest_tape_cassette", 1)
        if (cassetteStep == latestCassette) {
            advanceTapeCassette()
        } else {
            Preferences.putInt("latest_tape_cassette", cassetteStep)
        }
        Logger.d("tapeCassette: $cassetteStep")
    }

    private fun updateRecordButton() {
        val recButton = findViewById<ImageView>(R.id.rec_btn)
        recButton.setImageResource(
            if (cassetteInserted) getStopIconRes() else getRecordIconRes())
        val view = findViewById<ImageView>(R.id.red_led_iv)
        // The LED is shown only while cassetteInserted.
        view.setVisibility(if (cassetteInserted) View.VISIBLE else View.GONE)
        if (cassetteInserted) startWheelAnimation(false) else stopBlinkAnimation()
    }

    private fun showUpdateDialog(): Boolean {
        if (Preferences.getBoolean("not_show_update_release", false)) return false
        Handler().postDelayed({
            val popup = MessagePopupView.PopupBuilder(this)
            popup.setTitle(this.getString(2131886329))
            popup.setMessage(this.getString(2131886330))
            popup.setCancelable(2131886431) { }
            popup.build().show()
        }, 500)
        // The flag is set before the delayed popup appears, so the dialog is scheduled at most
        // once. Returns true only when it was scheduled.
        Preferences.putBoolean("not_show_update_release", true)
        return true
    }

    private fun animateTo(value: Double) {
        // Values above 9999 are ignored. The view update is posted to the UI thread, so callers
        // may be on any thread.
        if (value > 9999) return
        runOnUiThread {
            val rollingCounterView = findViewById<RollingCounterView>(R.id.rolling_counter_view)
            rollingCounterView.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(value, true)
        }
    }

    companion object {
        private const val wavMime = ".wav"
    }
}
