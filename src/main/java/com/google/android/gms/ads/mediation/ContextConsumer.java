/*
 * Single-method contract for types that set themselves up from an Android Context.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface ContextConsumer
{
	void initialize(Context context);
}
