/*
 * Lets the user pick a cassette from a horizontally snapping gallery, then either hands the choice
 * back to the recording screen as an EventBus TapeSelectEvent or stores it under the
 * "tape_cassette" preference and posts a TapeChangedEvent. Tapping an item and the save menu entry
 * both lead to onTapeSelected, which first runs a premium gate for users without either upgrade
 * flag. The gate opens either the upgrade screen or a rewarded-ad flow: SDK initialization when
 * needed, an ad load with a 15-second timeout, and follow-up dialogs that complete the selection.
 * The callbacks of that flow share state through premiumLocked, adLoaded and the timeout handler
 * and runnable.
 */
package me.alvanor.voicerecorder.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leochuan.GalleryLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;

import me.alvanor.voicerecorder.App;
import me.alvanor.voicerecorder.ResourceIds;
import me.alvanor.voicerecorder.adapter.TapeCassetteSelectAdapter;
import me.alvanor.voicerecorder.view.MessagePopupView;
import me.alvanor.voicerecorder.widgets.WrapContentRecyclerView;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityUtils;
import unnamed.AdConfig;
import unnamed.Logger;
import unnamed.Preferences;
import unnamed.TapeSelectEvent;
import unnamed.TapeChangedEvent;

public final class TapeCassetteSelectActivity extends BaseActivity {
    /**
     * Receives the drawable id list built in setupPlaceholder; its item clicks report adapter
     * positions to onTapeSelected.
     */
    private TapeCassetteSelectAdapter tapeAdapter = new TapeCassetteSelectAdapter();
    /**
     * Marks the first ad attempt: showUnlockDialog sets it to true and the retry button in
     * showRewardedOffer sets it to false, so a second failure takes the unlock branch.
     */
    private boolean premiumLocked = true;
    private boolean fromRecording;
    private MaxRewardedAd rewardedAd;
    /**
     * Set to false just after the timeout is posted and set to true on either load outcome, so the
     * timeout runnable does nothing once the SDK has answered.
     */
    private boolean adLoaded;
    private Runnable timeoutRunnable;
    private boolean rewardGranted;
    /**
     * The 0-based position last passed to onTapeSelected; the reward and switch dialogs read it
     * later, after the ad flow, to finish that same selection.
     */
    private int currentTape;
    private Handler timeoutHandler;
    /**
     * The page currently centred in the gallery, kept up to date by onPageSelected and used by the
     * save menu item.
     */
    private int savedTape;
    /**
     * 0-based form of the 1-based "extra_tape_default" extra; the extra defaults to 1, so this
     * defaults to 0.
     */
    private int defaultTape;
    private HashMap<Integer, View> viewCache;

    /**
     * Records the position before the gate so that dialogs opened by the gate can finish this
     * selection later. When the gate shows nothing, a recording caller gets the 1-based number
     * (position 2 posts TapeSelectEvent(3)); otherwise the 0-based position is saved.
     */
    private final void onTapeSelected(int position) {
        this.currentTape = position;
        String title = this.getString(2131886436);
        if (this.maybeShowPremiumDialog(position, title)) {
            return;
        }
        if (this.fromRecording) {
            EventBus.getDefault().post(new TapeSelectEvent(this.currentTape + 1));
            this.finishAndReturn();
        } else {
            this.saveTapeAndExit();
        }
    }

    private final void finishAndReturn() {
        this.finish();
    }

