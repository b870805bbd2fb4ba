// Stand-in for Google Mobile Ads' UnifiedNativeAdView (pre-20 API; not served): a plain container;
// the asset views and the ad are not used.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    /**
     * Ignored here; the real view registers the ad for its asset views.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
