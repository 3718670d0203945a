/*
 * Interstitial listener implementing LegacyInterstitialListener; its constructor accepts two
 * CustomEventAdapter arguments and an InterstitialMediationListener, and the class declares no
 * fields.
 */
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.InterstitialMediationListener;

final class AdapterInterstitialListener implements LegacyInterstitialListener {

  public AdapterInterstitialListener(
      CustomEventAdapter customEventAdapter,
      CustomEventAdapter customEventAdapter2,
      InterstitialMediationListener mediationInterstitialListener) {}
}
