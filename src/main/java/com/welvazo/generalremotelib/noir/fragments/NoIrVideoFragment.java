/*
 * Screen with one ripple button that, once its ripple completes, logs the click to EventLogger and
 * Analytics and starts YoutubeActivity. The button is found and wired on every resume, and its
 * reference is dropped when the view is destroyed, while the retained fragment instance survives
 * configuration changes.
 */
package com.welvazo.generalremotelib.noir.fragments;

import app.main.LayoutIds;
import app.main.ViewIds;
import app.remote2.Analytics;
import app.analytics.EventLogger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvazo.generalremotelib.noir.YoutubeActivity;
import com.andexert.library.RippleView;

public class NoIrVideoFragment extends Fragment {
    private View rootView;


    private RippleView youtubeButton;


    private void setupViews() {
        bindYoutubeButton();

    }



    private RippleView.OnRippleCompleteListener createYoutubeClickListener() {

        return new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView v) {
                EventLogger.logSanitizedEvent("clickedIrOrSmart on DIY External IR. Opening youtube activity");
                Analytics.logEvent2(getActivity(), "no_ir_make_yourself_video_clicked", Analytics.baseBundle());
                // The new activity is started on top of the host activity, so its back handling
                // returns here once it finishes.
                startActivity(new Intent(getActivity(), YoutubeActivity.class));

            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance lets NoIrFragmentNavigator find this same object by its tag after
        // the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_no_ir_opt_2, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() { //called after onStop, before onDetach (before orientation changes or set in background)
        super.onDestroyView();
        //Avoids memory leaks -> when the screen rotates, onCreateView will be called, and views will be reinitialized with new objects
        rootView = null;
        youtubeButton = null;
    }

    @Override
    public void onDetach() { //called after onDestroyView
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so rootView is set; rebinding on each resume only replaces the
        // button's listener.
        setupViews();
    }

    private void bindYoutubeButton() {
        youtubeButton = (RippleView) rootView.findViewById(ViewIds.youtube_rv);
        youtubeButton.setOnRippleCompleteListener(createYoutubeClickListener());
    }
}
