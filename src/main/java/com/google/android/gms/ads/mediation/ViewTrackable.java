/*
 * A ViewProvider that also reports whether its ad view can be tracked.
 */
package com.google.android.gms.ads.mediation;

public interface ViewTrackable extends ViewProvider
{
	boolean isViewTrackable();
}
