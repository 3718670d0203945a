/*
 * Contract for objects initialised by being handed an Android Context.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface Initializable
{
	void initialize(Context context);
}
