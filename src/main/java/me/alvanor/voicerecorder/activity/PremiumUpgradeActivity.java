/*
 * Sells premium subscriptions and a one-time lifetime unlock through BillingHelper, and records
 * ownership as flags in Preferences. initViews wires the close and plan buttons and a billing
 * callback; purchase updates set the upgrade flags and post an UpgradeEvent, while a billing error
 * calls refreshPrices. refreshPrices loads subscription prices and, only after that query
 * succeeds, the lifetime price. Each plan button goes through purchasePlan, which, like
 * refreshPrices, does nothing until the helper reports a setup response code of zero or more. The
 * discount intent extra decides which one-year SKU is priced and bought.
 */
package me.alvanor.voicerecorder.activity;

import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.view.MessagePopupView;

import org.greenrobot.eventbus.EventBus;

import unnamed.CheckUtils;
import unnamed.UpgradeEvent;
import unnamed.Preferences;
import unnamed.ToastHelper;
import unnamed.Logger;
import unnamed.BillingHelper;

public class PremiumUpgradeActivity extends BaseActivity {

    private static String oneMonthSku = "premium_for_one_month2";
    private static String sixMonthsSku = "premium_for_six_months";
    private static String oneYearSku = "premium_for_one_year2";
    private static String oneYearDiscountSku = "premium_for_one_year_discount2";
    private static String lifetimeSku = "premium_for_lifetime";
    /**
     * Created in initViews and released in onDestroy.
     */
    private BillingHelper billingHelper;
    /**
     * Read once from the intent; it picks oneYearDiscountSku over oneYearSku both for the price
     * query and for the one-year button (plan code 3 instead of 2).
     */
    private boolean discount;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_premium_upgrade;
    }

    @Override
    public void initViews() {
        // close
        findViewById(R.id.premium_main_close).setOnClickListener(view -> finish());
        discount = getIntent().getBooleanExtra("extra_discount", false);
        if (discount) {
            ((TextView)findViewById(R.id.one_year_btn)).setText(getString(R.string.one_year_discount));
            ((TextView)findViewById(R.id.one_year_discount_price_percent)).setText("-75%");
        }
        billingHelper = new BillingHelper(this, new BillingHelper.BillingCallbacks() {
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                Logger.debug("purchases: " + purchases);
                boolean isVip = false;
                boolean lifetimeSKU = false;
                for (Purchase purchase : purchases) {
                    // State 1 is PURCHASED in the billing library, so pending purchases neither
                    // grant premium nor the lifetime flag.
                    if (1 == purchase.getPurchaseState()) {
                        for (String sku : purchase.getSkus()) {
                            if (lifetimeSku.equals(sku)) {
                                lifetimeSKU = true;
                            }
                        }
                        // Any purchased item grants premium, whatever its SKU; only the lifetime
                        // SKU also sets lifetimeSKU.
                        isVip = true;
                    }
                }
                Logger.info("isVip: " + isVip);
                // The first branch handles a user not yet upgraded. The second lets an already
                // upgraded subscriber who now owns the lifetime SKU get the lifetime flag, and
                // posts the event again. Example: upgrade_user2 true, premium_lifetime false,
                // lifetime purchased: the first branch is skipped and the second runs. Once both
                // flags are true, repeated updates match neither branch.
                if (isVip && !Preferences.getBoolean("upgrade_user2", false)) {
                    if (lifetimeSKU) {
                        Preferences.putBoolean("premium_lifetime", true);
                    }
                    markUpgraded();
                } else if (isVip && lifetimeSKU && !Preferences.getBoolean("premium_lifetime", false)) {
                    Preferences.putBoolean("premium_lifetime", true);
                    markUpgraded();
                }
            }


            @Override
            public void onBillingError() {
                Logger.trace();
                // Reloads prices; refreshPrices returns silently if setup has not reported a code
                // yet.
                refreshPrices();
            }
        });

        findViewById(R.id.one_month_btn).setOnClickListener(view -> {
            // Lifetime owners get a toast instead of a purchase flow; the same guard precedes each
            // plan button.
            if (Preferences.getBoolean("premium_lifetime", false)) {
                ToastHelper.show(R.string.msg_purchase_already_completed);
                return;
            }

            // Drops rapid repeat taps so only one purchase query is started.
            if (CheckUtils.isFastClick()) {
                return;
            }
            purchasePlan(0);
        });

        findViewById(R.id.six_month_btn).setOnClickListener(view -> {
            if (Preferences.getBoolean("premium_lifetime", false)) {
                ToastHelper.show(R.string.msg_purchase_already_completed);
                return;
            }

            if (CheckUtils.isFastClick()) {
                return;
            }
            purchasePlan(1);
        });

        findViewById(R.id.one_year_btn).setOnClickListener(view -> {
            if (Preferences.getBoolean("premium_lifetime", false)) {
                ToastHelper.show(R.string.msg_purchase_already_completed);
                return;
            }

            if (CheckUtils.isFastClick()) {
                return;
            }
            // Plan codes must match the switch in startPurchase: 2 for the normal year SKU, 3 for
            // the discounted one.
            purchasePlan(discount ? 3 : 2);
        });

        findViewById(R.id.life_time_price).setOnClickListener(view -> {
            if (Preferences.getBoolean("premium_lifetime", false)) {
                ToastHelper.show(R.string.msg_purchase_already_completed);
                return;
            }

            if (CheckUtils.isFastClick()) {
                return;
            }
            // Code 5 is the lifetime plan; startPurchase sends it as "inapp" because it is not
            // below 5.
            purchasePlan(5);
        });
    }

    @Override
    public void onDestroy() {
        Logger.debug("Destroying helper.");
        if (billingHelper != null) {
            // Released before super.onDestroy so the billing connection does not outlive the
            // activity.
            billingHelper.destroy();
        }
        super.onDestroy();
    }

    private void showErrorDialog() {
        // Shown when a price query returns no details or a purchase query fails.
        MessagePopupView.PopupBuilder builder = new MessagePopupView.PopupBuilder(this);
        builder.setTitle(R.string.popup_title_error);
        builder.setMessage(R.string.msg_get_price_failed);
        builder.setConfirmButton(R.string.exit, null);
        builder.build().show();
    }

    private void loadSubscriptionPrices() {
        List<String> skuList = new ArrayList<>();
        skuList.add(oneMonthSku);
        skuList.add(sixMonthsSku);
        if (discount) {
            skuList.add(oneYearDiscountSku);
        } else {
            skuList.add(oneYearSku);
        }
        // A non-zero response code (zero means OK in the billing library) is only logged, and an
        // empty list shows the error dialog. Either way the lifetime price is not queried, because
        // loadLifetimePrice is chained only from the success path.
        billingHelper.querySkuDetails("subs", skuList,
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    if (billingResult.getResponseCode() != 0) {
                        Logger.error("Unsuccessful query for type: " + "subs" +
                                ". Error code: " + billingResult.getResponseCode());
                    } else if (null == skuDetailsList || skuDetailsList.size() <= 0) {
                        showErrorDialog();
                    } else {
                        Logger.debug("skuDetailsList" + skuDetailsList);
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            String price = skuDetails.getPrice();
                            // Each SKU's price goes to its own button; both one-year SKUs write to
                            // the same button, and unknown SKUs are ignored.
                            if (oneMonthSku.equals(sku)) {
                                ((TextView) findViewById(R.id.one_month_btn)).setText(getString(R.string.subscription_per_month, price));
                            } else if (sixMonthsSku.equals(sku)) {
                                ((TextView) findViewById(R.id.six_month_btn)).setText(getString(R.string.subscription_per_six_month, price));
                            } else if (oneYearSku.equals(sku) || oneYearDiscountSku.equals(sku)) {
                                ((TextView) findViewById(R.id.one_year_btn)).setText(getString(R.string.subscription_per_year, price));
                            }
                        }
                        loadLifetimePrice();
                    }
                });
    }

    private void loadLifetimePrice() {
        List<String> skuList = new ArrayList<>();
        skuList.add(lifetimeSku);
        billingHelper.querySkuDetails("inapp", skuList,
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    if (isFinishing()) {
                        return;
                    }
                    if (billingResult.getResponseCode() != 0) {
                        Logger.error("Unsuccessful query for type: " + "inapp".toLowerCase() +
                                ". Error code: " + billingResult.getResponseCode());
                    } else if (null == skuDetailsList || skuDetailsList.size() <= 0) {
                        showErrorDialog();
                    } else {
                        Logger.debug("skuDetailsList" + skuDetailsList);
                        // Only the first returned entry is used, and only if it is the lifetime
                        // SKU.
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        if (lifetimeSku.equals(sku)) {
                            ((TextView) findViewById(R.id.life_time_price)).setText(getString(R.string.buy_pay_once, price));
                        }
                    }
                });
    }

    private void startPurchase(int planType) {
        List<String> skuList = new ArrayList<>();

        // Codes not listed, such as 4, leave the list empty; the query is still sent, typed as
        // "subs".
        switch (planType) {
            case 0:
                skuList.add(oneMonthSku);
                break;
            case 1:
                skuList.add(sixMonthsSku);
                break;
            case 2:
                skuList.add(oneYearSku);
                break;
            case 3:
                skuList.add(oneYearDiscountSku);
                break;
            case 5:
                skuList.add(lifetimeSku);
                break;
        }

        // Example: plan 3 gives "subs", plan 5 gives "inapp".
        String purchaseType = planType < 5 ? "subs" : "inapp";
        billingHelper.querySkuDetails(purchaseType, skuList,
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    if (billingResult.getResponseCode() != 0) {
                        Logger.error("Unsuccessful query for type: " + purchaseType +
                                ". Error code: " + billingResult.getResponseCode());
                        showErrorDialog();
                    } else if (null != skuDetailsList && skuDetailsList.size() > 0) {
                        Logger.debug("skuDetailsList.size(): " + skuDetailsList.size());
                        // Only the first result is launched; an OK response with an empty list
                        // does nothing.
                        billingHelper.launchPurchaseFlow(skuDetailsList.get(0));
                    }
                });
    }

    private void markUpgraded() {
        // This flag gates the first branch of onPurchasesUpdated, so later updates do not repeat
        // the upgrade.
        Preferences.putBoolean("upgrade_user2", true);
        EventBus.getDefault().post(new UpgradeEvent());
    }


    public void purchasePlan(int upgradeOption) {
        // A code below zero means setup has not reported yet; the purchase request is then dropped
        // with no feedback.
        if (null != billingHelper && billingHelper.getSetupResponseCode() > -1) {
            startPurchase(upgradeOption);
        }
    }

    public void refreshPrices() {
        if (null != billingHelper && billingHelper.getSetupResponseCode() > -1) {
            loadSubscriptionPrices();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
