/*
 * Deprecated callbacks an interstitial mediation adapter uses to report loading, opening, closing,
 * failing and leaving the application.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

@Deprecated
public interface InterstitialMediationListener
{
	/**
	 * This deprecated variant passes an extra int beside the adapter.
	 */
	@Deprecated	
	void onAdLeftApplication(MediationInterstitialAdapter adapter, int gender);
	
	void onAdLoaded(MediationInterstitialAdapter adapter);
	void onAdOpened(MediationInterstitialAdapter adapter);
	void onAdClosed(MediationInterstitialAdapter adapter);
	void onAdFailedToLoad(MediationInterstitialAdapter adapter, AdError error);
}
