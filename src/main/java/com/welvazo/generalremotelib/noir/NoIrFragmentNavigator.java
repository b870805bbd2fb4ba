/*
 * Owns the three fragments of the NoIr container and switches between them by tag strings. The
 * constructor reuses instances the FragmentManager already holds under those tags, as after
 * recreation, or else makes new ones. showFragment either adds the first fragment with no
 * back-stack entry, or replaces the current one in an animated, back-stacked transaction. The
 * firstShow flag makes the first call on each navigator behave differently from later ones.
 */
package com.welvazo.generalremotelib.noir;

import app.main.AnimResources;
import app.main.ViewIds;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvazo.generalremotelib.noir.fragments.NoIrBuyFragment;
import com.welvazo.generalremotelib.noir.fragments.NoIrMainFragment;
import com.welvazo.generalremotelib.noir.fragments.NoIrVideoFragment;

import java.util.List;

class NoIrFragmentNavigator {
    private final FragmentManager fragmentManager;
    private final Context context;
    private NoIrMainFragment mainFragment;
    private NoIrBuyFragment buyFragment;
    private NoIrVideoFragment videoFragment;
    /**
     * Cleared by the first showFragment call, so every later call takes the visibility check and
     * replace path.
     */
    private boolean firstShow = true;


    NoIrFragmentNavigator(FragmentActivity context) {
        this.context = context;
        this.fragmentManager = context.getSupportFragmentManager();
        // Looking up by tag before creating keeps the retained fragments the FragmentManager
        // restored after recreation, instead of making duplicates of them.
        findFragments();
    }


    private void addFragment(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentForTag(tag);
        transaction.add(ViewIds.activity_no_ir_frag_container, fragment, tag);
        transaction.commit();

    }

    /**
     * Returns the tag of the first visible fragment in the manager's list, or null when none is
     * visible.
     */
    private String getVisibleFragmentTag() {
        List<Fragment> frags = fragmentManager.getFragments();
        if (frags != null) {
            for (Fragment fragment : frags) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment.getTag();
                }
            }
        }
        return null;
    }

    private void findFragments() {
        mainFragment = (NoIrMainFragment) fragmentManager.findFragmentByTag("no ir main frag");
        buyFragment = (NoIrBuyFragment) fragmentManager.findFragmentByTag("no ir opt 1 frag");
        videoFragment = (NoIrVideoFragment) fragmentManager.findFragmentByTag("no ir opt 2 frag");
        if (mainFragment == null) {
            mainFragment = new NoIrMainFragment();
        }
        if (buyFragment == null) {
            buyFragment = new NoIrBuyFragment();
        }
        if (videoFragment == null) {
            videoFragment = new NoIrVideoFragment();
        }
    }


    /**
     * Maps each of the three tags to the instance found or created in findFragments; any other tag
     * yields null.
     */
    private Fragment fragmentForTag(String tag) {
        if (tag.equals("no ir main frag")) {
            return mainFragment;
        } else if (tag.equals("no ir opt 1 frag")) {
            return buyFragment;
        } else if (tag.equals("no ir opt 2 frag")) {
            return videoFragment;
        } else {
            return null;
        }

    }


    void showFragment(String tag) {

        if (firstShow) {
            firstShow = false;
            // After recreation the manager has already restored the shown fragment into the
            // container, so in that case the first call only consumes the flag and adds nothing.
            if (fragmentManager.findFragmentById(ViewIds.activity_no_ir_frag_container) == null) {
                addFragment(tag);
            }
            return;
        } else if (getVisibleFragmentTag() != null && getVisibleFragmentTag().equals(tag)) {
            return; // Already showing - do nothing.
        }


        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(AnimResources.enter, AnimResources.exit, AnimResources.pop_enter, AnimResources.pop_exit);
        transaction.replace(ViewIds.activity_no_ir_frag_container, fragmentForTag(tag), tag);
        // Pushing each switch lets the activity's back press pop to the previous fragment, playing
        // the pop animations.
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
