/*
 * Banner listener implementing the deprecated LegacyBannerListener interface; it declares no
 * fields and no callback methods.
 */
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.BannerMediationListener;

final class AdapterBannerListener implements LegacyBannerListener {

  public AdapterBannerListener(
      CustomEventAdapter customEventAdapter,
      BannerMediationListener mediationBannerListener) {}
}
