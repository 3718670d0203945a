package me.alvanor.voicerecorder.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioRecord
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import me.alvanor.voicerecorder.App
import me.alvanor.voicerecorder.ResourceIds
import me.alvanor.voicerecorder.view.MessagePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AdsGate
import unnamed.AudioFocusPlayer
import unnamed.MediaHelper
import unnamed.Preferences
import unnamed.Logger
import unnamed.StateEvent
import unnamed.VoiceRecorder
import java.util.HashMap

@Suppress("DEPRECATION")
class VoiceRecorderActivity : BaseActivity() {
	private var rateAlertDialog: MessagePopupView? = null
	private var elapsedTime: Long = 0
	private var lastTime: Long = 0
	private var isRecording: Boolean = false
	private var hasPendingSave = false
	private var isRecording2: Boolean = false
	private var elapsedMillis2: Long = 0
	private var audioRecord: AudioRecord? = null
	private var mediaHelper: MediaHelper? = null
	private var maxDuration: Long = 0
	private var fileName: String? = null
	private var audioRecordUtils: VoiceRecorder? = null
	private var bufferSize: Int = 0
	private var channelConfig: Int = 0
	private var cassetteInserted = false
	private var tapeDeck: Int = 0
	private var isFirstUse = false
	private var useMp3: Boolean = false
	private var audioPlayer: AudioFocusPlayer? = null
	private var viewCache: HashMap<Int, View?>? = null
	private var directionState = 0
	private var tapeName: String = ""
	private var defaultTapeName: String = ""
	private val bitDepth: Int

	private val audioFormat: Int

	private val audioSource: Int

	fun initAppLovinSdk() {
		if (!AdsGate.isEnabled) return
		try {
			val appLovinSdkSettings = AppLovinSdkSettings(this@VoiceRecorderActivity)
			val appLovinSdk = AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity)
			// Settings are applied only before the first initialisation. Any exception is logged,
			// not rethrown.
			if (!appLovinSdk.isInitialized) {
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).mediationProvider = "max"
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).settings.isMuted = true
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).settings.setVerboseLogging(false)
				AppLovinSdk.getInstance(App.bannerAdUnitId, appLovinSdkSettings, this@VoiceRecorderActivity).initializeSdk { }
			}
		} catch (e: Exception) {
			Logger.error(e.toString())
		}
	}

	fun initAudioRecord() {
		channelConfig = getSampleRate()
		bufferSize = AudioRecord.getMinBufferSize(
			channelConfig,
			bitDepth,
			audioFormat
		)
		Logger.log("mRecorderSampleRate:$channelConfig")
		audioRecord = AudioRecord(
			audioSource,
			channelConfig,
			bitDepth,
			audioSource,
			bufferSize
		)
	}


	fun goToHomeScreen(context: Context) {
		try {
			val intent = Intent(Intent.ACTION_MAIN).apply {
				// NEW_TASK lets this start from a context that is not an activity.
				flags = Intent.FLAG_ACTIVITY_NEW_TASK
				addCategory(Intent.CATEGORY_HOME)
			}
			context.startActivity(intent)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
    fun daysSinceAppStart(): Long {
	  val appStartTime = Preferences.getLong("app_start_time", 0L)
	  val currentTime = System.currentTimeMillis()
	
	  val diffMillis = currentTime - appStartTime
	  if (diffMillis < 0) {
		// Stored start time lies in the future: reset it to now
		Preferences.putLong("app_start_time", System.currentTimeMillis())
		return 0L
	  }
	
	  // Whole days are truncated: 90,000,000 ms / 86,400,000 gives 1.
	  val diffDays = diffMillis / (1000L * 60 * 60 * 24)
	  return diffDays
	}


	@SuppressLint("CheckResult")
	override fun initViews() {
		
        if (isFirstUse) {
            Preferences.putBoolean("first_use", false)
        }	 

		useMp3 = Preferences.getBoolean("mp3_format", true)
		setupRecorder()
		mediaHelper = MediaHelper(this)
		
		setupRecordButton()

		setupTapeNameField()
		setupStopButton()
		setupStartButton()
		setupSaveButton()

		initState()

		animateCassetteFade()

		if (6 == tapeDeck) {
			(getCachedView(ResourceIds.red_led_iv) as ImageView).setImageResource(2131231236)
        }
	}

	override fun getLayoutResId(): Int {
	
		// initViews clears the stored first_use flag later, so it must be read here first.
		isFirstUse = Preferences.getBoolean("first_use", true)
		tapeDeck = Preferences.getInt("tape_deck", 0)

    	if (isFirstUse) {
    		tapeDeck = 1
        } else if (0 == tapeDeck) {
    		advanceTapeCassette()
        }

		// Any deck value not listed below, including 1, keeps this default layout.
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


	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		// While recording or with a cassette inserted, Back goes to the home screen instead of
		// finishing, so this activity stays alive.
		if (!isRecording2 && !cassetteInserted) {
			super.onBackPressed()
		} else {
			goToHomeScreen(this)
		}
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		window.setFlags(1024, 1024)
		val reviewPromptShown = checkLaunchPrompts()
		showReputationDialog()
		EventBus.getDefault().register(this)
		// The unfinished-recording restore runs only when no review prompt was shown; otherwise it
		// counts as restored, so the toast below is suppressed.
		val restored = if (reviewPromptShown) true else restoreUncompletedRecording()
		// The toast appears only when nothing was restored, no review prompt was shown, and
		// useKakuBanner is still false.
		if (!restored && !App.useKakuBanner && !reviewPromptShown) {
			showUncompletedToast()
		}

		initAppLovinSdk()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this)
	}

	@Subscribe
	fun onEvent(stateEvent: StateEvent) {
		// Clearing first-use and recreating makes getLayoutResId pick the deck layout again.
		// Setting useKakuBanner stops the recreated onCreate from showing the toast.
		isFirstUse = false
		App.useKakuBanner = true
		recreate()
	}

	fun getCachedView(i: Int): View? {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		// A lookup that returns null is cached as null, so the next call searches again.
		var t = viewCache!![Integer.valueOf(i)]
		if (t == null) {
			t = findViewById(i)
			viewCache!![Integer.valueOf(i)] = t
		}
		return t
	}
}
