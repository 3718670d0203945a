/*
 * Sets up process-wide state when the app starts: it keeps the application as a static context
 * and, only when ads are enabled, decides which of two banner ad unit IDs to use. The decision is
 * a weighted random draw against partnerAdRate, which starts at 50, may be replaced by a cached
 * remote config value and is read again after an asynchronous remote fetch activates new values.
 * Each new value triggers a fresh draw, so bannerAdUnitId and partnerBannerShown can change after
 * onCreate returns, and callers should read them when needed.
 */
package me.alvanor.voicerecorder;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Random;

import unnamed.AdConfig;
import unnamed.Logger;

public class App extends MultiDexApplication {

    private static Context appContext;

    /**
     * Draws 0 to 99 and picks the partner unit when the draw is below partnerAdRate, so the rate
     * acts as a percentage: with 50, a draw of 49 gives the partner unit and 50 gives the other. A
     * rate of 0 never picks the partner unit, and 100 or more always does.
     */
    public static void choosePartnerBanner() {
        int random = new Random().nextInt(100);//0-99
        Logger.i("random: " + random);
        Logger.d("mMiraAdRate: " + partnerAdRate);
        if (random >= partnerAdRate) {
            Logger.d("used owen banner adunit");
            partnerBannerShown = false;
            bannerAdUnitId = "PWQuwq1o_tS-tHOVcMP2dZw1NxndfZHSRUxsyegXIh7cWNfmGifMTpT3Ld1IZW8mHpxzpM1ocg5lU4ZO9WHRxS";
        } else {
            Logger.d("used mira banner adunit");
            partnerBannerShown = true;
            bannerAdUnitId = "G2UaXLCr08cidTZ2LMiON4DfRbgw_pNTyfR3oAySSOsvuXvpwTOnRbe5J5iMTTFiJ5-PEhgraX_Ail4hieuAP4";
        }
    }

    /**
     * Stays false until a draw picks the partner unit.
     */
    private static boolean partnerBannerShown;

    public static boolean isPartnerBannerEnabled(){
        return partnerBannerShown;
    }

    /**
     * When ads are off, neither remote config nor the draw runs, so bannerAdUnitId keeps its
     * initial value and partnerBannerShown stays false.
     */
    private void initBannerConfig() {
        if (!AdConfig.isAdEnabled()) {
            return;
        }
        initRemoteConfig();
        choosePartnerBanner();
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static long partnerAdRate = 50;

    /**
     * Its initial value is the same ID as the partner branch of choosePartnerBanner.
     */
    public static String bannerAdUnitId = "G2UaXLCr08cidTZ2LMiON4DfRbgw_pNTyfR3oAySSOsvuXvpwTOnRbe5J5iMTTFiJ5-PEhgraX_Ail4hieuAP4";

    public static boolean usePartnerBanner = false;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * The listener runs later, off the startup path, and only redraws when activation actually
     * changed values; any exception inside it is printed and dropped.
     */
    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            try {
                if (task != null && task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Logger.d("Config params updated: " + updated);
                    if (updated) {
                        partnerAdRate = remoteConfig.getLong("mira_ad_rate");
                        Logger.d("Fetch, mira_ad_rate:" + partnerAdRate);
                        choosePartnerBanner();
                    }
                } else {
                    Logger.w("Fetch failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Fetches are limited to once per hour, so within that window cached values are used.
            configSettingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
            FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // A stored value of zero is treated as unset here, keeping the default 50, while the
            // fetch listener assigns whatever it reads, zero included.
            if (remoteConfig.getLong("mira_ad_rate") != 0) {
                partnerAdRate = remoteConfig.getLong("mira_ad_rate");
            }
            Logger.i("mMiraAdRate: " + partnerAdRate);
            fetchRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        long startTime = System.nanoTime();
        // Assigned before initBannerConfig so getAppContext works during the rest of startup.
        appContext = this;

        initBannerConfig();
        Logger.init(false, getPackageName());
        if (AdConfig.isAdEnabled()) {
            try {
                MobileAds.initialize(this, initializationStatus -> {
                });
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        initAds();

        initPerformance();

        long endTime = System.nanoTime();
        long duration = (endTime - startTime);//单位是纳秒,1纳秒=0.000 000 001 秒
        // Dividing nanoseconds by 1e6 gives milliseconds as a double, e.g. 12,500,000 ns becomes
        // "12.5 ms".
        String time=duration/1e6 +" ms";
        Logger.d("app 初始化耗时："+time);
    }

    private void initAds() {
    }

    private void initPerformance() {

    }
}
