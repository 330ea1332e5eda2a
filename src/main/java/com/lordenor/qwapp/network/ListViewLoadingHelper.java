/*
 * Wraps the list at construction, so the list must already sit in its final parent, or have none,
 * when the helper is made. The helper is the listener of loadData. onLoadStart may lay the loading
 * view over the list. onLoadComplete puts the page's rows into the adapter and picks the empty
 * view or the list. onLoadError picks the error view or a toast. The frame holds the list plus at
 * most one state view at a time, and showState is the only place that swaps them.
 */
package com.lordenor.qwapp.network;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lordenor.qwapp.base._BaseAdapter;
import com.selsaza.core.interfaces.IPageData;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.network.Lib_BaseHttpRequestData;
import com.selsaza.core.network.OnHttpLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a paged request to a ListView: the list is put into a SwipeRefreshLayout (pull reloads
 * the first page), the next page loads when the last row shows, each page's rows go into the
 * list's _BaseAdapter, and the loading, error and empty views are laid over the list while it has
 * no rows (and no header views).
 */
public abstract class ListViewLoadingHelper<Id, M, Param> implements OnHttpLoadingListener<Id, HttpResult<M>, Param> {
    /**
     * The list's own parent when it already is one; otherwise a new layout that wrapList puts
     * where the list stood.
     */
    protected final SwipeRefreshLayout mSwipeRefreshLayout;
    protected View pEmptyView;
    private final ListView listView;
    private final Lib_BaseHttpRequestData<Id, M, Param> loadData;
    private FrameLayout frame;
    private View loadingView;
    private View errorView;
    private Animation loadingAnim;

