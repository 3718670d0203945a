/*
 * Lists recordings from the database, or the files in the recycle-bin folder, and plays the chosen
 * one through AudioPlayer with a seek bar and a play/pause control pair. RecordFileLoader and
 * RecycleBinLoader build the list off the main thread, and the Observers in loadRecordFiles and
 * loadRecycleBinFiles hand it to the adapter and pick the initial currentFile. A click runs
 * playCurrent, restartPlay and startPlay, which start a Handler loop calling updateProgress while
 * isPlaying is true; showStartGroup and showStopGroup flip that flag and cross-fade the controls.
 * The fields currentFile, playingPosition, clickedPosition and isRecycleBinMode are shared by the
 * play, rename, delete and restore paths; in the main list, row 0 is a header that counts
 * recycle-bin files. Ads, purchase checks, a rating prompt and EventBus subscribers are set up in
 * onCreate and initViews and released in onDestroy.
 */
package me.alvanor.voicerecorder.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.billingclient.api.Purchase
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.chad.library.adapter.base.BaseQuickAdapter
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import me.alvanor.voicerecorder.App
import me.alvanor.voicerecorder.R
import me.alvanor.voicerecorder.adapter.RecordFileAdapter
import me.alvanor.voicerecorder.db.RecordFile
import me.alvanor.voicerecorder.db.RecordFileManager
import me.alvanor.voicerecorder.view.XMenuDialog
import me.alvanor.voicerecorder.view.VoiceMenuPopup
import me.alvanor.voicerecorder.view.MessagePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AdConfig
import unnamed.AudioPlayer
import unnamed.BillingHelper
import unnamed.CheckUtils
import io.reactivex.ObservableEmitter
import unnamed.FileChangedEvent
import unnamed.FileShare
import unnamed.FormatUtils
import unnamed.Logger
import io.reactivex.ObservableOnSubscribe
import com.tbruyelle.rxpermissions2.RxPermissions
import unnamed.Preferences
import unnamed.RecordFileComparator
import unnamed.RecordingPaths
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.RxSchedulers
import unnamed.SdCardFiles
import unnamed.ShareFileUri
import unnamed.SupportIntents
import unnamed.StateEvent
import unnamed.TapeSelectEvent
import unnamed.ToastHelper
import unnamed.UpgradeEvent
import unnamed.VoiceRecorder

/**
 * Relies on inherited members not declared here, such as toolbar, showBackIcon, addDisposable and
 * the progress-dialog helpers.
 */
class RecordFileActivity : BaseActivity() {
    private var bannerAdView: MaxAdView? = null
    private var nativeAdView: MaxNativeAdView? = null
    /**
     * Count of native ad load failures in a row; it sets the retry delay in loadNativeAd and goes
     * back to 0 once an ad loads.
     */
    private var retryAttempt: Int = 0
    private var nativeAd: MaxAd? = null
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var permissionHelper: RxPermissions? = null
    /**
     * Length of the file being played, in milliseconds, copied from the file in startPlay; the
     * seek bar's max is this value in whole seconds.
     */
    private var duration: Long = 0
    /**
     * Runnable and Handler are made once, on the first startPlay; the runnable posts itself again
     * every 100 ms until isPlaying is false.
     */
    private var progressRunnable: Runnable? = null
    private var progressHandler: Handler? = null
    /**
     * Each animator fades one control group in and the other out; starting one cancels the other
     * so the two fades never run at once.
     */
    private var startGroupAnimator: ValueAnimator? = null
    private var stopGroupAnimator: ValueAnimator? = null
    /**
     * rating stays 0 until a star is tapped in the rate view, and the submit button of rateDialog
     * stays disabled until then.
     */
    private var rateDialog: MessagePopupView? = null
    private var rating: Int = 0
    private var billingHelper: BillingHelper? = null
    /**
     * True only while the user drags the seek bar, so the progress values set by updateProgress
     * never cause a seek.
     */
    var isSeeking: Boolean = false
    /**
     * File that the play and pause buttons act on; it is set by the loaders, by list clicks and by
     * deleteRecord, and TapeSelectEvent writes its tape.
     */
    private var currentFile: RecordFile? = null
    private var audioPlayer: AudioPlayer? = null
    /**
     * Set true by showStopGroup and startPlay and false by showStartGroup; the progress loop ends
     * on its next tick once this is false.
     */
    private var isPlaying: Boolean = false
    /**
     * Adapter row of currentFile, used to redraw its highlight; in the main list the first
     * recording is row 1 because row 0 is the header.
     */
    private var playingPosition: Int = 0
    /**
     * Row of the last child click; delete, rename and tape updates use it to remove or redraw that
     * row.
     */
    private var clickedPosition: Int = 0
    /**
     * Chooses the loader, the menu items, the target folder for rename and delete, and whether
     * changes are written to the database.
     */
    private var isRecycleBinMode: Boolean = false
    /**
     * Working name for restoreRecord, which seeds it from the file name, and for
     * ensureUniqueFileName, which adds suffixes to it.
     */
    private var uniqueFileName: String = ""
    val adapter = RecordFileAdapter()
    /**
     * These getters look the view up by id on every access; nothing is cached.
     */
    private val recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
    private val record_process_sb: SeekBar get() = findViewById(R.id.record_process_sb)
    private val current_time_tv: TextView get() = findViewById(R.id.current_time_tv)
    private val duration1_tv: TextView get() = findViewById(R.id.duration1_tv)
    private val recycle_bin_hv_group: View get() = findViewById(R.id.recycle_bin_hv_group)
    private val start_group: View get() = findViewById(R.id.start_group)
    private val stop_group: View get() = findViewById(R.id.stop_group)
    private val start_llyt: View get() = findViewById(R.id.start_llyt)
    private val stop_llyt: View get() = findViewById(R.id.stop_llyt)
    /**
     * Product id whose purchase also sets the premium_lifetime preference in
     * checkPremiumPurchases.
     */
    private val premiumSku: String = "premium_for_lifetime"

    override fun getLayoutResId(): Int = R.layout.activity_record_bin

