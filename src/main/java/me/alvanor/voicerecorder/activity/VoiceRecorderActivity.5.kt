package me.alvanor.voicerecorder.activity

import android.os.Handler
import android.widget.ImageView
import android.widget.Toast
import com.ng.roll.RollingCounterView
import me.alvanor.voicerecorder.App
import me.alvanor.voicerecorder.ResourceIds
import me.alvanor.voicerecorder.view.MessagePopupView
import unnamed.AudioFocusPlayer
import unnamed.AudioUtils
import unnamed.Logger
import unnamed.Preferences
import unnamed.PcmPlayer
import unnamed.SupportIntents
import unnamed.ToastHelper
import unnamed.Ui

class VoiceRecorderActivity : BaseActivity() {
    private var rateAlertDialog: MessagePopupView? = null
    private var elapsedMillis: Long = 0
    private var isFirstUse = false
    private var cassetteStep = 0
    private var cassetteInserted = false
    private var tapeLocked = false
    private var audioPlayer: AudioFocusPlayer? = null
    private var directionState = 0
    private var defaultTapeName = ""
    private val initialCassetteStep: Int

    private fun updateCassetteImage() {
        // The stored step defaults to 0 when it is missing. The raw value is kept in i, so the
        // update-dialog check below still sees it after the override to 6.
        cassetteStep = Preferences.getInt("tape_cassette", 0)
        val i = cassetteStep
        // An inserted cassette always draws step 6, whatever was stored. The update dialog only
        // opens when nothing is inserted and the stored step is 0.
        if (cassetteInserted) {
            cassetteStep = 6
        } else if (i == 0) {
            showUpdateDialog()
        }
        // Each step from 1 to 41 maps to one drawable. Step 0, or any out-of-range value, falls
        // through to else and leaves the current image unchanged.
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

    private fun showRateDialog(loadPlay: Boolean, stopRecord: Boolean) {
        // directionState is reset each time the dialog opens, so the rating view starts from 0.
        directionState = 0
        val ratingV = createRatingView()
        val builder = MessagePopupView.PopupBuilder(this)
        builder.setTitle(2131886384)
        builder.setMessage(2131886386)
        builder.setCustomView(ratingV)
        builder.setPositiveButton(
            2131886447
        ) { view, which ->
            if (selectedStars != 5) {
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
        // The popup is dismissed here only when stopRecord is true. Otherwise this button leaves
        // it open.
        builder.setNegativeButton(2131886220) { popupView, which ->
            if (stopRecord) popupView.dismiss()
        }
        builder.setNeutralButton(2131886111) { view, which ->
            SupportIntents.sendFeedback(
                this@VoiceRecorderActivity,
                getString(2131886171) + " Feedback"
            )
            // Sending feedback counts as having given a rating, the same as the below-five path.
            Preferences.putBoolean("gave_reputation", true)
        }
        rateAlertDialog = builder.build()
        rateAlertDialog!!.show()
        // The button with id -1 starts unclickable and at half opacity. The rating view must turn
        // it back on before the positive action can run.
        rateAlertDialog!!.getButton(-1).setClickable(false)
        rateAlertDialog!!.getButton(-1).setAlpha(0.5f)
    }

    private fun startUpload(tapeUri: String?) {
        // The audio session is enabled before the player exists, so the player is created with it
        // already on.
        AudioUtils.enableSession(App.getAppContext(), true)
        // The stored tree URL is read at construction time. If none was saved, an empty string is
        // passed.
        audioPlayer =
            AudioFocusPlayer(App.getAppContext(), Preferences.getString("action_open_document_tree_url", ""))

        // tapeUri may be null and is passed through unchanged.
        audioPlayer!!.setCacheDirectory(tapeUri)
        audioPlayer!!.setCallback(object : AudioFocusPlayer.PlaybackCallback {
            override fun onStart() {
                Logger.log()
            }

            override fun onStop() {
                Logger.log()
            }

            override fun onStopped(millis: Int) {
                Logger.log()
            }

            override fun onVolumeChanged(db: Double, peak: Double) {
                isRecordingActive
            }

            override fun onComplete() {
                // This callback updates views, so the work is posted to the UI thread instead of
                // running on whatever thread delivers it.
                runOnUiThread {
                    Toast.makeText(this@VoiceRecorderActivity, getString(2131886221), Toast.LENGTH_LONG)
                        .show()
                    resetState()
                    Ui.getFooter(this@VoiceRecorderActivity)
                        .setText(2131820556)
                    // There may be no adController, so the flag is cleared only when one exists.
                    adController?.recording = false
                    // These flags are cleared together, so the next start begins from a stopped,
                    // unpaused state with a zero start time.
                    PcmPlayer.stopped = true
                    recordingEnabled = false
                    paused = false
                    playing = false
                    startTime = 0
                    // The rolling counter is set back to 0.0 to match startTime.
                    findViewById<RollingCounterView>(ResourceIds.rolling_counter_view).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(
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
}
