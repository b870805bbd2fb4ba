// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview; not served), a small
// working replacement on the real RecyclerView: a horizontal list whose items snap to the centre;
// the centred item is the current one. With an InfiniteScrollAdapter it starts (and restarts after
// each data change) at the adapter's middle position. i() keeps the obfuscated name the code
// calls (addOnItemChangedListener).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private int currentItem;
    private boolean centerPending;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always horizontal here; the real view takes its orientation from the dsv_orientation
        // attribute or setOrientation.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View snapView = newState == SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
                if (snapView != null && getChildAdapterPosition(snapView) != currentItem) {
                    setCurrentItem(getChildAdapterPosition(snapView));
                }
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void i(OnItemChangedListener<?> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /** Not used: the snap helper's own timing is kept. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    /** Not used: RecyclerView lays out the items that are visible. */
    public void setOffscreenItems(int items) {
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfiniteScrollAdapter) {
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    scrollToCenter((InfiniteScrollAdapter<?>) adapter);
                }
            });
            scrollToCenter((InfiniteScrollAdapter<?>) adapter);
        }
    }

    private void scrollToCenter(InfiniteScrollAdapter<?> adapter) {
        if (adapter.getCenterPosition() >= 0) scrollToPosition(adapter.getCenterPosition());
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        centerPending = true;
        setCurrentItem(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // scrollToPosition puts the item at the start; once it is laid out, move it to the centre.
        if (centerPending && layoutManager.findViewByPosition(currentItem) != null) {
            centerPending = false;
            post(new Runnable() {
                @Override
                public void run() {
                    View view = layoutManager.findViewByPosition(currentItem);
                    if (view != null) scrollBy((view.getLeft() + view.getRight() - getWidth()) / 2, 0);
                }
            });
        }
    }

    private void setCurrentItem(int position) {
        currentItem = position;
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(findViewHolderForAdapterPosition(position), position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
