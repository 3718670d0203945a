/*
 * Holds the parameters for a mediated ad request that also carries an AdSize, and builds them by
 * delegating to the MediationAdapterParams constructor.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AdSizeMediationRequest extends MediationAdapterParams
{
	public AdSizeMediationRequest(Context context, String name, Bundle bundle1, Bundle bundle2, boolean v, Location location, int gender, int ck, String hkvstatus, AdSize adSize, String hkvvalue)
	{
		// Arguments pass through in the order the base constructor declares them.
		super(context, name, bundle1, bundle2, v, location, gender, ck, hkvstatus, hkvvalue);
	}
}
