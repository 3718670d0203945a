/*
 * Deprecated, empty interface for legacy ad listeners with no methods.
 */
package com.google.android.gms.ads.mediation.customevent;

@Deprecated
public interface LegacyAdListener {}
