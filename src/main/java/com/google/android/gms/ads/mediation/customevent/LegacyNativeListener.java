/*
 * Deprecated, empty interface for legacy native listeners with no methods.
 */
package com.google.android.gms.ads.mediation.customevent;

@Deprecated
public interface LegacyNativeListener {}
