/*
 * Base class for mediation request parameters; it keeps the two Bundle arguments given at
 * construction as final fields.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MediationAdapterParams
{
	/**
	 * Both Bundles are stored by reference rather than copied, so later changes made through the
	 * caller's Bundle objects show here.
	 */
	private final Bundle firstBundle;
	private final Bundle secondBundle;

	public MediationAdapterParams(Context context, String name, Bundle bundle1, Bundle bundle2, boolean v, Location location, int gender, int ck, String hkvstatus, String hkvvalue)
	{
		this.firstBundle = bundle1;
		this.secondBundle = bundle2;
	}
}
