/*
 * Generic load callback whose one declared method reports a failed load as an AdError.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT>
{
	void onFailure(AdError error);
}
