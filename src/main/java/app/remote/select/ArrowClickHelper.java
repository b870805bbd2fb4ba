/*
 * Turns taps on the previous and next arrows into one-item smooth scrolls of a DiscreteScrollView,
 * dropping any step whose target falls outside the adapter's index range.
 */
package app.remote.select;

import android.view.View;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

class ArrowClickHelper {

    private final DiscreteScrollView scrollView;

    ArrowClickHelper(DiscreteScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * true steps forward and false steps back; with 5 items and item 4 current, next gives target
     * 5, which is above maxIndex 4, so nothing scrolls.
     */
    private void scrollByOne(boolean direction) {
        int current = scrollView.getCurrentItem();
        int target = direction ? current + 1 : current - 1;
        int maxIndex = scrollView.getAdapter().getItemCount() - 1;

        if (target < 0 || target > maxIndex) return;

        scrollView.smoothScrollToPosition(target);
    }

    View.OnClickListener createPrevClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollByOne(false);
            }
        };
    }

    View.OnClickListener createNextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollByOne(true);
            }
        };
    }
}
