/*
 * Holds one NativeAdView in a public final field set by the constructor.
 */
package com.google.android.gms.ads.nativead;

public final class NativeAdViewHolder {
    public final NativeAdView nativeAdView;

    public NativeAdViewHolder(final NativeAdView v) {
        this.nativeAdView = v;
    }
}