    /**
     * Returns true when the dialog is shown, so the caller stops and the selection only goes on
     * through the dialog buttons. In recording mode even position 0 is gated, because the position
     * check also requires fromRecording to be false. The cancel button starts the ad unlock with
     * the key "tape_cassette_" plus the position, for example "tape_cassette_4".
     */
    private final boolean maybeShowPremiumDialog(final int position, CharSequence title) {
        // The first cassette is free unless opened from the recording screen; upgraded users never see the dialog
        if (!(position == 0 && (position == 0 && !this.fromRecording)) && !Preferences.getBoolean("upgrade_user", false) && !Preferences.getBoolean("upgrade_user2", false)) {
            MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);
            builder.setTitle(title.toString());
            builder.setMessage(2131886458);
            builder.setConfirmButton(2131886456, new MessagePopupView.OnClickListener() {
                @Override
                public final void onClick(BasePopupView popupView, int which) {
                    Intent intent = new Intent(TapeCassetteSelectActivity.this, PremiumUpgradeActivity.class);
                    TapeCassetteSelectActivity.this.startActivity(intent);
                }
            });
            builder.setCancelButton(2131886335, new MessagePopupView.OnClickListener() {
                @Override
                public final void onClick(BasePopupView popupView, int which) {
                    String unlockKey = "tape_cassette_" + position;
                    TapeCassetteSelectActivity.this.showUnlockDialog(unlockKey);
                }
            });
            builder.setCancelable(false);
            builder.build().show();
            return true;
        }
        return false;
    }

    /**
     * The confirm button restarts the ad flow as a first attempt (premiumLocked = true). It
     * initializes the SDK only when isInitialized reports false, and both branches end in
     * loadRewardedAd. The listener returns early when the activity can no longer show UI.
     */
    private final void showUnlockDialog(final String unlockKey) {
        MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);
        builder.setTitle(2131886452);
        builder.setMessage(this.getString(2131886461));
        builder.setConfirmButton(2131886460, new MessagePopupView.OnClickListener() {
            @Override
            public final void onClick(BasePopupView popupView, int which) {
                if (ActivityUtils.isActivityUnavailable(TapeCassetteSelectActivity.this)) {
                    return;
                }
                TapeCassetteSelectActivity.this.premiumLocked = true;
                TapeCassetteSelectActivity.this.showProgressDialog(TapeCassetteSelectActivity.this.getString(2131886317));
                AppLovinSdkSettings settings = new AppLovinSdkSettings(TapeCassetteSelectActivity.this);
                AppLovinSdk sdk = AppLovinSdk.getInstance(App.bannerAdUnitId, settings, TapeCassetteSelectActivity.this);
                if (sdk.isInitialized()) {
                    TapeCassetteSelectActivity.this.loadRewardedAd(unlockKey);
                } else {
                    TapeCassetteSelectActivity.this.initializeAppLovinSdk(unlockKey);
                }
            }
        });
        builder.setCancelButton(2131886220, null);
        builder.build().show();
    }

    // Called when the rewarded ad fails or times out: offers a retry once, otherwise unlocks the cassette
    private final void showRewardedOffer(final String unlockKey) {
        this.dismissProgressDialog();
        // Clearing the listener means an ad that finishes loading after the timeout no longer
        // reaches the onAdLoaded handler, so it is not shown on top of this dialog.
        final MaxRewardedAd ad = this.rewardedAd;
        if (ad != null) {
            ad.setListener(null);
        }
        if (this.premiumLocked) {
            MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);
            builder.setTitle(2131886353);
            builder.setMessage(2131886449);
            builder.setConfirmButton(2131886448, new MessagePopupView.OnClickListener() {
                @Override
                public final void onClick(BasePopupView popupView, int which) {
                    // Clearing the flag before reloading means a second failure or timeout writes
                    // the unlock preference instead of asking again.
                    TapeCassetteSelectActivity.this.premiumLocked = false;
                    TapeCassetteSelectActivity.this.showProgressDialog(TapeCassetteSelectActivity.this.getString(2131886317));
                    AppLovinSdkSettings settings = new AppLovinSdkSettings(TapeCassetteSelectActivity.this);
                    AppLovinSdk sdk = AppLovinSdk.getInstance(App.bannerAdUnitId, settings, TapeCassetteSelectActivity.this);
                    if (sdk.isInitialized()) {
                        TapeCassetteSelectActivity.this.loadRewardedAd(unlockKey);
                    } else {
                        TapeCassetteSelectActivity.this.initializeAppLovinSdk(unlockKey);
                    }
                }
            });
            builder.build().show();
        } else {
            // Writes the unlock flag under the key built in maybeShowPremiumDialog, then confirms
            // the switch.
            Preferences.putBoolean(unlockKey, true);
            this.showTapeSwitchDialog();
        }
    }

    /**
     * Waits 200 ms on the current thread's looper before building the dialog. Any exception while
     * building or showing it is swallowed, so no dialog appears and the selection is left
     * unfinished. Its confirm button repeats the finishing branch of onTapeSelected without
     * passing through the gate again.
     */
    private final void showTapeSwitchDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(TapeCassetteSelectActivity.this);
                    builder.setTitle(2131886251);
                    builder.setMessage(TapeCassetteSelectActivity.this.getString(2131886332));
                    builder.setConfirmButton(2131886431, new MessagePopupView.OnClickListener() {
                        @Override
                        public final void onClick(BasePopupView popupView, int which) {
                            if (TapeCassetteSelectActivity.this.fromRecording) {
                                EventBus.getDefault().post(new TapeSelectEvent(TapeCassetteSelectActivity.this.currentTape + 1));
                                TapeCassetteSelectActivity.this.finishAndReturn();
                            } else {
                                TapeCassetteSelectActivity.this.saveTapeAndExit();
                            }
                        }
                    });
                    BasePopupView popupView = builder.build();
                    if (popupView != null) {
                        popupView.show();
                    }
                }
                catch (Exception ex) {}
            }
        }, 200L);
    }

    /**
     * Persists the 0-based position, which in this mode counts the extra first gallery item, then
     * notifies listeners and closes.
     */
    private final void saveTapeAndExit() {
        Preferences.putInt("tape_cassette", this.currentTape);
        EventBus.getDefault().post(new TapeChangedEvent());
        this.finishAndReturn();
    }

    /**
     * Each call makes a new Handler and runnable and overwrites the fields, so the load callbacks
     * cancel only the timeout of the latest attempt. The timeout is posted before adLoaded is
     * reset; the reset still comes first because the runnable cannot run for 15000 ms. The timeout
     * also does nothing while the activity is finishing.
     */
    private final void loadRewardedAd(final String unlockKey) {
        this.timeoutHandler = new Handler();
        // Give up on the ad if it has not loaded within 15 seconds
        this.timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                if (!TapeCassetteSelectActivity.this.adLoaded && !TapeCassetteSelectActivity.this.isFinishing()) {
                    TapeCassetteSelectActivity.this.showRewardedOffer(unlockKey);
                }
            }
        };
        this.timeoutHandler.postDelayed(this.timeoutRunnable, 15000L);
        this.adLoaded = false;
        final AppLovinSdkSettings settings = new AppLovinSdkSettings(this);
        // The rewarded unit id comes from AdConfig, while the SDK is looked up with the same key
        // and settings used in showUnlockDialog and initializeAppLovinSdk.
        final MaxRewardedAd instance = MaxRewardedAd.getInstance(AdConfig.getRewardedAdUnitId(), AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this), this);
        this.rewardedAd = instance;
        if (instance != null) {
            instance.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdClicked(final MaxAd ad) {
                    Logger.logAdEvent();
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Logger.logAdEvent();
                    TapeCassetteSelectActivity.this.dismissProgressDialog();
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Logger.logAdEvent();
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Logger.logAdEvent();
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Logger.logAdLoadFailure(error.getCode());
                    // adLoaded also becomes true on failure, because it only means that the SDK
                    // has answered; the timeout must stay quiet in both cases.
                    TapeCassetteSelectActivity.this.adLoaded = true;
                    if (TapeCassetteSelectActivity.this.timeoutHandler != null) {
                        TapeCassetteSelectActivity.this.timeoutHandler.removeCallbacks(TapeCassetteSelectActivity.this.timeoutRunnable);
                    }
                    // A failed load goes the same way as a timeout: either the retry offer or the
                    // unlock.
                    TapeCassetteSelectActivity.this.showRewardedOffer(unlockKey);
                }

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Logger.logAdEvent();
                    TapeCassetteSelectActivity.this.adLoaded = true;
                    if (TapeCassetteSelectActivity.this.timeoutHandler != null) {
                        TapeCassetteSelectActivity.this.timeoutHandler.removeCallbacks(TapeCassetteSelectActivity.this.timeoutRunnable);
                    }
                    // The progress dialog is closed before showAd so it does not sit behind the
                    // full-screen ad.
                    TapeCassetteSelectActivity.this.dismissProgressDialog();
                    final MaxRewardedAd loadedAd = TapeCassetteSelectActivity.this.rewardedAd;
                    if (loadedAd != null) {
                        loadedAd.showAd();
                    }
                }

                @Override
                public void onRewardedVideoCompleted(final MaxAd ad) {
                    Logger.logAdEvent();
                }

                @Override
                public void onRewardedVideoStarted(final MaxAd ad) {
                    Logger.logAdEvent();
                }

                @Override
                public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                    // The follow-up popup is posted to the main looper after 200 ms, and any
                    // exception while showing it is swallowed. Closing the popup runs the same
                    // finishing branch as onTapeSelected, without the gate.
                    TapeCassetteSelectActivity.this.rewardGranted = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                final MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(TapeCassetteSelectActivity.this);
                                builder.setTitle(2131886251);
                                builder.setMessage(TapeCassetteSelectActivity.this.getString(2131886453));
                                builder.setConfirmButton(2131886431, null);
                                builder.setOnResultListener(new MessagePopupView.OnResultListener() {
                                    @Override
                                    public final void onResult(final MessagePopupView popupView) {
                                        if (TapeCassetteSelectActivity.this.fromRecording) {
                                            EventBus.getDefault().post(new TapeSelectEvent(TapeCassetteSelectActivity.this.currentTape + 1));
                                            TapeCassetteSelectActivity.this.finishAndReturn();
                                        } else {
                                            TapeCassetteSelectActivity.this.saveTapeAndExit();
                                        }
                                    }
                                });
                                builder.build().show();
                            }
                            catch (Exception ex) {}
                        }
                    }, 200L);
                }
            });
        }
        // loadAd is called outside the null check above, so it runs only when getInstance returned
        // an ad.
        if (this.rewardedAd != null) {
            this.rewardedAd.loadAd();
        }
    }
    
    /**
     * Builds 41 drawable ids, plus one more at the front when not opened from recording. The same
     * cassette therefore sits at index k in recording mode and at index k + 1 otherwise. The list
     * is bound to a gallery layout with centre snapping and scrolled to the starting cassette.
     */
    private final void setupPlaceholder() {
        final ArrayList<Integer> list = new ArrayList<>();
        if (!this.fromRecording) {
            list.add(Integer.valueOf(2131231165));
        }
        list.add(Integer.valueOf(2131231125));
        list.add(Integer.valueOf(2131231129));
        list.add(Integer.valueOf(2131231131));
        list.add(Integer.valueOf(2131231138));
        list.add(Integer.valueOf(2131231143));
        list.add(Integer.valueOf(2131231149));
        list.add(Integer.valueOf(2131231152));
        list.add(Integer.valueOf(2131231154));
        list.add(Integer.valueOf(2131231156));
        list.add(Integer.valueOf(2131231161));
        list.add(Integer.valueOf(2131231167));
        list.add(Integer.valueOf(2131231122));
        list.add(Integer.valueOf(2131231124));
        list.add(Integer.valueOf(2131231126));
        list.add(Integer.valueOf(2131231128));
        list.add(Integer.valueOf(2131231132));
        list.add(Integer.valueOf(2131231141));
        list.add(Integer.valueOf(2131231145));
        list.add(Integer.valueOf(2131231147));
        list.add(Integer.valueOf(2131231151));
        list.add(Integer.valueOf(2131231153));
        list.add(Integer.valueOf(2131231157));
        list.add(Integer.valueOf(2131231158));
        list.add(Integer.valueOf(2131231159));
        list.add(Integer.valueOf(2131231160));
        list.add(Integer.valueOf(2131231162));
        list.add(Integer.valueOf(2131231163));
        list.add(Integer.valueOf(2131231164));
        list.add(Integer.valueOf(2131231123));
        list.add(Integer.valueOf(2131231127));
        list.add(Integer.valueOf(2131231133));
        list.add(Integer.valueOf(2131231134));
        list.add(Integer.valueOf(2131231135));
        list.add(Integer.valueOf(2131231139));
        list.add(Integer.valueOf(2131231140));
        list.add(Integer.valueOf(2131231144));
        list.add(Integer.valueOf(2131231146));
        list.add(Integer.valueOf(2131231150));
        list.add(Integer.valueOf(2131231155));
        list.add(Integer.valueOf(2131231166));
        list.add(Integer.valueOf(2131231168));
        final GalleryLayoutManager layoutManager = new GalleryLayoutManager(this, 0, 1);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                Logger.logPosition(position);
                // Only paging updates savedTape; a tap reports the adapter position directly,
                // without changing it.
                TapeCassetteSelectActivity.this.savedTape = position;
            }
            
            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
        layoutManager.setSmoothScrollbarEnabled(true);
        final RecyclerView recyclerView = (WrapContentRecyclerView) this.findCachedView(ResourceIds.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        new com.leochuan.CenterSnapHelper()
                .attachToRecyclerView((WrapContentRecyclerView) this.findCachedView(ResourceIds.recycler_view));
        this.tapeAdapter.setNewData(list);
        recyclerView.setAdapter(this.tapeAdapter);
        // A recording caller starts at its own default, and other callers start at the last saved
        // position. When startTape is 0 no scroll is needed and savedTape keeps its default 0,
        // which already matches the first page. For example, "extra_tape_default" 3 gives
        // defaultTape 2, so the gallery scrolls to index 2 and saving it posts TapeSelectEvent(3).
        final int startTape = this.fromRecording ? this.defaultTape : Preferences.getInt("tape_cassette", 0);
        if (startTape != 0) {
            // scrollToPosition with a saved index past the end of the list is caught and logged
            // instead of crashing.
            try {
                ((WrapContentRecyclerView) this.findCachedView(ResourceIds.recycler_view)).scrollToPosition(startTape);
                this.savedTape = startTape;
            }
            catch (Exception t) {
                Logger.logError(t.toString());
            }
        }
        this.setupItemClick();
    }
    
    private final void setupItemClick() {
        this.tapeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(final BaseQuickAdapter<?, ?> adapter, final View view, final int position) {
                Logger.logDebug("position: " + position);
                TapeCassetteSelectActivity.this.onTapeSelected(position);
            }
        });
    }
    
    /**
     * Sets the mediation provider, mutes audio and turns off verbose logging before initializeSdk.
     * Each of these calls looks the SDK up with the same key and settings. Loading waits for the
     * initialization callback, because loadRewardedAd is only called from there.
     */
    private final void initializeAppLovinSdk(final String unlockKey) {
        final AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings(this);
        AppLovinSdk.getInstance(App.bannerAdUnitId, sdkSettings, this).setMediationProvider("max");
        AppLovinSdk.getInstance(App.bannerAdUnitId, sdkSettings, this).getSettings().setMuted(true);
        AppLovinSdk.getInstance(App.bannerAdUnitId, sdkSettings, this).getSettings().setVerboseLogging(false);
        AppLovinSdk.getInstance(App.bannerAdUnitId, sdkSettings, this).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public final void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Logger.logDebug("onInitializationFinished");
                TapeCassetteSelectActivity.this.loadRewardedAd(unlockKey);
            }
        });
    }

    public final void closeActivity() {
        this.finish();
    }

    @Override
    public int getLayoutResId() {
        return 2131558443;
    }

    @Override
    public void initViews() {
        this.toolbar.setTitle(this.getString(2131886436));
        // The extras must be read before setupPlaceholder, because the list contents and the start
        // page depend on fromRecording and defaultTape.
        this.fromRecording = this.getIntent().getBooleanExtra("extra_from_recording", false);
        this.defaultTape = this.getIntent().getIntExtra("extra_tape_default", 1) - 1;
        this.setupPlaceholder();
    }

    @Override
    public void onBackPressed() {
        this.closeActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(2131623941, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == ResourceIds.save) {
                this.onTapeSelected(this.savedTape);
            }
        } else {
            this.closeActivity();
        }
        return true;
    }

    /**
     * Looks each id up once and keeps the result in a lazily created map. A null lookup result is
     * stored too, but get cannot tell it apart from a missing entry, so the lookup is repeated on
     * the next call.
     */
    public View findCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
