/*
 * Shows a WebView that loads the URL returned by the config's getToken() and supports full-screen
 * video. When the page requests a custom view, YoutubeChromeClient hides the WebView and places
 * that view in customViewContainer, and hiding reverses this. customView and customViewCallback
 * are state shared by the chrome client and the activity's back-key and onStop handling; a
 * non-null customView means full-screen is active. Back first leaves full-screen, then walks the
 * WebView history, and only then falls to the default handling.
 */
package com.welvazo.generalremotelib.noir;

import app.main.LayoutIds;
import app.main.MainController;
import app.main.ViewIds;
import app.remote2.Logger;
import app.analytics.EventLogger;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class YoutubeActivity extends FragmentActivity {
    private YoutubeWebViewClient webViewClient;
    private YoutubeChromeClient chromeClient;
    private FrameLayout customViewContainer;
    /**
     * Non-null exactly while a custom view is shown: set in onShowCustomView and cleared at the
     * end of onHideCustomView.
     */
    private View customView;
    private WebView webView;
    /**
     * Kept so the WebView can be told when its custom view goes away; it is only meaningful while
     * customView is non-null.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    public boolean isCustomViewShowing() {
        return customView != null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventLogger.logSanitizedEvent("[Activity Youtube] onCreate");
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_youtube);
        customViewContainer = (FrameLayout) findViewById(ViewIds.customViewContainer);
        webView = (WebView) findViewById(ViewIds.webView);
        webViewClient = new YoutubeWebViewClient();
        webView.setWebViewClient(webViewClient);
        chromeClient = new YoutubeChromeClient();
        // The default WebChromeClient ignores custom view requests, so this client is what makes
        // full-screen playback reach the activity.
        webView.setWebChromeClient(chromeClient);
        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);
        webView.loadUrl(MainController.getConfig().getToken());
    }

    /**
     * Installing a WebViewClient keeps link navigation inside this WebView. The override defers to
     * the default, which returns false, so the WebView loads each link itself.
     */
    private class YoutubeWebViewClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String tutorialVideoUrl) {
            return super.shouldOverrideUrlLoading(view, tutorialVideoUrl);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.log("youtube acitity destroyed");
        EventLogger.logSanitizedEvent("[Activity Youtube] onDestroy");
        super.onDestroy();
    }

    class YoutubeChromeClient extends WebChromeClient {
        /**
         * Inflated on the first request and reused for later loads.
         */
        private View progressView;

        @Override
        public View getVideoLoadingProgressView() {
            if (progressView == null) {
                LayoutInflater inflater = LayoutInflater.from(YoutubeActivity.this);
                progressView = inflater.inflate(LayoutIds.youtube_video_progress, null);
            }
            return progressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Makes a second hide a no-op, for example when onStop runs after the back key has
            // already left full-screen.
            if (customView == null)
                return;
            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            // The callback fires before customView is cleared, so isCustomViewShowing stays true
            // until teardown is done.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The orientation hint is not used; both overloads share one path.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time: a second request is refused by telling its own
            // callback that it is hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomViewShowing()) {
                hideCustomView();
                return true;
            } else if ((customView == null) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.log("youtube acitity onpause");
        EventLogger.logSanitizedEvent("[Activity Youtube] onPause");
        super.onPause();
        // The WebView is paused after the activity here and resumed after it in onResume, so page
        // media and timers stop while the activity is in the background.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        Logger.log("youtube acitity onresume");
        EventLogger.logSanitizedEvent("[Activity Youtube] onResume");
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        Logger.log("youtube acitity onstop");
        EventLogger.logSanitizedEvent("[Activity Youtube] onStop");
        super.onStop();
        // Leaves full-screen when the activity stops being visible, so returning shows the normal
        // WebView.
        if (isCustomViewShowing()) {
            hideCustomView();
        }
    }

    /**
     * Used by the back key and onStop; routing through the chrome client keeps all teardown in
     * onHideCustomView.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }
}
