/*
 * Deprecated, empty interface for legacy interstitial listeners with no methods.
 */
package com.google.android.gms.ads.mediation.customevent;

@Deprecated
public interface LegacyInterstitialListener {}
