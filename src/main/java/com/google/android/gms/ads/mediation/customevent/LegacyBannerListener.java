/*
 * Deprecated, empty interface for legacy banner listeners with no methods.
 */
package com.google.android.gms.ads.mediation.customevent;

@Deprecated
public interface LegacyBannerListener {}
