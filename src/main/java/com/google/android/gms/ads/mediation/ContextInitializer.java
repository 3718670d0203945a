/*
 * Single-method contract for objects prepared by receiving an Android Context.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface ContextInitializer
{
	void initialize(Context context);
}
