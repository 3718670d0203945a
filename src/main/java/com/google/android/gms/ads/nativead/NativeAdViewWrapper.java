/*
 * Wraps one NativeAdView in a public final field that is assigned once, in the constructor.
 */
package com.google.android.gms.ads.nativead;

/**
 * Holds a {@link NativeAdView} object.
 */
public final class NativeAdViewWrapper {
    public final NativeAdView nativeAdView;

    public NativeAdViewWrapper(final NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }
}
