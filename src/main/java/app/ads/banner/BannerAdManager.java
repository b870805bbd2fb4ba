/*
 * Builds a banner ad view, loads an ad into it and adds it to a LinearLayout the caller supplies.
 * If the layout already holds a banner with the fixed view id, that banner is reused instead. The
 * constructor initializes MobileAds with the app id resource, so it must run before attachAd.
 * attachAd creates the view through createAdView and addAdToLayout only when no banner is found.
 * The banner starts invisible, and the listener shows it once an ad loads; destroyAd releases it.
 */
package app.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.config.AppInfo;

import java.lang.ref.WeakReference;

public class BannerAdManager {
    /**
     * Held weakly so the manager does not keep the activity alive, but createAdView dereferences
     * it, so the activity must still be reachable when attachAd runs.
     */
    private WeakReference<Activity> activityRef;
    private AdView adView;
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The banner stays invisible until this callback, so a failed load leaves a hidden,
            // empty view.
            adView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    public BannerAdManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
        MobileAds.initialize(activityRef.get().getApplicationContext(), activityRef.get().getString(AppInfo.appId));
    }

    private void addAdToLayout(LinearLayout adViewLayout) {
        RelativeLayout.LayoutParams params = createAdLayoutParams();
        adViewLayout.addView(adView, params);
    }

    private void createAdView() {
        adView = new AdView(activityRef.get());
        // attachAd looks the banner up by this same id, so both values must match or each call
        // adds another banner.
        adView.setId(123455);
        adView.setAdListener(adListener);
        adView.setAdUnitId(activityRef.get().getResources().getString(AppInfo.appType));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setVisibility(View.INVISIBLE);

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    public void destroyAd() {
        if(adView != null) {
            // Detached first because onAdLoaded dereferences adView, which is null once this
            // method finishes.
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    public void attachAd(LinearLayout view) {
        adView = view.findViewById(123455);

        if (adView == null) {
            createAdView();
            addAdToLayout(view);
        }
    }

    public RelativeLayout.LayoutParams createAdLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }
}
