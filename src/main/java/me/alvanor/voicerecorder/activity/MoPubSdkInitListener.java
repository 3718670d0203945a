/*
 * Waits for the MoPub SDK to finish initializing, logs it, then has the RecordFileActivity it was
 * built with load its ads through the static loadAds.
 */
package me.alvanor.voicerecorder.activity;

import com.mopub.common.SdkInitializationListener;

import unnamed.DebugLog;

final class MoPubSdkInitListener implements SdkInitializationListener {
    final RecordFileActivity activity;

    @Override
    public final void onInitializationFinished() {
        DebugLog.log("onInitializationFinished", new Object[0]);
        RecordFileActivity.loadAds(this.activity);
    }

    MoPubSdkInitListener(RecordFileActivity receiver) {
        this.activity = receiver;
    }
}
