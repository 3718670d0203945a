/*
 * Deprecated native request spec that adds image, template, video and option queries to the
 * targeting values of MediationTargeting.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdInfo;

import java.util.Map;

@Deprecated
public interface LegacyNativeMediationSpec extends MediationTargeting
{
	boolean isCustomImageRequired();
	/**
	 * Returns a raw Map, so callers must cast its keys and values themselves.
	 */
	Map getCustomTemplates();
	boolean isVideoRequested();
	@Deprecated
	NativeAdOptions getNativeAdOptions();
	public NativeAdInfo getNativeAdInfo();
}
