/*
 * Stand-in for TwoWayGridView's TwoWayAbsListView (not served by any registry): an adapter view
 * that scrolls vertically or horizontally and tells its scroll listener which items are in view.
 * Written from this app's calls; every item view is created once per data change, nothing is
 * recycled.
 */
package com.jess.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public abstract class TwoWayAbsListView extends FrameLayout {

    public static final int SCROLL_VERTICAL = 0;
    public static final int SCROLL_HORIZONTAL = 1;

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;

        void onScrollStateChanged(TwoWayAbsListView view, int scrollState);

        void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    protected ListAdapter adapter;
    private OnScrollListener onScrollListener;
    private int scrollDirectionPortrait = SCROLL_VERTICAL;
    private int scrollDirectionLandscape = SCROLL_VERTICAL;
    private FrameLayout scroller;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public TwoWayAbsListView(Context context) {
        super(context);
    }

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScrollDirectionPortrait(int direction) {
        scrollDirectionPortrait = direction;
        rebuild();
    }

    public void setScrollDirectionLandscape(int direction) {
        scrollDirectionLandscape = direction;
        rebuild();
    }

    /** True when the items run from left to right in the current orientation. */
    public boolean isHorizontal() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return (landscape ? scrollDirectionLandscape : scrollDirectionPortrait) == SCROLL_HORIZONTAL;
    }

    /** Lays the item views out in the container that the subclass fills. */
    protected abstract ViewGroup layoutItems(boolean horizontal);

    protected void rebuild() {
        removeAllViews();
        final boolean horizontal = isHorizontal();
        // Each rebuild makes a new scroller, including the one on every data change, so the view
        // goes back to its first item; the library's list keeps its place across data changes.
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(layoutItems(horizontal));
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> notifyScroll());
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        post(this::notifyScroll);
    }

    private ViewGroup items() {
        return scroller == null || scroller.getChildCount() == 0 ? null : (ViewGroup) scroller.getChildAt(0);
    }

    /**
     * Only onScroll is called here and onScrollStateChanged never is, while the library reports
     * scroll state changes through it.
     */
    private void notifyScroll() {
        ViewGroup items = items();
        if (onScrollListener == null || items == null) {
            return;
        }
        boolean horizontal = isHorizontal();
        int start = horizontal ? scroller.getScrollX() : scroller.getScrollY();
        int end = start + (horizontal ? scroller.getWidth() : scroller.getHeight());
        int first = -1;
        int count = 0;
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            int childStart = horizontal ? child.getLeft() : child.getTop();
            int childEnd = horizontal ? child.getRight() : child.getBottom();
            if (childEnd > start && childStart <= end) {
                if (first < 0) {
                    first = i;
                }
                count++;
            }
        }
        onScrollListener.onScroll(this, Math.max(first, 0), count, items.getChildCount());
    }

    /** Scrolls so that the item at the position is the first in view. */
    public void setSelection(int position) {
        ViewGroup items = items();
        if (items != null && position >= 0 && position < items.getChildCount()) {
            View child = items.getChildAt(position);
            scroller.scrollTo(child.getLeft(), child.getTop());
        }
    }
}
