/*
 * Pause, resume and destroy hooks for a deprecated adapter's lifecycle.
 */
package com.google.android.gms.ads.mediation;

@Deprecated
public interface MediationAdapterLifecycle
{
	void onPause();
	void onDestroy();
	void onResume();
}
