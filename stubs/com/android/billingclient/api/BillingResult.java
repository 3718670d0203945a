package com.android.billingclient.api;

/** Stand-in for Play Billing's result: a response code (0 is OK). */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
