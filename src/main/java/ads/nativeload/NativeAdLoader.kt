package ads.nativeload

import android.content.Context
import app.config.AppInfo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Loads ads
 */
class NativeAdLoader(
    private val callback: NativeAdCallback
) {
    /**
     * Built lazily on the first request and reused afterwards, so every later load goes through
     * the same loader and callback.
     */
    private var adLoader: AdLoader? = null
    /**
     * Zero means no request has been made yet, so the first loadIfStale call always passes the
     * staleness check.
     */
    private var lastRequestTime: Long = 0

    private fun buildAdLoader(context: Context) {
        adLoader = AdLoader.Builder(context, context.resources.getString(AppInfo.appVariant))
            .forUnifiedNativeAd { ad ->
                println("native content ad loaded")
                callback.onAdLoaded(ad)
            }
            .withAdListener(NativeAdListener())
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                    .setRequestMultipleImages(false)
                    .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                    .build()
            )
            .build()
    }

    /**
     * Requests a native ad
     */
    private fun requestAd(context: Context) {

        if (adLoader == null) {
            buildAdLoader(context)
        }

        // Safe to force-unwrap: the branch above guarantees the loader was built before this
        // point.
        adLoader!!.loadAd(AdRequest.Builder().build())

        // updating lastRequestTime here as we are making ad request here now
        lastRequestTime = System.currentTimeMillis()
    }

    /**
     * Loads the ad only if the time since the last request is greater than the given number of seconds
     */
    fun loadIfStale(context: Context, second: Int) {
        // Example: second = 30 and the last request was 20 seconds ago, so now minus 30000 is
        // still before lastRequestTime and nothing is requested. The time is stamped when a
        // request starts, not when it succeeds, so a failed load still waits out the full
        // interval.
        if (System.currentTimeMillis() - (second * 1000) > lastRequestTime) {

            // update the request time here when we are actually making request
            requestAd(context)
        }
    }

    /**
     * Only logs failures; the callback is never told about them.
     */
    internal class NativeAdListener : AdListener() {

        override fun onAdFailedToLoad(errorCode: Int) {
            println("Native ad load failed with error code " + errorCode)
        }
    }
}
