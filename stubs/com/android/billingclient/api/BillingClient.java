package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client (billing services are not rebuilt). It answers as a store
 * would for a user who has paid for nothing: it connects, owns no purchases, offers no product
 * details and completes no purchase. Only a test's own call to {@link #setOwnedPurchasesForTest}
 * makes it report owned purchases.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;

    private static List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchases the store reports as owned from now on. */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        ownedPurchases = new ArrayList<>(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Connects as the store does, answering later on the main thread. */
    public void startConnection(BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    /** Owned purchases of a type ("inapp" or "subs"). */
    public List<Purchase> queryPurchases(String type) {
        return new ArrayList<>(ownedPurchases);
    }

    /** No product details are offered. */
    public void querySkuDetailsAsync(String type, List<String> skus, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(new BillingResult(OK), new ArrayList<>());
    }

    /** A purchase never completes. */
    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingResult result = new BillingResult(ITEM_UNAVAILABLE);
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public void endConnection() {
    }
}
