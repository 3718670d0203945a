/*
 * Lets the user pick one of nine tape deck skins from a horizontal, snapping carousel and stores
 * the choice under the "tape_deck" preference. A tap on an item or the save menu action goes
 * through selectDeck. That saves at once for deck 0 or for an upgraded user; otherwise a popup
 * offers the upgrade screen or a rewarded ad. The ad path initializes the AppLovin SDK if needed
 * and loads the ad under a 15-second timeout. A granted reward saves the deck, posts a
 * TapeChangedEvent and closes the screen. pendingDeck carries the chosen deck across these
 * asynchronous popups and ad callbacks until finishWithResult writes it.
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
import com.leochuan.CarouselLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;

import me.alvanor.voicerecorder.App;
import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.ResourceIds;
import me.alvanor.voicerecorder.adapter.TapeDeckSelectAdapter;
import me.alvanor.voicerecorder.view.MessagePopupView;
import me.alvanor.voicerecorder.widgets.WrapContentRecyclerView;

import unnamed.ActivityUtils;
import unnamed.TapeChangedEvent;
import unnamed.Preferences;
import unnamed.Logger;
import unnamed.AdConfig;

public final class TapeDeckSelectActivity extends BaseActivity {
    /**
     * Created lazily by findCachedView; maps view ids to the views already looked up.
     */
    private HashMap<Integer, View> viewCache;
    private TapeDeckSelectAdapter tapeDeckAdapter;
    /**
     * Deck the carousel last settled on, or the restored saved deck; the save menu action applies
     * this value.
     */
    private int selectedDeck;
    /**
     * Set when the user earns the ad reward; nothing in this activity reads it back.
     */
    private boolean watchingAd;
    /**
     * Whether a failed or timed-out ad load still gets one retry dialog; true from the constructor
     * and promptWatchAd, false once the retry is chosen.
     */
    private boolean offerWatchAd;
    private MaxRewardedAd rewardedAd;
    /**
     * True once the current load has ended in success or failure, so a timeout that fires later
     * does nothing.
     */
    private boolean adLoaded;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Deck awaiting confirmation, set on every selectDeck call and written to preferences by
     * finishWithResult, possibly long after, once an ad reward arrives.
     */
    private int pendingDeck;

    /**
     * Fills the adapter with skin drawables, wires the snapping carousel, restores the saved deck
     * and hooks up item clicks.
     */
    private void setupCarousel() {
        // Tape deck skin drawables, in carousel order
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        // A skin's list index is the deck number saved in preferences, so reordering these entries
        // changes which skin an existing saved value selects.
        arrayList.add(2131231174);
        arrayList.add(2131231172);
        arrayList.add(2131231175);
        arrayList.add(2131231170);
        arrayList.add(2131231171);
        arrayList.add(2131231176);
        arrayList.add(2131231177);
        arrayList.add(2131231173);
        arrayList.add(2131231169);

        ViewPagerLayoutManager manager = new CarouselLayoutManager(this,
                RecyclerView.HORIZONTAL);
        manager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires when the carousel settles on a page, not on a tap; taps pass their adapter
                // position straight to selectDeck instead.
                selectedDeck = position;
                Logger.log(position);

            }
        });

        WrapContentRecyclerView recyclerView = (WrapContentRecyclerView) findCachedView(R.id.recycler_view);
        recyclerView.setLayoutManager(manager);
        // Centre snapping leaves exactly one item in the middle, so each settle reports a single
        // selected position.
        com.leochuan.CenterSnapHelper pagerSnapHelper = new com.leochuan.CenterSnapHelper();
        pagerSnapHelper.attachToRecyclerView((WrapContentRecyclerView) findCachedView(R.id.recycler_view));
        tapeDeckAdapter.setNewData(arrayList);

        WrapContentRecyclerView recyclerView1 = (WrapContentRecyclerView) findCachedView(R.id.recycler_view);
        recyclerView1.setAdapter(tapeDeckAdapter);

        int appliedDeck = Preferences.getInt("tape_deck", 0);
        // The carousel already starts at position 0, so only a non-zero saved deck needs a scroll;
        // selectedDeck is updated to match so save reapplies it. A failure here is logged rather
        // than thrown.
        if (appliedDeck != 0) {

            try {
                WrapContentRecyclerView recyclerView2 = (WrapContentRecyclerView) findCachedView(R.id.recycler_view);
                recyclerView2.scrollToPosition(appliedDeck);
                selectedDeck = appliedDeck;

            }catch (Exception e) {
                Logger.logError(e.toString());
            }

        }
        setupItemClick();
    }

    /**
     * A tapped deck goes through the same gate as the save action, so a locked deck still prompts
     * for upgrade or ad.
     */
    private void setupItemClick() {
        tapeDeckAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Logger.log("position: " + position);
                TapeDeckSelectActivity.this.selectDeck(position);
            }
        });
    }

    /**
     * Sets the mediation provider, mutes ads and turns off verbose logging, then initializes; the
     * ad load starts only from the completion callback, so the request waits for initialization.
     */
    private void initSdk(String placement) {
        AppLovinSdkSettings settings = new AppLovinSdkSettings(this);
        AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).setMediationProvider("max");
        AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).getSettings().setMuted(true);
        AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).getSettings().setVerboseLogging(false);
        AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                Logger.log("onInitializationFinished");
                TapeDeckSelectActivity.this.loadRewardedAd(placement);

            }
        });
    }

    /**
     * Records the deck first, so a later ad reward applies this same deck; when a prompt is shown
     * it returns early and nothing is saved yet.
     */
    private void selectDeck(int deck) {
        this.pendingDeck = deck;
        String title = this.getString(R.string.tape_deck);
        if (maybeShowUpgradePrompt(deck, title)) {
            return;
        }
        finishWithResult();
    }

    private void closeScreen() {
        this.finish();
    }

    /**
     * Returns false, meaning no prompt, for deck 0 or when either upgrade flag is set. Example:
     * deck 3 with neither flag set builds the popup and returns true.
     */
    private boolean maybeShowUpgradePrompt(final int deck, CharSequence title) {
        if (deck == 0 || Preferences.getBoolean("upgrade_user", false) ||
                Preferences.getBoolean("upgrade_user2", false)) {
            return false;
        }else {
            final MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);
            builder.setTitle(title.toString());
            builder.setMessage(2131886458);
            builder.setConfirmButton(2131886456, new MessagePopupView.OnClickListener() {
                @Override
                public final void onClick(BasePopupView popup, int which) {
                    TapeDeckSelectActivity.this.startActivity(new Intent(TapeDeckSelectActivity.this, PremiumUpgradeActivity.class));
                    
                }
            });
            builder.setCancelButton(2131886335, new MessagePopupView.OnClickListener() {
                @Override
                public final void onClick(BasePopupView popup, int which) {
                    // The per-deck key, "tape_deck_3" for deck 3, travels through the ad flow as
                    // the placement and is written true in showAdDialog's no-retry branch.
                    String key = "tape_deck_" + deck;
                    TapeDeckSelectActivity.this.promptWatchAd(key);
                }
            });
            // The popup cannot be dismissed, so the user must pick the upgrade screen or the ad
            // path.
            builder.setCancelable(false);
            builder.build().show();

            return true;
        }
    }

    @Override
    public int getLayoutResId() {
        return 2131558444;
    }

    @Override
    public void initViews() {
        toolbar.setTitle(getString(R.string.tape_deck));
        setupCarousel();
    }

    @Override
    public void onBackPressed() {
        // Back leaves without saving; the deck is written only through finishWithResult.
        closeScreenFromBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131623941, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreenFromBack();
                break;
            // Save applies the carousel's settled deck through the same gate as a tap.
            case ResourceIds.save:
                selectDeck(selectedDeck);
        }

        // Returns true for every item, unrecognized ones included.
        return true;
    }

    public void closeScreenFromBack() {
        this.finish();
    }

    /**
     * Saves the preference before posting the event, so subscribers that read "tape_deck" see the
     * new deck; the screen closes last.
     */
    private void finishWithResult() {
        Preferences.putInt("tape_deck", pendingDeck);
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new TapeChangedEvent());
        closeScreen();
    }

    /**
     * offerWatchAd starts true so the first ad failure offers a retry.
     */
    public TapeDeckSelectActivity() {
        this.tapeDeckAdapter = new TapeDeckSelectAdapter();
        this.offerWatchAd = true;
    }

    private void promptWatchAd(final String placement) {
        MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);
        builder.setTitle(2131886452);
        builder.setMessage(this.getString(2131886462));
        builder.setConfirmButton(
                2131886460,
                new MessagePopupView.OnClickListener() {
                    @Override
                    public final void onClick(BasePopupView popup, int which) {
                        // Does nothing if the activity is no longer usable when the button is
                        // tapped.
                        if (ActivityUtils.isActivityUnavailable(TapeDeckSelectActivity.this)) {
                            return;
                        }
                        // Restores the single retry allowance for this new attempt.
                        TapeDeckSelectActivity.this.offerWatchAd = true;
                        TapeDeckSelectActivity.this.showProgressDialog(
                                TapeDeckSelectActivity.this.getString(2131886317));
                        AppLovinSdkSettings settings = new AppLovinSdkSettings(
                                TapeDeckSelectActivity.this);

                        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(App.bannerAdUnitId, settings,
                                TapeDeckSelectActivity.this);

                        // If the SDK is already initialized the ad loads right away; otherwise
                        // initSdk loads it once initialization completes.
                        if (appLovinSdk.isInitialized()) {
                            TapeDeckSelectActivity.this.loadRewardedAd(placement);
                        } else {
                            TapeDeckSelectActivity.this.initSdk(placement);
                        }


                    }
                });
        builder.setCancelButton(2131886220, null);
        builder.build().show();

    }

    /**
     * Runs on a load failure or timeout. It dismisses the progress dialog and detaches the
     * listener so callbacks from the abandoned ad no longer reach this activity.
     */
    private void showAdDialog(final String placement) {
        dismissProgressDialog();
        MaxRewardedAd ad = this.rewardedAd;
        if (ad != null) {
            ad.setListener(null);
        }
        // Example: the first failure offers a retry, and tapping it sets offerWatchAd false and
        // reloads; a second failure stores true under the placement key and shows a message
        // instead.
        if (this.offerWatchAd) {
            MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);

            builder.setTitle(2131886353);
            builder.setMessage(2131886449);
            builder.setConfirmButton(2131886448, new MessagePopupView.OnClickListener() {
                @Override
                public final void onClick(BasePopupView popup, int which) {
                    TapeDeckSelectActivity.this.offerWatchAd = false;
                    TapeDeckSelectActivity
                            .this.showProgressDialog(TapeDeckSelectActivity.this.getString(2131886317));
                    AppLovinSdkSettings settings = new AppLovinSdkSettings(TapeDeckSelectActivity.this);
                    AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(App.bannerAdUnitId, settings, TapeDeckSelectActivity.this);
                    if (appLovinSdk.isInitialized()) {
                        TapeDeckSelectActivity.this.loadRewardedAd(placement);
                    } else {
                        TapeDeckSelectActivity.this.initSdk(placement);
                    }

                }
            });
            builder.build().show();
        }else {
            Preferences.putBoolean(placement, true);
            showErrorDialog();
        }

    }

    /**
     * Posts the popup 200 ms later on a Handler bound to the calling thread's looper; any
     * exception while building or showing it is ignored.
     */
    private void showErrorDialog() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(TapeDeckSelectActivity.this);
                    builder.setTitle(2131886251);
                    builder.setMessage(TapeDeckSelectActivity.this.getString(2131886332));
                    builder.setConfirmButton(2131886431, null);
                    BasePopupView popup = builder.build();
                    if (popup != null) {
                        popup.show();
                    }
                } catch (Exception e) {

                }

            }
        }, 200L);
    }

    /**
     * Posts the timeout before starting the load; if neither load callback arrives within 15000
     * ms, the timeout runs the same path as a failure.
     */
    private void loadRewardedAd(String placement) {
        timeoutHandler = new Handler();
        timeoutRunnable = () -> {
            // The isFinishing check keeps a late timeout from opening a dialog on a closing
            // screen.
            if (!this.adLoaded && !TapeDeckSelectActivity.this.isFinishing()) {
               TapeDeckSelectActivity.this.showAdDialog(placement);
            }

        };
        timeoutHandler.postDelayed(timeoutRunnable, 15000L);
        // Reset after posting the timeout is fine because the runnable reads the flag only when it
        // fires.
        this.adLoaded = false;
        AppLovinSdkSettings settings = new AppLovinSdkSettings(this);
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(App.bannerAdUnitId, settings, this);
        this.rewardedAd = MaxRewardedAd.getInstance(AdConfig.getRewardedAdUnitId(), appLovinSdk, this);
        MaxRewardedAd ad = this.rewardedAd;
        if (ad != null) {
            ad.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                    Logger.log();
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                    Logger.log();
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
                    // The result popup is posted on the main looper 200 ms later; the pending deck
                    // is saved only when that popup reports its result.
                    TapeDeckSelectActivity.this.watchingAd = true;
                    (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(TapeDeckSelectActivity.this);
                                builder.setTitle(2131886251);
                                builder.setMessage(TapeDeckSelectActivity.this.getString(2131886454));
                                builder.setConfirmButton(2131886431, null);
                                builder.setOnResultListener(new MessagePopupView.OnResultListener() {
                                    @Override
                                    public final void onResult(MessagePopupView popup) {
                                        TapeDeckSelectActivity.this.finishWithResult();

                                    }
                                });
                                builder.build().show();
                            } catch (Exception e) {

                            }

                        }
                    }, 200L);
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    Logger.log();
                    // Marks the load done and cancels the timeout, so the failure dialog cannot
                    // appear after a successful load.
                    TapeDeckSelectActivity.this.adLoaded = true;
                    if ( TapeDeckSelectActivity.this.timeoutHandler != null) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }

                    TapeDeckSelectActivity.this.dismissProgressDialog();
                    MaxRewardedAd loadedAd = TapeDeckSelectActivity.this.rewardedAd;
                    if (loadedAd != null) {
                        // The ad is shown as soon as it loads; the user already agreed in the
                        // prompt.
                        loadedAd.showAd();

                    }

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Logger.logError(error.getCode());
                    // Also marked done on failure, so the timeout cannot open a second dialog
                    // after this one.
                    TapeDeckSelectActivity.this.adLoaded = true;
                    if (TapeDeckSelectActivity.this.timeoutHandler != null) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }

                    TapeDeckSelectActivity.this.showAdDialog(placement);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    Logger.log();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                    Logger.log();
                    // Only the progress dialog is dismissed here; no retry dialog or unlock
                    // follows a display failure.
                    TapeDeckSelectActivity.this.dismissProgressDialog();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    Logger.log();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    Logger.log();
                }
            });
        }
        ad = this.rewardedAd;
        if (ad != null) {
            ad.loadAd();

        }

    }

    /**
     * Looks up each id once and reuses the view afterwards; a null lookup result is stored but
     * looked up again next time, since get returns null for it.
     */
    public View findCachedView(int id) {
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
