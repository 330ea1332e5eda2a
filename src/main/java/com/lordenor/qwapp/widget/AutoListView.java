/*
 * A ListView that loads further pages on its own when scrolled to the end, with a footer row shown
 * during each page load. setLoadMore installs a loading listener on a LoadData: refresh results
 * replace the items of the _BaseAdapter passed to setAdapter, and page results are appended to
 * them. The two-argument form also wires a SwipeRefreshLayout: a swipe starts a refresh load, and
 * the spinner stops when a load ends. The scroll listener tracks whether the end is in view and
 * asks loadData for the next page once scrolling stops. An optional ScrollListener receives how
 * far a given header view has moved.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.interfaces.IPageData;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

public class AutoListView extends ListView {

    private FooterLoadingLayout footerView;
	
	@SuppressWarnings("unchecked")
	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("unchecked")
	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
        footerView = new FooterLoadingLayout(getContext());
        // The footer is added in the constructor, so it is in place before any setAdapter call; it
        // starts GONE and is shown only when a page load starts.
        addFooterView(footerView);
        footerView.init();
        footerView.setVisibility(View.GONE);
        setFooterDividersEnabled(false);
        // The scroll listener reads loadData and listener, so it does nothing until setLoadMore or
        // setScrollListener has been called.
        setOnScrollListener(new GridViewScrollListener());
    }

	/**
	 * Updated on every onScroll once loadData is set; true while the last or second-to-last
	 * adapter position is on screen.
	 */
	boolean mLastItemVisible;
	ScrollListener listener;
    LoadData loadData;
	public <A extends IPageData> void setLoadMore(final LoadData<A> loadData, final SwipeRefreshLayout mSwipeRefreshLayout) {
		// The list's own loading listener is installed first; the listener added next only stops
		// the refresh spinner.
		setLoadMore(loadData);
        this.loadData._addOnLoadingListener(new SimpleLoadListener<A>() {

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> req, HttpResult<A> data, boolean is_api_error, String error_message) {
                // Both error and completion stop the spinner, so a failed refresh does not leave
                // it running.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onLoadComplete(LoadData.Api action, HttpRequest<Object> req, HttpResult<A> data) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Pull-to-refresh is enabled only while the first row sits fully at the top,
                    // so a downward drag in mid-list scrolls the list instead of refreshing.
                    if (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= getListPaddingTop()) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                }

                // Returning false leaves the event to the list's own scrolling.
                return false;
            }
        });

		mSwipeRefreshLayout.setColorSchemeResources(R.color.red_quwang);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe during a running load only drops the spinner, so no second request
                // starts; otherwise it reloads with the refresh flag set to true.
                if (AutoListView.this.loadData._isLoading()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }else {
                    AutoListView.this.loadData._reLoadData(true);
                }
            }
        });
    }
	public <A extends IPageData> void setLoadMore(final LoadData<A> loadData) {
        this.loadData = loadData;
        // The parent view is read when this method runs and is handed to LoadingHelper.
        loadData._setOnLoadingListener(new LoadingHelper<A>((View) getParent(),loadData) {

            @Override
            public void onLoadStart(LoadData.Api action, HttpRequest<Object> req) {
                super.onLoadStart(action, req);
                // Only non-refresh (page) loads show the footer; refresh loads leave it as it is.
                if (!req.isRefresh){
                    footerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<A> result) {
                // Refresh results replace the adapter's items and page results are appended; a
                // null list leaves the adapter unchanged, but the footer is still hidden.
                if (result.getData().getListData() != null) {
                    if (request.isRefresh) {
                        mAdapter._setItemToUpdate(result.getData().getListData());
                    } else {
                        mAdapter._addItemToUpdate(result.getData().getListData());
                    }
                }
                if (!request.isRefresh) {
                    // INVISIBLE rather than GONE keeps the footer's height, so the list length
                    // does not shift once the first page has loaded.
                    footerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void __onError(View view, HttpRequest<Object> request, HttpResult<A> data, boolean is_api_error, String error_message) {
                super.__onError(view, request, data, is_api_error, error_message);
                if (!request.isRefresh) {
                    footerView.setVisibility(View.INVISIBLE);
                }
            }

        });
    }
    /**
     * Set only when the adapter is a _BaseAdapter; the load listener writes its results into it.
     */
    _BaseAdapter mAdapter;
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof _BaseAdapter){
            mAdapter = (_BaseAdapter) adapter;
        }
    }

    public class GridViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            // The next page is requested only when scrolling stops with the end in view and
            // loadData reports more data, so a fling past the end makes one request, not one per
            // scroll frame.
            if (state == OnScrollListener.SCROLL_STATE_IDLE && loadData != null && mLastItemVisible && loadData.hasMoreData()) {
                loadData._reLoadData(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loadData != null) {
                // The count includes the footer. With 21 positions, firstVisibleItem 15 and 5
                // visible items give 20 >= 20, so the flag is set while the footer is still just
                // off screen.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
            if (listener != null) {
                // headerView is passed in together with listener; its top goes negative as the
                // list scrolls up, hence the absolute value.
                listener.onScroll(Math.abs(headerView.getTop()));
            }
        }
    }
    private View headerView;
    public void setScrollListener(ScrollListener scrollListener,View headerView){
        this.listener=scrollListener;
        this.headerView=headerView;
    }
    public interface ScrollListener{
        void onScroll(int y);
    }
}
