/*
 * Holds the parameters for a plain mediation request, and builds them by delegating to the
 * MediationAdapterParams constructor.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class PlainMediationRequest extends MediationAdapterParams
{
	public PlainMediationRequest(Context context, String name, Bundle bundle1, Bundle bundle2, boolean v, Location location, int gender, int ck, String hkvstatus, String hkvvalue)
	{
		// Each argument is forwarded unchanged, in the same order as the base constructor declares
		// it.
		super(context, name, bundle1, bundle2, v, location, gender, ck, hkvstatus, hkvvalue);
	}
}
