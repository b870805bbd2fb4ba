// Stand-in for Google Play Billing's BillingClient (billing 2.x/3.x API; not served). It answers
// unpaid: setup succeeds, the SKUs are listed, no purchase exists and a purchase flow ends as
// cancelled by the user. Only a test's own call to setTestPurchases() makes SKUs purchased.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {
    private static List<String> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the SKUs that count as purchased from now on. */
    public static void setTestPurchases(String... skus) {
        testPurchases = new ArrayList<>(Arrays.asList(skus));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup is posted to the main looper and always reports OK, and onBillingServiceDisconnected
     * is never called; Google Play Billing can fail setup or lose the service.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> details = new ArrayList<>();
                for (String sku : params.skus) {
                    details.add(new SkuDetails(sku));
                }
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * skuType is ignored: the same marked SKUs come back for in-app and subscription queries,
     * while Play Billing lists only purchases of the asked type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : testPurchases) {
            purchases.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * No purchase screen is shown and the activity goes unused; the call itself always returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String sku = params.skuDetails == null ? null : params.skuDetails.getSku();
                if (testPurchases.contains(sku)) {
                    List<Purchase> bought = new ArrayList<>();
                    bought.add(new Purchase(sku));
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }
}
