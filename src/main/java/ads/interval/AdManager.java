/*
 * Shows a bottom-centred banner and interval-driven interstitial ads for one placement, reporting
 * banner load results and interstitial open and close events to a Callback2 and logging clicks
 * through Analytics. The constructor initialises the ads library and calls configure, which sets
 * the countdown length, the start delay and the action interval. attachBanner must then run to
 * create the banner and the interstitial. Each onAction counts a user action, restarts any running
 * countdown and, when an ad is due by time or by action count, starts a countdown whose end shows
 * the interstitial.
 */
package ads.interval;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.config.AppInfo;
import app.main.MainController;
import app.remote2.Analytics;
import app.remote2.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;

public class AdManager {
    /**
     * Held weakly, so this manager does not keep the activity from being collected; get() returns
     * null once it has been.
     */
    private WeakReference<Activity> activityRef;
    private Callback2 callback;
    private InterstitialAd interstitialAd;
    private CountDownTimer timer;
    private AdView bannerView;
    /**
     * Counts countdowns started for an interstitial; while above zero, isAdDue reports false, so
     * the time-based path cannot schedule another.
     */
    private int pendingLoads = 0;
    private long lastAdTime;
    /**
     * timerLength is the length passed to AppUtils.createTimer, actionInterval is the number of
     * actions between interstitials with 0 turning that path off, and startDelay is in
     * milliseconds.
     */
    private int timerLength, actionCount, actionInterval, startDelay;
    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            callback.onBannerState(false);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Analytics.logEvent2(activityRef.get(), "banner_ad_clicked", Analytics.remoteTypeBundle(placementId));
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            callback.onBannerState(true);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    private final String placementId;
    private IntervalCalculator configProvider;

    public AdManager(Activity mainActivity, Callback2 callback, String placementId) {
        this.placementId = placementId;
        activityRef = new WeakReference<>(mainActivity);
        MobileAds.initialize(activityRef.get().getApplicationContext(), activityRef.get().getString(AppInfo.appId));
        AdSize adSize = AdSize.SMART_BANNER;
        configProvider = new IntervalCalculator();
        this.callback = callback;
        configure(placementId, false);
    }

    // ─── Banner ─────────────────────────────────────────────────
    private void addBannerView(LinearLayout mainContainer) {
        RelativeLayout.LayoutParams bannerParams = createBannerParams();
        mainContainer.addView(bannerView, bannerParams);
    }

    /**
     * True only with no countdown pending and more than startDelay ms since configure; e.g.
     * startDelay 30000 with configure 40 s ago gives true.
     */
    private boolean isAdDue() {
        if(pendingLoads > 0) return false;
        return System.currentTimeMillis() - lastAdTime > startDelay;
    }

    // ─── Interstitial ───────────────────────────────────────────
    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(activityRef.get());
        interstitialAd.setAdUnitId(activityRef.get().getResources().getString(AppInfo.appRegion));
        interstitialAd.setAdListener(new AdListener() {

            // Requests the next interstitial before telling the callback, so a new ad is loading
            // while the host reacts to the close.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadInterstitial();
                callback.onInterstitialClosed();
                Log.i("bug", "onAdClosed: ");

            }


            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Analytics.logEvent2(activityRef.get(), "inter_ad_clicked", Analytics.remoteTypeBundle(placementId));
            }

            @Override
            public void onAdOpened() {
                callback.onInterstitialOpened();
                super.onAdOpened();
            }
        });

        loadInterstitial();
    }

    // ─── Setup ──────────────────────────────────────────────────
    private void setupBanner() {
        // The fixed id 12345 is what attachBanner looks up to reuse an existing banner instead of
        // adding a second one.
        bannerView = new AdView(activityRef.get());
        bannerView.setId(12345);
        bannerView.setAdListener(bannerListener);
        bannerView.setAdUnitId(activityRef.get().getResources().getString(AppInfo.appType));
        bannerView.setAdSize(AdSize.SMART_BANNER);
        // Starts invisible and begins loading at once; the outcome reaches the host through
        // onBannerState.
        bannerView.setVisibility(View.INVISIBLE);

        AdRequest adRequestBanner = new AdRequest.Builder()
                .build();

        bannerView.loadAd(adRequestBanner);
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    // ─── Timer ──────────────────────────────────────────────────
    private void cancelTimer() {
        // Does nothing when no countdown is running; otherwise the running one is dropped and a
        // new full-length one starts, so each action pushes the interstitial back.
        if (timer == null) return;
        timer.cancel();
        startTimer();
    }

    private void startTimer() {
        timer = AppUtils.createTimer(timerLength, timerLength, new AppUtils.TimerListener() {
            @Override
            public void onFinish2() {
                if (interstitialAd != null) interstitialAd.show();
                // Clearing the reference makes a later cancelTimer a no-op until another countdown
                // starts.
                timer = null;
            }

            @Override
            public void onTick2(long seconds) {
            }
        });
        timer.start();
    }

    private void maybeShowInterstitial() {
        // Time-based path: schedules a countdown and resets actionCount so the count-based path
        // starts over.
        if(isAdDue()) {
            pendingLoads++;
            startTimer();
            actionCount = 0;
        } else {
            if(actionCount != 0 && actionInterval != 0) {
                // Count-based path: with actionInterval 5, counts 5 and 10 schedule a countdown,
                // but only when an interstitial is already loaded; this needs interstitialAd to
                // exist, so attachBanner must have run.
                if(actionCount % actionInterval == 0) {
                    if (interstitialAd.isLoaded()) {
                        pendingLoads++;
                        startTimer();
                    }
                }
            }
        }
    }

    // ─── Public API ─────────────────────────────────────────────
    public void addActions(int amount){
        // Only adds to the count; whether an ad is due is checked on the next onAction.
        actionCount += amount;
    }

    public void destroyAds(RelativeLayout mainContainer) {
        mainContainer.removeView(bannerView);
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAd == null) return;
        interstitialAd.setAdListener(null);
        interstitialAd = null;
    }

    public AdView getBannerView(){
        return bannerView;
    }

    public void attachBanner(LinearLayout layout) {
        // Reuses a banner already in the layout under id 12345, otherwise builds and adds one; the
        // interstitial is set up on every call.
        bannerView = layout.findViewById(12345);
        if (bannerView == null) {
            setupBanner();
            addBannerView(layout);
        }
        setupInterstitial();
        loadInterstitial();
    }

    public void onAction() {
        actionCount++;
        cancelTimer();
        maybeShowInterstitial();
    }

    public RelativeLayout.LayoutParams createBannerParams(){
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return bannerParams;
    }

    public void configure(String placementId, boolean refresh){
        // Resetting lastAdTime restarts the startDelay window, and timerLength is redrawn from the
        // config's index and order values on each call.
        lastAdTime = System.currentTimeMillis();
        timerLength = AppUtils.randomInt(MainController.getConfig().getIndex(), MainController.getConfig().getOrder());
        // The refresh flag is passed on to the calculator; intervalB becomes the start delay and
        // intervalA the action interval.
        IntervalCalculator.Intervals intervals = configProvider.calculateIntervals(placementId, refresh);
        startDelay = intervals.getIntervalB();
        actionInterval = intervals.getIntervalA();
    }

    public interface Callback2{
        void onBannerState(boolean status); // report to show or hide banner
        void onInterstitialClosed();
        void onInterstitialOpened();
    }
}
