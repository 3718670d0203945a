/*
 * Native listener implementing the deprecated LegacyNativeListener interface; it declares no
 * fields and no callback methods.
 */
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.NativeMediationListener;

final class AdapterNativeListener implements LegacyNativeListener {

  public AdapterNativeListener(
      CustomEventAdapter customEventAdapter,
      NativeMediationListener mediationNativeListener) {}
}
