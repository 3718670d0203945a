package com.applovin.mediation;

/** Stand-in for AppLovin MAX's ad: none is ever loaded. */
public interface MaxAd {
}
