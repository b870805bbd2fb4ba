/*
 * Shows an animated GIF, staged text and a link image that opens the URL from the config's
 * getKey(). On each resume, after an 800 ms delay, it loads the GIF and fades it in, then starts a
 * countdown from AppUtils.createTimer with this fragment as listener. The tick callback fades in
 * part1Layout once under 2.5 s remain, and onFinish2 fades in part3Text. One shared ObjectAnimator
 * is retargeted for each of these fades.
 */
package com.welvazo.generalremotelib.noir.fragments;

import app.main.LayoutIds;
import app.main.MainController;
import app.main.ViewIds;
import app.remote2.Analytics;
import app.remote2.AppUtils;
import app.analytics.EventLogger;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pl.droidsonroids.gif.GifImageView;

public class NoIrBuyFragment extends Fragment implements AppUtils.TimerListener {

    private View rootView;
    private GifImageView gifView;
    private ImageView aliexpressLink;
    private LinearLayout part1Layout;
    private TextView part3Text;
    /**
     * Created once in onCreate and reused for every fade; because the instance is retained, it
     * outlives view recreation.
     */
    private ObjectAnimator fadeAnimator;
    private String gifName = "external_ir_how_to.gif";
    /**
     * Set by the delayed runnable when the countdown starts, and cancelled in onStop so timer
     * callbacks stop once the fragment stops.
     */
    private CountDownTimer hideTimer;

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventLogger.logSanitizedEvent("clickedIrOrSmart on ali ALI EXPRESS LINK");
            Analytics.logEvent2(getActivity(), "no_ir_buy_external_clicked", Analytics.baseBundle());
            AppUtils.openUrl(MainController.getConfig().getKey(), getActivity());
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fadeAnimator = new ObjectAnimator();
        // Every fade runs alpha from 0 to 1 over 500 ms.
        fadeAnimator.setFloatValues(0, 1);
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setDuration(500);
        // Retained instance: the same object survives configuration changes, so only the views are
        // rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_no_ir_opt_1, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroyView() { //called after onStop, before onDetach (before orientation changes or set in background)
        super.onDestroyView();
        //Avoids memory leaks -> when the screen rotates, onCreateView will be called, and views will be reinitialized with new objects
        rootView = null;
        gifView = null;
        aliexpressLink = null;
    }

    @Override
    public void onDetach() { //called after onDestroyView
        super.onDetach();
    }

    @Override
    public void onResume() {
        showGif();
        super.onResume();
    }

    @Override
    public void onStop() {

        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = null;
        super.onStop();
    }


    private void showGif() {
        // The Handler binds to the calling thread's looper, the main thread in onResume, so the
        // runnable may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // onDestroyView nulls gifView, so if the view was destroyed during the 800 ms
                // delay the runnable does nothing.
                if (gifView == null) {
                    return;
                }
                AppUtils.loadGif(gifName, gifView, getActivity());
                fadeAnimator.setTarget(gifView);
                fadeAnimator.start();
                gifView.setVisibility(View.VISIBLE);
                hideTimer = AppUtils.createTimer(7000L, 500, NoIrBuyFragment.this).start();
            }
        }, 800L);

    }

    private void bindViews() {
        gifView = (GifImageView) rootView.findViewById(ViewIds.noIrGif);
        aliexpressLink = (ImageView) rootView.findViewById(ViewIds.aliexpressLinkIV);
        part1Layout = (LinearLayout) rootView.findViewById(ViewIds.part_1);
        part3Text = (TextView) rootView.findViewById(ViewIds.part_3);
        aliexpressLink.setOnClickListener(buyClickListener);

    }

    /**
     * Called at the end of the countdown; reveals the last text block with the shared fade.
     */
    @Override
    public void onFinish2() {
        fadeAnimator.setTarget(part3Text);
        fadeAnimator.start();
        part3Text.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        // A tick reporting 3000 ms left does nothing, while one reporting 2000 ms left fades
        // part1Layout in. Every later tick also passes this test, so the fade is started again on
        // each of them.
        if (millisUntilFinished < 2500) {
            fadeAnimator.setTarget(part1Layout);
            fadeAnimator.start();
            part1Layout.setVisibility(View.VISIBLE);
        }
    }
}
