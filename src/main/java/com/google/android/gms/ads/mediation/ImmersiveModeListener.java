/*
 * Receives a boolean each time the immersive mode state is reported as updated.
 */
package com.google.android.gms.ads.mediation;

public interface ImmersiveModeListener
{
	void onImmersiveModeUpdated(boolean v);
}
