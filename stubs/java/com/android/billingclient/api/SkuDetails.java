// Stand-in for Google Play Billing's SkuDetails (billing 2.x/3.x API; not served).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
