/*
 * Keeps the extras Bundle passed alongside an AdRequest, storing it by reference.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class MediationExtras
{
	private final Bundle extras;

	public MediationExtras(AdRequest adRequest, Bundle extras)
	{
		this.extras = extras;
	}
}
