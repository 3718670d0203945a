/*
 * The constructor builds the client and starts the connection at once. When setup finishes, the
 * response code is stored; on success the owned in-app and subscription purchases are merged and
 * passed on, and onBillingError is called after every setup either way. Later purchases arrive
 * through the client's update listener, and the other methods pass straight to the client.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's link to Play Billing: connects, reports the owned purchases, queries product details
 * and starts a purchase.
 */
public class BillingHelper {

    public interface BillingCallbacks {
        /** The owned purchases, after the connection is set up and after each purchase. */
        void onPurchasesUpdated(List<Purchase> purchases);

        /** The connection setup has finished, with or without an error ({@link #getSetupResponseCode()}). */
        void onBillingError();
    }

    private final Activity activity;
    private final BillingClient client;
    /**
     * -1 until setup finishes and again after a disconnect; otherwise the last setup response
     * code.
     */
    private int setupResponseCode = -1;

    public BillingHelper(Activity activity, BillingCallbacks callbacks) {
        this.activity = activity;
        client = BillingClient.newBuilder(activity).setListener((result, purchases) -> {
            // Only successful updates with a non-null list reach the callbacks; any other result
            // is dropped.
            if (result.getResponseCode() == BillingClient.OK && purchases != null) {
                callbacks.onPurchasesUpdated(purchases);
            }
        }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                setupResponseCode = result.getResponseCode();
                if (setupResponseCode == BillingClient.OK) {
                    // Both product types go into one list, so the callback sees every owned
                    // purchase in one call.
                    List<Purchase> purchases = new ArrayList<>(client.queryPurchases("inapp"));
                    purchases.addAll(client.queryPurchases("subs"));
                    callbacks.onPurchasesUpdated(purchases);
                }
                // Runs on every setup finish, success included, after onPurchasesUpdated; callers
                // tell the cases apart through getSetupResponseCode.
                callbacks.onBillingError();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing here reconnects; the code stays -1 until another setup finishes.
                setupResponseCode = -1;
            }
        });
    }

    public void querySkuDetails(String type, List<String> skus, SkuDetailsResponseListener listener) {
        client.querySkuDetailsAsync(type, skus, listener);
    }

    public void launchPurchaseFlow(SkuDetails skuDetails) {
        client.launchBillingFlow(activity, skuDetails);
    }

    public int getSetupResponseCode() {
        return setupResponseCode;
    }

    public void destroy() {
        client.endConnection();
    }
}
