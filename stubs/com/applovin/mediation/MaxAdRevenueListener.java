package com.applovin.mediation;

/** Stand-in for AppLovin MAX's revenue callback. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
