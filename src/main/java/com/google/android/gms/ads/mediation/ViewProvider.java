/*
 * Exposes the Android View that displays an ad through one getter.
 */
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface ViewProvider
{
	View getAdView();
}
