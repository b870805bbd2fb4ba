// Stand-in for Google Mobile Ads' UnifiedNativeAd (pre-20 API; not served): a placeholder ad
// with fixed texts.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    /**
     * Both texts are fixed here; a real ad returns its own.
     */
    public String getHeadline() {
        return "Test Ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
