/*
 * Receives native-ad loaded and removed callbacks and only records a debug mark for each, ignoring
 * the position argument in both.
 */
package me.alvanor.voicerecorder.activity;

import com.mopub.nativeads.MoPubNativeAdLoadedListener;

import unnamed.DebugLog;

public final class AdLoadListener implements MoPubNativeAdLoadedListener {
    AdLoadListener() {
    }

    @Override
    public void onAdLoaded(int position) {
        DebugLog.mark();
    }

    @Override
    public void onAdRemoved(int position) {
        DebugLog.mark();
    }
}
