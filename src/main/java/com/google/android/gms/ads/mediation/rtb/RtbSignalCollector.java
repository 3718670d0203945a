/*
 * Holds the network extras Bundle given at construction in one final field; the other constructor
 * arguments are accepted but not stored.
 */
package com.google.android.gms.ads.mediation.rtb;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.Wwwwwwwwwwwwwwwwwwwwwwwwwwww;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

public class RtbSignalCollector {
    private final Bundle signalBundle;

    public RtbSignalCollector(Context context, List<MediationConfiguration> adConfigurations, Bundle networkExtras, Wwwwwwwwwwwwwwwwwwwwwwwwwwww callback) {
        // Assignment keeps a reference to the caller's Bundle, not a copy.
        this.signalBundle = networkExtras;
    }
}
