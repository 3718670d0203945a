/*
 * Deprecated callbacks a native mediation adapter uses to report loading, failure, opening,
 * closing, clicks, leaving the application and impressions.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

@Deprecated
public interface NativeMediationListener
{
	void onAdLoaded(MediationNativeAdapter adapter);
	/**
	 * This overload also delivers the NativeAdMapper that holds the loaded ad's assets.
	 */
	void onAdLoaded(MediationNativeAdapter adapter, NativeAdMapper mapper);
	/**
	 * Failure here carries a custom template ad and a message string rather than an AdError.
	 */
	void onAdFailedToLoad(MediationNativeAdapter adapter, NativeCustomTemplateAd ad, String message);
	void onAdOpened(MediationNativeAdapter adapter);
	void onAdClosed(MediationNativeAdapter adapter);
	void onAdClicked(MediationNativeAdapter adapter, NativeCustomTemplateAd ad);
	void onAdLeftApplication(MediationNativeAdapter adapter, AdError error);
	void onAdImpression(MediationNativeAdapter adapter);
}
