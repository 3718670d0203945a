/*
 * Holds the parameters for a native mediation request: the shared arguments go to
 * MediationAdapterParams, and the final creator argument is kept as well.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbee;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NativeMediationRequest extends MediationAdapterParams
{
	/**
	 * The creator is final, so it is set once in the constructor and never replaced.
	 */
	private final zzbee creator;

	public NativeMediationRequest(Context context, String name, Bundle bundle1, Bundle bundle2, boolean v, Location location, int gender, int ck, String hkvstatus, String hkvvalue, zzbee creator)
	{
		super(context, name, bundle1, bundle2, v, location, gender, ck, hkvstatus, hkvvalue);
		// The creator is kept beside the base fields and is not passed to the super constructor.
		this.creator = creator;
	}
}
