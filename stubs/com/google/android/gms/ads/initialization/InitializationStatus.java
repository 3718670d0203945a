package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' initialisation status: no adapters. */
public final class InitializationStatus {
}
