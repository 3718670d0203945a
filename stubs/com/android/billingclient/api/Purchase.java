package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's purchase: its state and the products it holds. */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final int purchaseState;
    private final List<String> skus;

    public Purchase(int purchaseState, List<String> skus) {
        this.purchaseState = purchaseState;
        this.skus = skus;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getSkus() {
        return skus;
    }
}
