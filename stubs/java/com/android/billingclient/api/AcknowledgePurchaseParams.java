// Stand-in for Google Play Billing's AcknowledgePurchaseParams (billing 2.x/3.x API; not served).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The token is dropped here. In Play Billing the params carry it, and it names the
         * purchase to acknowledge.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