    /**
     * Sets up the list and starts loading before the player exists; clicks that need audioPlayer
     * only come after this method has returned.
     */
    override fun initViews() {
        toolbar.title = getString(R.string.menu_recording)
        setupRecyclerView()
        loadRecordFiles()
        audioPlayer = AudioPlayer.get(this)
        // At the end of playback, replay from 0 when play_loop is set; otherwise show the play
        // control, stop the progress loop and zero the time and seek bar.
        audioPlayer!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            Logger.warn("OnCompletion")
            if (Preferences.getBoolean("play_loop", false)) {
                // currentFile is unchanged here, so the same file starts again from its beginning.
                playFrom(0)
            } else {
                showStartGroup(true)
                progressRunnable?.let { progressHandler?.removeCallbacks(it) }
                current_time_tv.text = FormatUtils.formatTime(0L)
                record_process_sb.progress = 0
            }
        })
        // playCurrent(false) resumes from the paused position when the player reports a pause, and
        // starts from 0 otherwise.
        start_llyt.setOnClickListener {
            // CheckUtils.isFastClick drops taps that come too soon after the previous one.
            if (CheckUtils.isFastClick()) return@setOnClickListener
            if (currentFile == null) return@setOnClickListener
            playCurrent(false)
        }
        stop_llyt.setOnClickListener {
            if (CheckUtils.isFastClick()) return@setOnClickListener
            pausePlay()
        }
        record_process_sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress is in seconds and is turned into milliseconds. For example, progress 42
            // gives 42000; on a 42500 ms file, 42000 >= 41500, so playback starts from 41000
            // instead of just before the end.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (isSeeking) {
                    val file = currentFile ?: return
                    var position = progress * 1000
                    if (position >= file.duration - 1000) {
                        position -= 1000
                    }
                    Logger.debug("", "position: $position")
                    playFrom(position)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Logger.trace()
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Logger.trace()
                isSeeking = false
            }
        })
        // Created here for shareRecord, which requests the storage permission through it.
        permissionHelper = RxPermissions(this)
        checkPremiumPurchases()
    }

    /**
     * Skipped entirely once premium_lifetime is stored; otherwise BillingHelper reports purchases
     * to the callback below.
     */
    private fun checkPremiumPurchases() {
        if (Preferences.getBoolean("premium_lifetime", false)) return
        billingHelper = BillingHelper(this, object : BillingHelper.BillingCallbacks {
            override fun onPurchasesUpdated(purchases: List<Purchase>) {
                Logger.debug("purchases: $purchases")
                // Any purchase in the PURCHASED state makes isVip true; hasLifetime is true only
                // if one of those purchases lists premiumSku.
                var isVip = false
                var hasLifetime = false
                for (purchase in purchases) {
                    if (Purchase.PurchaseState.PURCHASED == purchase.purchaseState) {
                        for (sku in purchase.skus) {
                            if (premiumSku == sku) hasLifetime = true
                        }
                        isVip = true
                    }
                }
                Logger.info("isVip: $isVip")
                // First purchase seen: store upgrade_user2, and also premium_lifetime if the
                // lifetime product is owned. For example, a purchase of some other product gives
                // isVip true and hasLifetime false, so only upgrade_user2 is stored.
                if (isVip && !Preferences.getBoolean("upgrade_user2", false)) {
                    if (hasLifetime) Preferences.putBoolean("premium_lifetime", true)
                    markUpgraded()
                } else if (isVip && hasLifetime && !Preferences.getBoolean("premium_lifetime", false)) {
                    Preferences.putBoolean("premium_lifetime", true)
                    markUpgraded()
                } else if (!isVip && Preferences.getBoolean("upgrade_user2", false)) {
                    Preferences.putBoolean("upgrade_user2", false)
                    Preferences.putBoolean("premium_lifetime", false)
                }
            }

            override fun onBillingError() {
                Logger.trace()
            }
        })
    }

    /**
     * Posts UpgradeEvent, which this activity's own subscriber handles by recreating itself.
     */
    private fun markUpgraded() {
        Preferences.putBoolean("upgrade_user2", true)
        EventBus.getDefault().post(UpgradeEvent())
    }

    /**
     * EventBus registration here is matched by the unregister in onDestroy; the subscribers below
     * need it to receive upgrade, file and tape events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initNavigation()
        initAds()
        EventBus.getDefault().register(this)
    }

    /**
     * The navigation button starts as a menu icon; onOptionsItemSelected opens SettingsActivity
     * with it unless the recycle bin is showing.
     */
    private fun initNavigation() {
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_menu_asland)
        showBackIcon = false
    }

    /**
     * All item-animation durations are set to 0 and change animations are turned off, so the
     * notifyItemChanged calls made by refreshItem redraw a row in place. A cast failure on a
     * different animator type is only logged.
     */
    private fun setupRecyclerView() {
        recycler_view.setHasFixedSize(true)
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        try {
            recycler_view.itemAnimator?.addDuration = 0
            recycler_view.itemAnimator?.changeDuration = 0
            recycler_view.itemAnimator?.moveDuration = 0
            recycler_view.itemAnimator?.removeDuration = 0
            (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
        recycler_view.adapter = adapter
        setupListeners()
    }

    private fun setupListeners() {
        // The more_iv icon opens the file menu. Any other child view opens tape selection, whose
        // result comes back later as a TapeSelectEvent.
        adapter.setOnItemChildClickListener { _, view, position ->
            clickedPosition = position
            if (view.id == R.id.more_iv) {
                showRecordMenu(adapter.getItem(clickedPosition))
            } else {
                val item = adapter.getItem(clickedPosition)
                if (item != null) {
                    // Stored so that onEvent(TapeSelectEvent) writes the chosen tape to this file
                    // and redraws clickedPosition.
                    currentFile = item
                    val intent = Intent(this, TapeCassetteSelectActivity::class.java)
                    intent.putExtra("extra_from_recording", true)
                    intent.putExtra("extra_tape_default", currentFile?.tape)
                    startActivity(intent)
                }
            }
        }

        // Row clicks switch to the recycle bin, toggle play and pause on the current file, or
        // start a different file.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The item of type 1 is the entry that opens the recycle bin
            if (item == null || 2 == item.itemType) return@setOnItemClickListener
            if (1 == item.itemType) {
                loadRecycleBinFiles()
                toolbar.title = getString(R.string.recycle_bin)
                toolbar.setNavigationIcon(R.drawable.ic_mtrl_ic_arrow_back_delete)
                isRecycleBinMode = true
                return@setOnItemClickListener
            }
            if (CheckUtils.isFastClick()) return@setOnItemClickListener
            // Clears the highlight on the old playing row before playingPosition moves to the
            // clicked row.
            adapter.setSelectedPath("")
            refreshItem(playingPosition)
            playingPosition = position
            val selected = adapter.getItem(playingPosition) ?: return@setOnItemClickListener
            Logger.debug("", "position: $playingPosition , item：$selected?.toString()")
            val path = selected.filePath
            // Needs currentFile to be set, which the loaders do once the list has a recording. The
            // same path toggles pause and resume; a different path releases the player and plays
            // the new file from 0.
            if (path == currentFile!!.filePath) {
                currentFile = selected
                if (isPlaying) {
                    pausePlay()
                } else {
                    playCurrent(false)
                }
            } else {
                audioPlayer?.release()
                currentFile = selected
                playCurrent(true)
            }
            // Every play click made outside the recycle-bin header counts toward the rating
            // prompt.
            checkRatePrompt()
        }
    }

    /**
     * Five radio icons act as stars: tapping star n checks icons 1 to n, unchecks the rest, stores
     * n in rating and enables submit. The click handlers use rateDialog, which showRateDialog
     * assigns before any tap can happen.
     */
    private fun createRateView(): View {
        val view = layoutInflater.inflate(R.layout.view_rate, null)

        val iv_one = view.findViewById<ImageView>(R.id.iv_one)
        val iv_two = view.findViewById<ImageView>(R.id.iv_two)
        val iv_three = view.findViewById<ImageView>(R.id.iv_three)
        val iv_four = view.findViewById<ImageView>(R.id.iv_four)
        val iv_five = view.findViewById<ImageView>(R.id.iv_five)

        iv_one.setOnClickListener {
            rating = 1
            iv_one.setImageResource(R.drawable.ic_radio_button_checked)
            iv_two.setImageResource(R.drawable.ic_radio_button_unchecked)
            iv_three.setImageResource(R.drawable.ic_radio_button_unchecked)
            iv_four.setImageResource(R.drawable.ic_radio_button_unchecked)
            iv_five.setImageResource(R.drawable.ic_radio_button_unchecked)

            // Undoes the disabled, half-transparent state that showRateDialog sets on the submit
            // button.
            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isClickable = true
            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).alpha = 1.0f
        }
        iv_two.setOnClickListener {
            rating = 2
            iv_one.setImageResource(R.drawable.ic_radio_button_checked)
            iv_two.setImageResource(R.drawable.ic_radio_button_checked)
            iv_three.setImageResource(R.drawable.ic_radio_button_unchecked)
            iv_four.setImageResource(R.drawable.ic_radio_button_unchecked)
            iv_five.setImageResource(R.drawable.ic_radio_button_unchecked)

            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isClickable = true
            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).alpha = 1.0f
        }
        iv_three.setOnClickListener {
            rating = 3
            iv_one.setImageResource(R.drawable.ic_radio_button_checked)
            iv_two.setImageResource(R.drawable.ic_radio_button_checked)
            iv_three.setImageResource(R.drawable.ic_radio_button_checked)
            iv_four.setImageResource(R.drawable.ic_radio_button_unchecked)
            iv_five.setImageResource(R.drawable.ic_radio_button_unchecked)

            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isClickable = true
            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).alpha = 1.0f
        }
        iv_four.setOnClickListener {
            rating = 4
            iv_one.setImageResource(R.drawable.ic_radio_button_checked)
            iv_two.setImageResource(R.drawable.ic_radio_button_checked)
            iv_three.setImageResource(R.drawable.ic_radio_button_checked)
            iv_four.setImageResource(R.drawable.ic_radio_button_checked)
            iv_five.setImageResource(R.drawable.ic_radio_button_unchecked)

            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isClickable = true
            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).alpha = 1.0f
        }
        iv_five.setOnClickListener {
            rating = 5
            iv_one.setImageResource(R.drawable.ic_radio_button_checked)
            iv_two.setImageResource(R.drawable.ic_radio_button_checked)
            iv_three.setImageResource(R.drawable.ic_radio_button_checked)
            iv_four.setImageResource(R.drawable.ic_radio_button_checked)
            iv_five.setImageResource(R.drawable.ic_radio_button_checked)

            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isClickable = true
            rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).alpha = 1.0f
        }
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit_choice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * In the recycle bin, the home button acts like back and returns to the main list.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> if (isRecycleBinMode) {
                toolbar.title = getString(R.string.menu_recording)
                toolbar.setNavigationIcon(R.drawable.ic_actionbar_menu_asland)
                isRecycleBinMode = false
                loadRecordFiles()
            } else {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            // The sort popup is shown 200 ms after the menu click.
            R.id.choice -> Handler().postDelayed({
                val sortOptions = resources.getStringArray(R.array.array_sort)
                val popup = XPopup.Builder(this)
                popup.setAnimationConfig(PopupAnimation.ScaleAlphaFromCenter)
                // sort_type indexes the label array and must stay within its bounds; "sort"
                // defaults to 1. Each choice is saved and the list shown, or the bin, reloaded.
                val menuPopup: BasePopupView = VoiceMenuPopup(this, sortOptions[Preferences.getInt("sort_type", 0)].toString(), Preferences.getInt("sort", 1), sortOptions.toList(), object : VoiceMenuPopup.OnMenuChoiceListener {
                    // A left choice is saved as sort and a right choice as sort_type, then
                    // whichever list is showing is reloaded.
                    override fun onLeftSelected(position: Int) {
                        Preferences.putInt("sort", position)
                        if (isRecycleBinMode) loadRecycleBinFiles() else loadRecordFiles()
                    }

                    override fun onRightSelected(position: Int) {
                        Preferences.putInt("sort_type", position)
                        if (isRecycleBinMode) loadRecycleBinFiles() else loadRecordFiles()
                    }
                })
                popup.setPopup(menuPopup)
                menuPopup.show()
            }, 200L)
            // Opens the recorder screen and finishes this one.
            R.id.menu_record -> openVoiceRecorder()
        }
        // Returns true for every id, handled or not.
        return true
    }

    /**
     * RecycleBinLoader scans the folder on an IO thread and delivers the result on the main
     * thread. This list has no header row, so the first file is row 0.
     */
    private fun loadRecycleBinFiles() {
        Observable.create(RecycleBinLoader)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : Observer<List<RecordFile>> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(recordFiles: List<RecordFile>) {
                    // The empty layout is shown by the adapter when the list has no files.
                    adapter.setList(recordFiles)
                    adapter.setEmptyView(R.layout.view_empty_list)
                    if (recordFiles.isNotEmpty()) {
                        // With an empty folder, currentFile keeps whatever it held before.
                        currentFile = recordFiles[0]
                    }
                    playingPosition = 0
                    // Shows the view group that is only visible in recycle-bin mode;
                    // loadRecordFiles hides it again.
                    recycle_bin_hv_group.visibility = View.VISIBLE
                }

                override fun onError(e: Throwable) {
                    Logger.error(e.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * RecordFileLoader puts the header at row 0 and the database recordings after it; the first
     * recording becomes currentFile, and native ads are requested again on every load.
     */
    private fun loadRecordFiles() {
        Observable.create(RecordFileLoader)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : Observer<List<RecordFile>> {
                // Starts the ad SDK when needed, then loads a native ad; it does nothing when ads
                // are disabled.
                private fun initNativeAds() {
                    if (!AdConfig.isAdEnabled()) return
                    try {
                        // setList dropped any ad row, so the old view is cleared; this also
                        // lets the guard in onNativeAdLoaded accept a new ad.
                        adapter.setNativeAdView(null)
                        val settings = AppLovinSdkSettings(this@RecordFileActivity)
                        val sdk = AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this@RecordFileActivity)
                        if (sdk.isInitialized) {
                            loadNativeAd()
                        } else {
                            AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this@RecordFileActivity).setMediationProvider("max")
                            AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this@RecordFileActivity).settings.setMuted(true)
                            AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this@RecordFileActivity).settings.setVerboseLogging(false)
                            AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this@RecordFileActivity).initializeSdk {
                                Logger.debug("onInitializationFinished")
                                loadNativeAd()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(e.toString())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(recordFiles: List<RecordFile>) {
                    adapter.setList(recordFiles)
                    try {
                        adapter.setEmptyView(R.layout.view_empty_list)
                    } catch (e: Exception) {
                        // the empty view is optional
                    }
                    // index 0 holds the recycle bin entry, the first recording follows it
                    if (recordFiles.isNotEmpty() && recordFiles.size > 1) {
                        // When the list holds only the header, currentFile and playingPosition
                        // keep their earlier values.
                        currentFile = recordFiles[1]
                        playingPosition = 1
                    }
                    initNativeAds()
                }

                // Hides the recycle-bin group after a normal load or a failed one, since this is
                // the main list.
                override fun onComplete() {
                    recycle_bin_hv_group.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    Logger.error(e.toString())
                    recycle_bin_hv_group.visibility = View.GONE
                }
            })
    }

    /**
     * Resets rating, builds the star view and shows the dialog. On submit, rating 5 opens the
     * rating page through SupportIntents; any lower rating shows a progress dialog for 500 ms,
     * then stores gave_reputation and thanks the user.
     */
    private fun showRateDialog() {
        rating = 0
        val rateView = createRateView()
        val dialog = MessagePopupView.PopupBuilder(this)
        dialog.setTitle(R.string.rate_title)
        dialog.setMessage(R.string.rate_message)
        dialog.setContentView(rateView)
        dialog.setConfirmButton(R.string.submit, object : MessagePopupView.OnClickListener {
            override fun onClick(view: BasePopupView, which: Int) {
                // Only this branch stores gave_reputation, which stops checkRatePrompt from
                // running again.
                if (rating != 5) {
                    showProgressDialog(getString(R.string.submitting))
                    Handler().postDelayed({
                        dismissProgressDialog()
                        Preferences.putBoolean("gave_reputation", true)
                        ToastHelper.show(getString(R.string.feedback_thanks))
                    }, 500L)
                } else {
                    SupportIntents.rateApp(this@RecordFileActivity, false)
                    ToastHelper.show(getString(R.string.rate_thanks))
                }
            }
        })
        dialog.setCancelButton(getString(R.string.btn_cancel), null)
        dialog.setCancelable(false)
        rateDialog = dialog.show()
        // Submit is disabled and shown at half opacity until a star is tapped in createRateView.
        rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isClickable = false
        rateDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).alpha = 0.5f
    }

    /**
     * Before the like dialog has appeared, app_used_times defaults to 1: the first call stores 2,
     * and the next call sees 2 and shows the dialog. After that, each call adds 1 until the value
     * passes 100, and the dialog shows at 10, 30, 60 and 100. Once 101 is stored it is never
     * incremented or shown again.
     */
    private fun checkRatePrompt() {
        val gaveReputation = Preferences.getBoolean("gave_reputation", false)
        if (gaveReputation) return
        if (Preferences.getBoolean("already_showed_if_like_app", false)) {
            if (!gaveReputation) {
                var usedTimes = Preferences.getInt("app_used_times", 0)
                Logger.debug("usedTimes: $usedTimes")
                if (usedTimes <= 100) {
                    usedTimes++
                    Preferences.putInt("app_used_times", usedTimes)
                }
                if (usedTimes == 10 || usedTimes == 30 || usedTimes == 60 || usedTimes == 100) {
                    showLikeAppDialog()
                }
            }
            return
        }
        val usedTimes = Preferences.getInt("app_used_times", 1)
        if (usedTimes > 1) {
            showLikeAppDialog()
        } else if (usedTimes <= 1) {
            Preferences.putInt("app_used_times", usedTimes + 1)
        }
    }

    /**
     * In the recycle bin, deletion removes the file from disk, so it asks first. In the main list,
     * deleteRecord moves the file into the bin, and no confirmation is asked.
     */
    private fun confirmDelete(file: RecordFile) {
        if (isRecycleBinMode) {
            val dialog = MessagePopupView.PopupBuilder(this)
            dialog.setTitle(file.fileName)
            dialog.setMessage(R.string.dialog_recycle_recording_message)
            dialog.setConfirmButton(R.string.btn_okay, object : MessagePopupView.OnClickListener {
                override fun onClick(view: BasePopupView, which: Int) {
                    deleteRecord(file)
                }
            })
            dialog.setCancelButton(R.string.btn_cancel, null)
            dialog.build().show()
        } else {
            deleteRecord(file)
        }
    }

    /**
     * Deletes the database row, removes the adapter row at clickedPosition, moves or deletes the
     * file on a background thread, and resets playback if this file was current. clickedPosition
     * must be this file's row, which the menu's child click sets.
     */
    private fun deleteRecord(fileItem: RecordFile) {
        RecordFileManager.getInstance().delete(fileItem)
        if (adapter.data.size > 0 && clickedPosition < adapter.data.size) {
            try {
                adapter.remove(clickedPosition)
            } catch (e: Exception) {
                Logger.error(e.toString())
            }
        }

        try {
            Thread {
                try {
                    // File work runs on a new thread, and its UI changes go back through
                    // runOnUiThread.
                    val file = File(fileItem.filePath)
                    if (isRecycleBinMode) {
                        // In bin mode the file is deleted outright and the list is not reloaded,
                        // since the row was already removed above.
                        if (file.exists()) file.delete()
                    } else {
                        // Outside the recycle bin a deleted recording is moved into it
                        val moved = File(RecordingPaths.getRecordingDir() + fileItem.fileName + (if (".mp3" != fileItem.fileType) ".wav" else ".mp3"))
                        if (file.exists()) {
                            SdCardFiles.moveFile(file, moved)
                            VoiceRecorder.trimOldRecordings()
                            runOnUiThread {
                                // Rebuilds the header with the new file count in the bin folder
                                // and puts it in row 0 in place of the old header.
                                val header = RecordFile()
                                header.setItemType(1)
                                header.fileCount = File(RecordingPaths.getRecordingDir()).listFiles()?.size ?: 0
                                try {
                                    adapter.setData(0, header)
                                } catch (e: Exception) {
                                    Logger.error(e.toString())
                                }
                                ToastHelper.show(getString(R.string.moved_to_recycle_bin))
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(e.toString())
                }
            }.start()

            // Runs right after the thread starts, without waiting for the move, so the player is
            // paused before the file leaves its folder or shortly after.
            if (currentFile == fileItem) {
                if (isPlaying) {
                    showStartGroup(false)
                    pausePlayer()
                    progressRunnable?.let { progressHandler?.removeCallbacks(it) }
                }
                current_time_tv.text = FormatUtils.formatTime(0L)
                duration1_tv.text = FormatUtils.formatTime(0L)
                record_process_sb.progress = 0
                // In the main list row 0 is the recycle bin header, so the first recording is row 1.
                val first = if (isRecycleBinMode) 0 else 1
                if (adapter.data.size > first) {
                    currentFile = adapter.data[first]
                    playingPosition = first
                }
            }
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    /**
     * Uses the player created in initViews; it must not be called before that.
     */
    private fun pausePlayer() {
        Logger.trace()
        audioPlayer!!.pause()
    }

    /**
     * Removes any pending progress tick first, so the post in startPlay does not start a second
     * loop running alongside the first.
     */
    @Synchronized
    private fun restartPlay(position: Int) {
        if (isPlaying) {
            progressRunnable?.let { progressHandler?.removeCallbacks(it) }
        }
        startPlay(position)
    }

    /**
     * Does nothing if there is no current file or its file is missing. With restart false and a
     * paused player, it resumes from the paused position; every other case restarts from 0.
     */
    private fun playCurrent(restart: Boolean) {
        val path = currentFile?.filePath ?: return
        if (!File(path).exists()) return
        if (!isPlaying) {
            showStopGroup()
        }
        if (!restart) {
            if (audioPlayer!!.isPaused()) {
                startPlay(audioPlayer!!.getPausedPosition())
                return
            }
        }
        restartPlay(0)
    }

    /**
     * Used by the seek bar and by looping playback; missing files are skipped and exceptions are
     * only logged.
     */
    private fun playFrom(position: Int) {
        try {
            val path = currentFile?.filePath ?: return
            if (!File(path).exists()) return
            if (!isPlaying) {
                showStopGroup()
            }
            startPlay(position)
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    /**
     * Only rows between the first and last visible positions are redrawn; rows off screen are
     * drawn fresh when scrolled in. For example, with rows 3 to 9 visible, a call for row 1 does
     * nothing.
     */
    private fun refreshItem(position: Int) {
        try {
            val layoutManager = recycler_view.layoutManager as LinearLayoutManager?
            val first = layoutManager!!.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            if (position - first >= 0 && position <= last) {
                adapter.notifyItemChanged(position)
            }
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    /**
     * Records the duration, marks playing, starts the player at position, starts the progress
     * loop, sets the seek bar range and highlights the file. For example, a 125400 ms file gives a
     * seek-bar max of 125.
     */
    private fun startPlay(position: Int) {
        Logger.debug("startPosition: $position")
        val fileItem = currentFile ?: return
        duration = fileItem.duration
        isPlaying = true
        audioPlayer!!.play(fileItem.filePath, position, false)
        if (progressHandler == null) {
            progressHandler = Handler()
            // Stops itself when isPlaying is false; otherwise it updates the UI and posts itself
            // again 100 ms later on the main thread.
            progressRunnable = Runnable {
                if (!isPlaying) return@Runnable
                updateProgress()
                progressRunnable?.let { progressHandler?.postDelayed(it, 100L) }
            }
        }
        duration1_tv.text = FormatUtils.formatTime(duration)
        record_process_sb.max = (duration / 1000).toInt()
        // Posted on every startPlay; restartPlay removes the old tick first, while a resume or
        // seek posts onto a loop that may already be running.
        progressRunnable?.let { progressHandler?.post(it) }
        adapter.setSelectedPath(fileItem.filePath)
        refreshItem(playingPosition)
    }

    /**
     * Position 0 is skipped, so the display is not reset before the player reports a position.
     * Adding 500 ms rounds to the nearest second: 1499 ms shows second 1 and 1500 ms shows second
     * 2.
     */
    private fun updateProgress() {
        var position = audioPlayer!!.currentPosition
        if (position == 0) return
        position += 500
        current_time_tv.text = FormatUtils.formatTime(position.toLong())
        // isSeeking is false here, so the seek listener ignores this change.
        record_process_sb.progress = position / 1000
    }

    /**
     * Clearing isPlaying stops the progress loop. Over 300 ms the stop group fades out and the
     * start group fades in, and the stop group is hidden at the final value. refresh also redraws
     * the playing row without its highlight.
     */
    private fun showStartGroup(refresh: Boolean) {
        isPlaying = false
        stopGroupAnimator?.cancel()
        startGroupAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f)
        startGroupAnimator?.duration = 300L
        startGroupAnimator?.addUpdateListener { valueAnimator ->
            if (1.0f == valueAnimator.animatedValue as Float) {
                stop_group.visibility = View.GONE
            } else {
                stop_group.alpha = 1.0f - valueAnimator.animatedValue as Float
                start_group.alpha = valueAnimator.animatedValue as Float
            }
        }
        startGroupAnimator?.start()
        // Made visible at once, so its fade-in is seen from the first frame.
        start_group.visibility = View.VISIBLE
        adapter.setSelectedPath("")
        if (refresh) {
            refreshItem(playingPosition)
        }
    }

    /**
     * Mirror of showStartGroup; it does not touch the highlight, which startPlay sets.
     */
    private fun showStopGroup() {
        isPlaying = true
        startGroupAnimator?.cancel()
        stopGroupAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f)
        stopGroupAnimator?.duration = 300L
        stopGroupAnimator?.addUpdateListener { valueAnimator ->
            if (1.0f == valueAnimator.animatedValue as Float) {
                start_group.visibility = View.GONE
            } else {
                start_group.alpha = 1.0f - valueAnimator.animatedValue as Float
                stop_group.alpha = valueAnimator.animatedValue as Float
            }
        }
        stopGroupAnimator?.start()
        stop_group.visibility = View.VISIBLE
    }

    /**
     * Shows the play control before pausing the player, so isPlaying is already false when the
     * loop next runs.
     */
    private fun pausePlay() {
        showStartGroup(true)
        pausePlayer()
    }

    /**
     * Returns when ads are disabled; otherwise it shows the banner at once if the SDK is ready, or
     * after initialization finishes.
     */
    fun initAds() {
        if (!AdConfig.isAdEnabled()) return
        try {
            val settings = AppLovinSdkSettings(this)
            val sdk = AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this)
            if (sdk.isInitialized) {
                initBannerAd()
            } else {
                AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).setMediationProvider("max")
                AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).settings.setMuted(true)
                AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).settings.setVerboseLogging(false)

                AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).initializeSdk {
                    Logger.debug("onInitializationFinished")
                    initBannerAd()
                }
            }
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    /**
     * Adds a full-width banner, with its height from ads_banner_height, to banner_layout, then
     * hides the container when loading fails and shows it once an ad loads. A missing container or
     * any other exception is only logged.
     */
    protected fun initBannerAd() {
        try {
            val settings = AppLovinSdkSettings(this)
            bannerAdView = MaxAdView(AdConfig.bannerAdUnitId(), AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this), this)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.ads_banner_height))
            bannerAdView!!.layoutParams = params
            bannerAdView!!.setBackgroundColor(resources.getColor(R.color.color_app_background))
            val bannerContainer: ViewGroup? = findViewById(R.id.banner_layout)
            bannerContainer!!.addView(bannerAdView)

            bannerAdView!!.loadAd()
            bannerAdView!!.setListener(object : MaxAdViewAdListener {
                override fun onAdClicked(ad: MaxAd) {
                    Logger.debug("onBannerClicked")
                }

                override fun onAdCollapsed(ad: MaxAd) {
                    Logger.debug("onBannerCollapsed")
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    Logger.debug("onBannerAdDisplayFailed")
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    Logger.info("onBannerAdDisplayed")
                }

                override fun onAdExpanded(ad: MaxAd) {
                    Logger.debug("onBannerExpanded")
                }

                override fun onAdHidden(ad: MaxAd) {
                    Logger.info("onBannerAdHidden")
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    Logger.warn("onBannerFailed:$error")
                    if (!isFinishing) {
                        bannerContainer.visibility = View.GONE
                    }
                }

                override fun onAdLoaded(ad: MaxAd) {
                    Logger.info("onBannerLoaded")
                    if (!isFinishing && AdConfig.isAdEnabled()) {
                        bannerContainer.visibility = View.VISIBLE
                    }
                }
            })
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    /**
     * Replaces the confirm button's listener, so the dialog stays open while validation fails and
     * closes only on success or an unchanged name.
     */
    private fun setupRenameAction(fileItem: RecordFile, etName: EditText, dialog: MessagePopupView) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val newName = etName.text.toString()
            // Target folder depends on the mode: the bin folder in bin mode and the root folder
            // otherwise. The extension is ".mp3" for mp3 files and ".wav" for all others.
            var newPath = if (isRecycleBinMode) {
                RecordingPaths.getRecordingDir() + newName + (if (".mp3" == fileItem.fileType) ".mp3" else ".wav")
            } else {
                RecordingPaths.getRootDir() + newName + (if (".mp3" == fileItem.fileType) ".mp3" else ".wav")
            }

            // Checks run in order: empty, invalid characters, unchanged name, then a name already
            // taken. For the last check, bin mode tests the file on disk and the main list queries
            // the database.
            if (newName.isEmpty()) {
                showFieldError(etName, getString(R.string.file_name_empty))
                return@setOnClickListener
            }
            if (CheckUtils.isInvalidFileName(newName)) {
                showFieldError(etName, getString(R.string.valid_file_name))
                return@setOnClickListener
            }
            if (newName == fileItem.fileName) {
                dialog.dismiss()
                return@setOnClickListener
            }

            if (isRecycleBinMode) {
                if (File(newPath).exists()) {
                    showFieldError(etName, getString(R.string.file_name_exist))
                    return@setOnClickListener
                }
            } else if (RecordFileManager.getInstance().hasFileName(newName)) {
                showFieldError(etName, getString(R.string.file_name_exist))
                return@setOnClickListener
            }

            try {
                val oldPath = fileItem.filePath
                val oldParent = oldPath.substring(0, oldPath.lastIndexOf("/"))
                val newParent = newPath.substring(0, newPath.lastIndexOf("/"))
                Logger.debug("oldParent:$oldParent ,newParent:$newParent")
                // A file kept in another folder is renamed in place
                val renamed = if (oldParent != newParent) {
                    newPath = oldParent + "/" + newName + fileItem.fileType
                    SdCardFiles.renameFile(oldPath, newPath)
                } else {
                    SdCardFiles.renameFile(oldPath, newPath)
                }
                // When the rename fails, a toast is shown and the dialog stays open, with the item
                // unchanged.
                if (!renamed) {
                    ToastHelper.show(R.string.rename_failed)
                    return@setOnClickListener
                }
                fileItem.fileName = newName
                fileItem.filePath = newPath
            } catch (e: Exception) {
                Logger.error(e.toString())
            }

            // Only main-list items have database rows; in the bin the file on disk is the only
            // record.
            if (!isRecycleBinMode) {
                RecordFileManager.getInstance().update(fileItem)
            }
            refreshItem(clickedPosition)
            dialog.dismiss()
        }
    }

    /**
     * File size is read from disk each time the view is built; the sample-rate row is hidden when
     * the file has no sample rate.
     */
    @SuppressLint("InflateParams")
    private fun createFileInfoView(fileItem: RecordFile): View {
        val view = layoutInflater.inflate(R.layout.view_file_info, null)
        view.findViewById<TextView>(R.id.tv_file_title).text = fileItem.fileName
        view.findViewById<TextView>(R.id.tv_file_size).text = Formatter.formatFileSize(this, File(fileItem.filePath).length())
        view.findViewById<TextView>(R.id.tv_file_add_time).text = FormatUtils.formatDate(fileItem.addTime)
        view.findViewById<TextView>(R.id.tv_file_save_path).text = fileItem.filePath
        view.findViewById<TextView>(R.id.tv_file_duration).text = FormatUtils.formatTime(fileItem.duration)
        view.findViewById<TextView>(R.id.tv_file_format).text = fileItem.fileType
        val sampleLayout = view.findViewById<LinearLayout>(R.id.sample_rate_llyt)
        if (TextUtils.isEmpty(fileItem.sampleRate)) {
            sampleLayout.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_file_sample).text = fileItem.sampleRate
            sampleLayout.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * Shows the dialog with no confirm action yet; the caller then sets the real confirm listener
     * with setupRenameAction.
     */
    private fun createRenameDialog(contentView: View): MessagePopupView {
        val builder = MessagePopupView.PopupBuilder(this)
        builder.setTitle(R.string.rename)
        builder.setContentView(contentView)
        builder.setConfirmButton(R.string.btn_okay, null)
        builder.setCancelButton(R.string.btn_cancel, null)
        val dialog = builder.build()
        dialog.show()
        return dialog
    }

    /**
     * Sets the field's error text and shakes it for 700 ms.
     */
    private fun showFieldError(editText: EditText, message: String) {
        editText.error = message
        YoYo.with(Techniques.Shake).duration(700L).playOn(editText)
    }

    /**
     * Yes leads to the rating dialog, and No offers an email for feedback. The flag is stored as
     * soon as the dialog shows, whatever the answer, which moves checkRatePrompt to its 10, 30, 60
     * and 100 milestones.
     */
    private fun showLikeAppDialog() {
        val dialog = MessagePopupView.PopupBuilder(this)
        dialog.setMessage(R.string.dialog_like_app)
        dialog.setConfirmButton(R.string.btn_positive, object : MessagePopupView.OnClickListener {
            override fun onClick(view: BasePopupView, which: Int) {
                showRateDialog()
            }
        })
        dialog.setCancelButton(R.string.btn_negative, object : MessagePopupView.OnClickListener {
            override fun onClick(view: BasePopupView, which: Int) {
                val feedbackDialog = MessagePopupView.PopupBuilder(this@RecordFileActivity)
                feedbackDialog.setMessage(R.string.dialog_feedback)
                feedbackDialog.setConfirmButton(R.string.btn_feedback, object : MessagePopupView.OnClickListener {
                    override fun onClick(dialogView: BasePopupView, buttonType: Int) {
                        SupportIntents.sendEmail(this@RecordFileActivity, getString(R.string.app_name) + " Feedback")
                    }
                })
                feedbackDialog.setCancelButton(R.string.btn_negative, null)
                feedbackDialog.show()
            }
        })
        dialog.build().show()
        Preferences.putBoolean("already_showed_if_like_app", true)
    }

    private fun showFileInfo(fileItem: RecordFile) {
        val infoView = createFileInfoView(fileItem)
        val dialog = MessagePopupView.PopupBuilder(this)
        dialog.setTitle(fileItem.fileName)
        dialog.setContentView(infoView)
        dialog.setConfirmButton(R.string.btn_okay, null)
        dialog.build().show()
    }

    /**
     * The handler's position indexes follow the order of setItems. The bin menu puts Restore
     * first, so every other index is one higher than in the main menu; change both together.
     */
    private fun showRecordMenu(fileItem: RecordFile?) {
        if (fileItem == null) return
        if (isRecycleBinMode) {
            val menu = XMenuDialog.Builder(this)
            menu.setTitle(fileItem.fileName)
            menu.setItems(getString(R.string.restore), getString(R.string.rename), getString(R.string.delete), getString(R.string.details), getString(R.string.dialog_share))
            menu.setSelection(1001, object : XMenuDialog.ItemSelectListener {
                override fun onItemSelect(dialog: XMenuDialog, view: View, position: Int, text: CharSequence) {
                    Logger.debug("position: $position")
                    when (position) {
                        0 -> restoreRecord(fileItem)
                        1 -> renameRecord(fileItem)
                        2 -> confirmDelete(fileItem)
                        3 -> showFileInfo(fileItem)
                        4 -> shareRecord(fileItem)
                    }
                }
            })
            menu.setCancelText(getString(R.string.btn_okay))
            menu.show()
        } else {
            val menu = XMenuDialog.Builder(this)
            menu.setTitle(fileItem.fileName)
            menu.setItems(getString(R.string.rename), getString(R.string.delete), getString(R.string.details), getString(R.string.dialog_share))
            menu.setSelection(1001, object : XMenuDialog.ItemSelectListener {
                override fun onItemSelect(dialog: XMenuDialog, view: View, position: Int, text: CharSequence) {
                    Logger.debug("position: $position")
                    when (position) {
                        0 -> renameRecord(fileItem)
                        1 -> confirmDelete(fileItem)
                        2 -> showFileInfo(fileItem)
                        3 -> shareRecord(fileItem)
                    }
                }
            })
            menu.setCancelText(getString(R.string.btn_okay))
            menu.show()
        }
    }

    /**
     * Starts the recorder and finishes this activity; StateEvent is posted when either tape
     * preference is still 0.
     */
    private fun openVoiceRecorder() {
        startActivity(Intent(this, VoiceRecorderActivity::class.java))
        finish()
        if (Preferences.getInt("tape_deck", 0) == 0 || Preferences.getInt("tape_cassette", 0) == 0) {
            EventBus.getDefault().post(StateEvent())
        }
    }

    /**
     * Fills the field with the current name and puts the cursor at its end before the dialog
     * opens.
     */
    private fun renameRecord(fileItem: RecordFile) {
        if (!File(fileItem.filePath).exists()) {
            ToastHelper.show(getString(R.string.file_not_exist))
            return
        }
        val contentView = layoutInflater.inflate(R.layout.view_rename, null)
        val etName = contentView.findViewById<AppCompatEditText>(R.id.rename_et)
        etName.setText(fileItem.fileName)
        etName.setSelection(etName.text!!.length)
        setupRenameAction(fileItem, etName, createRenameDialog(contentView))
    }

    /**
     * Asks for read access first and does nothing if it is denied. It tries ACTION_SEND with
     * getUri, then FileShare with ShareFileUri, then FileShare with getUri, and shows an error
     * toast only if all three fail.
     */
    @SuppressLint("CheckResult")
    private fun shareRecord(fileItem: RecordFile) {
        permissionHelper!!.request(Manifest.permission.READ_EXTERNAL_STORAGE).forEach(object : Consumer<Boolean> {
            override fun accept(granted: Boolean) {
                if (!granted) return
                if (!File(fileItem.filePath).exists()) {
                    ToastHelper.show(getString(R.string.file_not_exist))
                    return
                }
                try {
                    val file = File(fileItem.filePath)
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_STREAM, getUri(this@RecordFileActivity, file))
                    startActivity(Intent.createChooser(intent, getString(R.string.dialog_share)))
                } catch (e: Exception) {
                    Logger.error(e.toString())
                    try {
                        val share = FileShare.Builder(this@RecordFileActivity)
                        share.setType("*/*")
                        share.setFileUri(ShareFileUri.getFileUri(this@RecordFileActivity, "*/*", File(fileItem.filePath)))
                        share.setTitle(getString(R.string.dialog_share))
                        share.setUseSystemChooser(true)
                        share.build().share()
                    } catch (e1: Exception) {
                        try {
                            val share = FileShare.Builder(this@RecordFileActivity)
                            share.setType("*/*")
                            share.setFileUri(getUri(this@RecordFileActivity, File(fileItem.filePath)))
                            share.setTitle(getString(R.string.dialog_share))
                            share.setUseSystemChooser(true)
                            share.build().share()
                        } catch (e2: Exception) {
                            Logger.error(e2.toString())
                            ToastHelper.showError("Unknown error.")
                        }
                    }
                }
            }
        })
    }

    /**
     * Only offered in the bin menu. The move, the name choice and the database insert run on a
     * background thread; the bin list is reloaded afterwards whether the move worked or not, but
     * not after an exception.
     */
    private fun restoreRecord(fileItem: RecordFile) {
        if (!File(fileItem.filePath).exists()) {
            ToastHelper.show(getString(R.string.file_not_exist))
            return
        }
        // Moves the file back to the recordings folder under a name not yet taken in the database
        Thread {
            try {
                uniqueFileName = fileItem.fileName
                ensureUniqueFileName()
                // The file returns to the root folder under a name that is free in the database,
                // with its type kept.
                val target = File(RecordingPaths.getRootDir() + uniqueFileName + fileItem.fileType)
                if (SdCardFiles.moveFile(File(fileItem.filePath), target)) {
                    fileItem.fileName = uniqueFileName
                    fileItem.filePath = target.path
                    RecordFileManager.getInstance().insert(fileItem)
                }
                runOnUiThread { loadRecycleBinFiles() }
            } catch (e: Exception) {
                Logger.error(e.toString())
            }
        }.start()
    }

    /**
     * Adds "-1" until the database has no such name. For example, if "memo" and "memo-1" are
     * taken, the result is "memo-1-1".
     */
    private fun ensureUniqueFileName() {
        if (RecordFileManager.getInstance().hasFileName(uniqueFileName)) {
            uniqueFileName = "$uniqueFileName-1"
            ensureUniqueFileName()
        }
    }

    /**
     * Needs the header and at least one recording, so a list with fewer than two rows loads no ad.
     */
    private fun loadNativeAd() {
        try {
            if (adapter.data.size < 2) return

            val settings = AppLovinSdkSettings(this)
            nativeAdLoader =
                MaxNativeAdLoader(AdConfig.nativeAdUnitId(), AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this), this)
            nativeAdLoader?.setRevenueListener(AdRevenueLogger)
            nativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdClicked(ad: MaxAd) {
                    Logger.trace()
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    Logger.error("Native ad failed to load with error: $error")
                    // Wait after n failures is 2 to the power min(6, n) seconds: 2 s after the
                    // first, 4 s after the second, and 64 s from the sixth on.
                    retryAttempt++
                    // retry with exponential backoff, capped at 64 seconds
                    val retryDelayMillis = TimeUnit.SECONDS.toMillis(Math.pow(2.0, Math.min(6, retryAttempt).toDouble()).toLong())
                    Handler().postDelayed({
                        if (isFinishing) {
                            return@postDelayed
                        }
                        nativeAdLoader?.loadAd(createNativeAdView())
                    }, retryDelayMillis)
                    nativeAdView = null
                }

                // Ignored while finishing, when the adapter already has an ad view, or when the
                // list has shrunk below two rows. Otherwise the previous ad is destroyed and the
                // new one is shown.
                override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {
                    Logger.debug("Native ad has loaded.")
                    if (isFinishing) {
                        return
                    }
                    if (adapter.getNativeAdView() != null) {
                        return
                    }
                    if (adapter.data.size < 2) {
                        return
                    }
                    try {
                        if (nativeAd != null) {
                            nativeAdLoader!!.destroy(nativeAd)
                        }
                        nativeAd = ad
                        nativeAdView = adView
                        val bean = RecordFile()
                        bean.setItemType(2)
                        // Row 2 puts the ad after the header and the first recording; the
                        // item-click handler ignores rows of type 2.
                        adapter.addData(2, bean)
                        adapter.setNativeAdView(nativeAdView)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    retryAttempt = 0
                }
            })

            nativeAdLoader?.loadAd(createNativeAdView())
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    /**
     * Binds the title, body, icon and media views of view_ads_native to the ad's fields; each load
     * gets a new view.
     */
    private fun createNativeAdView(): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(R.layout.view_ads_native)
                .setTitleTextViewId(R.id.title_tv)
                .setBodyTextViewId(R.id.body_tv)
                .setIconImageViewId(R.id.icon_imageView)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .build()
        return MaxNativeAdView(binder, this)
    }

    fun getUri(context: Context, file: File): Uri {
        val fileUri: Uri
        if (Build.VERSION.SDK_INT >= 24) {
            Logger.info("getUri() , sdk is 7.0 or up")
            fileUri = FileProvider.getUriForFile(context, "me.alvanor.voicerecorder.myFileProvider", file)
        } else {
            fileUri = Uri.fromFile(file)
        }
        return fileUri
    }

    @Subscribe
    fun onEvent(event: UpgradeEvent) {
        recreate()
    }

    @Subscribe
    fun onEvent(event: FileChangedEvent) {
        if (!isRecycleBinMode) loadRecordFiles()
    }

    @Subscribe
    fun onEvent(event: TapeSelectEvent) {
        val file = currentFile ?: return
        file.tape = event.tape
        RecordFileManager.getInstance().update(file)
        if (1 == Preferences.getInt("sort_type", 0)) {
            loadRecordFiles()
        } else {
            adapter.notifyItemChanged(clickedPosition)
        }
    }

    /**
     * Frees billing, the player and both ad objects, and unregisters from EventBus; a failure to
     * release the player is only logged.
     */
    override fun onDestroy() {
        billingHelper?.destroy()
        super.onDestroy()
        try {
            audioPlayer?.release()
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
        bannerAdView?.destroy()
        nativeAdLoader?.destroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Leaves the recycle bin first; from the main list it goes to the recorder and finishes this
     * activity.
     */
    override fun onBackPressed() {
        if (isRecycleBinMode) {
            toolbar.title = getString(R.string.menu_recording)
            toolbar.setNavigationIcon(R.drawable.ic_actionbar_menu_asland)
            isRecycleBinMode = false
            loadRecordFiles()
        } else {
            openVoiceRecorder()
        }
    }
}

/**
 * Builds one RecordFile for each entry in the bin folder from the file itself, with no database.
 * It emits one sorted list and completes; a folder that cannot be listed gives an empty list.
 */
object RecycleBinLoader : ObservableOnSubscribe<List<RecordFile>> {
    override fun subscribe(emitter: ObservableEmitter<List<RecordFile>>) {
        val recordFiles = ArrayList<RecordFile>()
        val file = File(RecordingPaths.getRecordingDir())
        if (file.list() != null) {
            for (listFile in file.listFiles()) {
                val recordFile = RecordFile()
                try {
                    if (listFile.name.contains(".")) {
                        // The text before the last dot becomes the name, and the rest the type:
                        // "take 1.5.mp3" gives "take 1.5" and ".mp3".
                        recordFile.fileName = listFile.name.substringBeforeLast(".")
                        recordFile.fileType = "." + listFile.name.substringAfterLast(".")
                    } else {
                        recordFile.fileName = listFile.name
                    }
                } catch (e: Exception) {
                    Logger.log(e.toString())
                    recordFile.fileName = listFile.name
                }
                recordFile.filePath = listFile.absolutePath
                // If the file cannot be prepared, its duration keeps its default value and the
                // file is still listed; the player is released either way.
                val mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer.setDataSource(listFile.absolutePath)
                    mediaPlayer.prepare()
                    recordFile.duration = mediaPlayer.duration.toLong()
                } catch (e: Exception) {
                    Logger.log(e.toString())
                } finally {
                    mediaPlayer.release()
                }
                // The last-modified time stands in for the add time.
                recordFile.addTime = listFile.lastModified()
                Logger.logObject(recordFile)
                recordFiles.add(recordFile)
            }
        }
        Collections.sort(recordFiles, RecordFileComparator())
        emitter.onNext(recordFiles)
        emitter.onComplete()
    }
}

