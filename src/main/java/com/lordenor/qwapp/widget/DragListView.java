package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView asking its listener for the next page when the last row comes into view, once per
 * row count. setFlag(false) turns that off (a list shown from data handed in, without paging).
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {
    private LoadNextPageListener loadNextPageListener;
    private boolean flag = true;
    /**
     * The row count at the last request; -1 means none made yet.
     */
    private int requestedAtCount = -1;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLoadNextPageListener(LoadNextPageListener listener) {
        this.loadNextPageListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!flag || loadNextPageListener == null || totalItemCount == 0) {
            return;
        }
        // A count below the last request means the list was replaced.
        if (totalItemCount < requestedAtCount) {
            // New data set (another filter): start over.
            requestedAtCount = -1;
        }
        // At most one request per row count. If a load adds no rows, no new request is made until
        // the count changes.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > requestedAtCount) {
            requestedAtCount = totalItemCount;
            loadNextPageListener.loadNextPage();
        }
    }

    public interface LoadNextPageListener {
        void loadNextPage();
    }
}
