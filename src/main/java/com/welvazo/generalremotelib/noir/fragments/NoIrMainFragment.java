/*
 * Menu screen with two ripple options that ask the host activity, through StringCallback, to
 * switch to the fragment tagged for option 1 or option 2. On every resume it rebinds its views and
 * chooses the explanation texts by whether SharedPrefs reports the config key as set. The host
 * activity must implement StringCallback, because onAttach casts it.
 */
package com.welvazo.generalremotelib.noir.fragments;

import app.main.LayoutIds;
import app.main.StringResources;
import app.main.ViewIds;
import app.prefs.SharedPrefs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvazo.generalremotelib.noir.c.StringCallback;
import com.andexert.library.RippleView;

public class NoIrMainFragment extends Fragment {

    private View rootView;
    private RippleView option1View;
    private RippleView option2View;
    /**
     * The host activity, cast in onAttach; the ripple listeners call it only after a ripple
     * completes.
     */
    private StringCallback listener;
    private TextView primaryText;
    private TextView secondaryText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the hosting activity does not implement StringCallback.
        listener = (StringCallback) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; onAttach runs again with the new activity, so the
        // listener is refreshed.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_not_ir_main, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references lets the old view tree be collected while the retained instance
        // lives on; bindViews finds them again on the next resume.
        rootView = null;
        option1View = null;
        option2View = null;
        primaryText = null;
        secondaryText = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Binding here rather than in onCreateView means the texts reflect the current key state
        // each time the screen returns to the front.
        updateViews();
    }

    private void updateViews() {
        bindViews();
        updateExplanations();

    }

    private void updateExplanations() {
        // The has-emitter text pair is used when the key is set, otherwise the no-emitter pair.
        if (SharedPrefs.getInstance().isConfigKeySet()) {
            primaryText.setText(StringResources.noIrHasEmitterPrimary);
            secondaryText.setText(StringResources.noIrHasEmitterSecondary);
        } else {
            primaryText.setText(StringResources.noIrNoEmitterPrimary);
            secondaryText.setText(StringResources.noIrNoEmitterSecondary);
        }
    }


    private void bindViews() {
        option1View = (RippleView) rootView.findViewById(ViewIds.option_1_RV);
        option2View = (RippleView) rootView.findViewById(ViewIds.option_2_RV);
        primaryText = (TextView) rootView.findViewById(ViewIds.primaryExplanationTV);
        secondaryText = (TextView) rootView.findViewById(ViewIds.secondaryExplanationTV);
        option1View.setOnRippleCompleteListener(createOption1Listener());
        option2View.setOnRippleCompleteListener(createOption2Listener());


    }

    /**
     * The tag it sends maps to NoIrBuyFragment in NoIrFragmentNavigator.
     */
    public RippleView.OnRippleCompleteListener createOption1Listener() {

        return new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView v) {
                listener.onString("no ir opt 1 frag");
            }
        };
    }

    /**
     * The tag it sends maps to NoIrVideoFragment in NoIrFragmentNavigator.
     */
    public RippleView.OnRippleCompleteListener createOption2Listener() {

        return new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView v) {
                listener.onString("no ir opt 2 frag");
            }
        };
    }
}