    public ListViewLoadingHelper(final ListView listView, final Lib_BaseHttpRequestData<Id, M, Param> loadData) {
        this.listView = listView;
        this.loadData = loadData;
        if (listView.getParent() instanceof SwipeRefreshLayout) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) listView.getParent();
        } else {
            mSwipeRefreshLayout = new SwipeRefreshLayout(listView.getContext());
        }
        wrapList();
        // Asks the list itself whether it can scroll up, because the layout's direct child is now
        // the frame. A pull starts a refresh only when the list is at its top.
        mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> listView.canScrollVertically(-1));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull while a load runs starts no second load; it only stops the spinner.
            if (loadData._isLoading()) mSwipeRefreshLayout.setRefreshing(false);
            else loadData._reLoadData(true);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem + visibleItemCount is one past the last visible position. With
                // 20 rows, first visible 12 and 7 visible, 19 >= 19, so the next page starts as
                // soon as the second-to-last row shows. An empty list never triggers it.
                boolean lastShown = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                // onScroll fires many times while scrolling. The loading check keeps this to one
                // request at a time, and hasMoreData stops it after the last page.
                if (lastShown && !loadData._isLoading() && loadData.hasMoreData()) {
                    loadData._reLoadData(false);
                }
            }
        });
    }

    /** parent > SwipeRefreshLayout (the list's layout params) > FrameLayout > list + state view. */
    private void wrapList() {
        frame = new FrameLayout(listView.getContext());
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list is already inside a SwipeRefreshLayout, so the frame simply takes its place
        // there.
        if (listView.getParent() == mSwipeRefreshLayout) {
            mSwipeRefreshLayout.removeView(listView);
            mSwipeRefreshLayout.addView(frame, match);
        } else if (listView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            // The index and layout params are read before the list is removed, so the new layout
            // takes exactly the list's slot and size in the old parent.
            int index = parent.indexOfChild(listView);
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            parent.removeViewAt(index);
            mSwipeRefreshLayout.addView(frame, match);
            parent.addView(mSwipeRefreshLayout, index, lp);
        } else {
            // A list with no parent leaves the new layout unattached; it can then only be placed
            // through mSwipeRefreshLayout.
            mSwipeRefreshLayout.addView(frame, match);
        }
        // The list is added first, so any state view added later is drawn over it.
        frame.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setRefreshable(boolean refreshable) {
        // This only turns off pull-to-refresh; the next page still loads on scroll.
        mSwipeRefreshLayout.setEnabled(refreshable);
    }

    public void _setEmptyView(View emptyView) {
        pEmptyView = emptyView;
    }

    public void _setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void _setLoadingView(View loadingView) {
        // If the old loading view is showing, it is taken off the frame and the list is shown
        // again, so no stale view stays over the list.
        if (this.loadingView != null && this.loadingView != loadingView && this.loadingView.getParent() == frame) {
            frame.removeView(this.loadingView);
            listView.setVisibility(View.VISIBLE);
        }
        this.loadingView = loadingView;
    }

    /** Animation played on the loading view while it shows; null for none. */
    public void _setLoadingAnim(Animation animation) {
        loadingAnim = animation;
    }

    @Override
    public void onLoadStart(Id id, HttpRequest<Param> request) {
        // During a pull refresh the spinner already shows the load. The check for an empty list
        // keeps a next-page load from hiding the rows already shown.
        if (isListEmpty() && loadingView != null && !mSwipeRefreshLayout.isRefreshing()) {
            showState(loadingView);
            if (loadingAnim != null) loadingView.startAnimation(loadingAnim);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadComplete(Id id, HttpRequest<Param> request, HttpResult<M> result) {
        // Stops the spinner whether or not the load began with a pull.
        mSwipeRefreshLayout.setRefreshing(false);
        _BaseAdapter<Object> adapter = getAdapter();
        // Rows are taken only from data that implements IPageData; any other result, or a list
        // without a _BaseAdapter, leaves the adapter as it is.
        if (adapter != null && result.getData() instanceof IPageData) {
            List<Object> rows = ((IPageData<Object>) result.getData()).getListData();
            // A null list counts as empty: page 1 then clears the adapter, and a later page adds
            // nothing.
            if (rows == null) rows = new ArrayList<>();
            // Page 1 (or 0) replaces all rows, so a refresh drops the pages loaded before; higher
            // pages append.
            if (request.page <= 1) adapter._setItemToUpdate(rows);
            else adapter._addItemToUpdate(rows);
        }
        // Shows the empty view only if there are still no rows; otherwise the list is shown alone.
        showState(isListEmpty() ? pEmptyView : null);
    }

    @Override
    public void onLoadError(Id id, HttpRequest<Param> request, HttpResult<M> result, boolean isApiError, String errorMessage) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Once rows are shown, a failed later page keeps them and only shows a toast.
        if (isListEmpty() && errorView != null) {
            showState(errorView);
        } else {
            showState(null);
            if (!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(listView.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private _BaseAdapter<Object> getAdapter() {
        ListAdapter adapter = listView.getAdapter();
        // addHeaderView makes the list wrap its adapter in a HeaderViewListAdapter; unwrapping
        // reaches the adapter that was set on the list.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter instanceof _BaseAdapter ? (_BaseAdapter<Object>) adapter : null;
    }

    private boolean isListEmpty() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // A list with header views never counts as empty, so the state views never cover the
        // headers.
        return listView.getHeaderViewsCount() == 0 && (adapter == null || adapter.getCount() == 0);
    }

    /** Lays the state view over the list (hiding the list), or with null shows the list alone. */
    private void showState(View state) {
        // Takes every other state view off the frame and clears its animation, which also stops
        // loadingAnim.
        for (View v : new View[]{loadingView, errorView, pEmptyView}) {
            if (v != null && v != state && v.getParent() == frame) {
                v.clearAnimation();
                frame.removeView(v);
            }
        }
        // With header views the list stays visible and no state view is added, since it would hide
        // the headers.
        if (state == null || listView.getHeaderViewsCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            return;
        }
        // A View can have only one parent, and addView would throw otherwise, so it is detached
        // from any other parent first.
        if (state.getParent() != frame) {
            if (state.getParent() instanceof ViewGroup) ((ViewGroup) state.getParent()).removeView(state);
            frame.addView(state, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // INVISIBLE rather than GONE keeps the list laid out under the state view.
        listView.setVisibility(View.INVISIBLE);
    }
}
