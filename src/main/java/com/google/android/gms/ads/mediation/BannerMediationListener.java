/*
 * Callbacks through which a banner mediation adapter reports its ad's lifecycle, each naming the
 * adapter that raised the event.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

@Deprecated
public interface BannerMediationListener
{
	void onAdLoaded(MediationBannerAdapter adapter, String bodyhex, String entityuuid);
	void onAdClicked(MediationBannerAdapter adapter);
	void onAdOpened(MediationBannerAdapter adapter);
	void onAdClosed(MediationBannerAdapter adapter);
	/**
	 * A load failure is reported here as an AdError instead of through onAdLoaded.
	 */
	void onAdFailedToLoad(MediationBannerAdapter adapter, AdError error);
	void onAdLeftApplication(MediationBannerAdapter adapter);
}
