package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's product-details callback. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
