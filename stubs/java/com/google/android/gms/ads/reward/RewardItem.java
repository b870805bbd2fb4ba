// Stand-in for Google Mobile Ads' RewardItem (pre-20 API; not served): the code reads nothing from it.
package com.google.android.gms.ads.reward;

/**
 * The real RewardItem has getType() and getAmount(); this one has no methods.
 */
public interface RewardItem {
}
