package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin's SDK settings (ad services are not rebuilt): kept, never used. */
public class AppLovinSdkSettings {
    private boolean muted;
    private boolean verboseLogging;

    public AppLovinSdkSettings(Context context) {
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
