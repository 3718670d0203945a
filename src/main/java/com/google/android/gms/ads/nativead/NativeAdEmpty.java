package com.google.android.gms.ads.nativead;

/**
 * Marker argument type of the package-private {@link NativeAdOptions} constructor.
 */
public final class NativeAdEmpty {}