/**
 * Reports each paid native-ad impression to Logger.logAdRevenue.
 */
private object AdRevenueLogger : MaxAdRevenueListener {
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        Logger.logAdRevenue()
    }
}

/**
 * Loads recordings from the database and reads the real duration of those with none, saving it
 * only when it is positive, so later loads skip them. If a file cannot be prepared, its duration
 * stays as it was.
 */
object RecordFileLoader : ObservableOnSubscribe<List<RecordFile>> {
    override fun subscribe(emitter: ObservableEmitter<List<RecordFile>>) {
        val recordFiles: MutableList<RecordFile> = RecordFileManager.getInstance().getRecordFiles()
        for (recordFile in recordFiles) {
            if (recordFile.duration <= 0) {
                val mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer.setDataSource(recordFile.filePath)
                    mediaPlayer.prepare()
                    recordFile.duration = mediaPlayer.duration.toLong()
                    if (recordFile.duration > 0) {
                        RecordFileManager.getInstance().update(recordFile)
                    }
                } catch (e: Exception) {
                    Logger.log(e.toString())
                } finally {
                    mediaPlayer.release()
                }
            }
        }
        // Header item holding the number of files in the recording directory
        val recordFile = RecordFile()
        recordFile.setItemType(1)
        val binFiles = File(RecordingPaths.getRecordingDir()).listFiles()
        // A folder that cannot be listed counts as 0 files in the header.
        val binCount = if (binFiles != null) binFiles.size else null
        recordFile.fileCount = binCount ?: 0
        recordFiles.add(0, recordFile)
        emitter.onNext(recordFiles)
        emitter.onComplete()
    }
}
