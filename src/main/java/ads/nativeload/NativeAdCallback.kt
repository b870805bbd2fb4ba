package ads.nativeload

import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Notified whenever the native ad is loaded
 */
interface NativeAdCallback {
    /**
     * Called when a native ad has loaded
     */
    fun onAdLoaded(ad: UnifiedNativeAd)
}
