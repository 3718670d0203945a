/*
 * Supplies the internal client VideoController for an ad through one getter.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.internal.client.VideoController;

public interface VideoControllerProvider
{
	VideoController getVideoController();
}
