/*
 * Adds loading at the end of the list to the AndroidX pull-to-refresh layout. After each layout,
 * until a list is found, it looks through its children for the first RecyclerView or ListView and
 * puts a scroll listener on it. That listener calls load. load fires onLoad only when a listener
 * is set, no load is running and no refresh is showing. It then sets loading, so later scrolls do
 * nothing until the caller clears it with setLoading(false).
 */
package com.elrolix.peoplesafety.View.SwipeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The lists' pull-to-refresh layout that also loads the next page: when its list (a RecyclerView
 * or a ListView) is scrolled to its end, the OnLoadListener hears onLoad once, until
 * setLoading(false) says the page came.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    private OnLoadListener onLoadListener;
    private boolean loading;
    /**
     * Stays null until findList finds a list; once set, the search stops, so only one scroll
     * listener is ever added.
     */
    private View listView;
    /** Load the next page also while the list does not fill the screen. */
    private boolean loadNoFull;

    /**
     * Hears a pull down on the list.
     */
    public interface OnRefreshListener extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    /**
     * Hears the list scrolled to its end: load the next page.
     */
    public interface OnLoadListener {
        void onLoad();
    }

    public SwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public SwipeRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            // Runs after the superclass has laid the children out, and again on each later layout
            // while no list has been found.
            findList();
        }
    }

    private void findList() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                listView = child;
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // dy > 0 means the scroll moved toward the end, and canScrollVertically(1)
                        // false means the end has been reached. Both must hold, so only scrolling
                        // down onto the end asks for a page.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            load();
                        }
                    }
                });
                return;
            }
            if (child instanceof ListView) {
                listView = child;
                ((ListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // This fires when the last row is shown and the list is at its bottom:
                        // first 10 plus 8 visible of 18 total. Requiring firstVisibleItem > 0
                        // skips a list too short to scroll; loadNoFull lifts that rule.
                        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                                && !view.canScrollVertically(1) && (loadNoFull || firstVisibleItem > 0)) {
                            load();
                        }
                    }
                });
                return;
            }
        }
    }

    private void load() {
        if (onLoadListener != null && !loading && !isRefreshing()) {
            // Set before calling out, so a scroll during onLoad cannot start a second load.
            loading = true;
            onLoadListener.onLoad();
        }
    }
}
