/*
 * Stacks a pull-to-refresh list, an empty view and two round floating buttons in one frame. An
 * observer on the list's adapter ends any refresh after each data change and switches between the
 * list and the empty view. setAdapterWithProgress holds that switch back until a
 * RecyclerArrayAdapter has had its first data call. A scroll listener shows the back-to-top button
 * once the list has scrolled more than its own height, unless hideTopImage blocked it.
 */
package com.lordenor.qwapp.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;

/**
 * A RecyclerView inside a pull-to-refresh layout, with an empty view shown when the adapter holds
 * no data, a "back to top" button that appears after scrolling a screen down and an optional
 * navigation button.
 */
public class EasyRecyclerView extends FrameLayout {
    private final PullLayout pullLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyLayout;
    private final TextView topImage;
    private final TextView navImage;
    private boolean topImageHidden;
    /**
     * True from setAdapterWithProgress until an update finds data received; while it is set,
     * update shows neither the empty view nor the list.
     */
    private boolean waitingForData;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullLayout = new PullLayout(context);
        // Pulling stays off until setRefreshListener supplies a listener and enables it.
        pullLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        // Lets rows draw into any padding set on the list.
        recyclerView.setClipToPadding(false);
        pullLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(pullLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyLayout = new FrameLayout(context);
        // Hidden until showEmpty; a FrameLayout draws later children on top, so this view and the
        // buttons sit over the list.
        emptyLayout.setVisibility(GONE);
        TextView defaultEmpty = new TextView(context);
        defaultEmpty.setText(R.string.easy_recycler_empty);
        defaultEmpty.setGravity(Gravity.CENTER);
        emptyLayout.addView(defaultEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = dp(40);
        int margin = dp(16);
        topImage = roundButton(context, "↑");
        topImage.setVisibility(GONE);
        LayoutParams topLp = new LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
        topLp.setMargins(margin, margin, margin, margin);
        addView(topImage, topLp);
        topImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without smooth scrolling and hides the button straight away.
                scrollToPosition(0);
                topImage.setVisibility(GONE);
            }
        });

        navImage = roundButton(context, "≡");
        navImage.setVisibility(GONE);
        LayoutParams navLp = new LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
        // The larger bottom margin stacks this button above the back-to-top one: with 40 dp
        // buttons and 16 dp margins it sits 72 dp up, leaving a 16 dp gap.
        navLp.setMargins(margin, margin, margin, margin * 2 + size);
        addView(navImage, navLp);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // computeVerticalScrollOffset is the scrolled distance in pixels; for a 1000 px
                // tall list the button shows from an offset of 1001 and hides again at 1000 or
                // less.
                boolean show = !topImageHidden && rv.computeVerticalScrollOffset() > rv.getHeight();
                topImage.setVisibility(show ? VISIBLE : GONE);
            }
        });
    }

    private TextView roundButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0x99000000);
        button.setBackground(bg);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // With a plain adapter, the first change that leaves no data shows the empty view.
        waitingForData = false;
        attach(adapter);
        showRecycler();
    }

    /** Like setAdapter, but an empty adapter is taken as still loading: no empty view until data comes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        waitingForData = true;
        attach(adapter);
        // Shows the list, not the empty view, even for an empty adapter; update decides later.
        showRecycler();
    }

    private void attach(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Each call registers a new observer on the given adapter; an observer whose adapter is no
        // longer the list's returns at once in update.
        adapter.registerAdapterDataObserver(new DataObserver(adapter));
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.removeItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        pullLayout.setEnabled(true);
        pullLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        pullLayout.setRefreshing(refreshing);
    }

    public PullLayout getPullLayout() {
        return pullLayout;
    }

    /** Replaces the view shown when the adapter holds no data. */
    public void setEmptyView(View emptyView) {
        // Removes the default text or an earlier custom view, so the new view is the only child.
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
    }

    public void showEmpty() {
        pullLayout.setRefreshing(false);
        emptyLayout.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the list measured and laid out at its size while
        // hidden.
        recyclerView.setVisibility(INVISIBLE);
    }

    public void showRecycler() {
        emptyLayout.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    public void hideTopImage(boolean hide) {
        topImageHidden = hide;
        // Unhiding does not show the button at once; the next scroll event decides.
        if (hide) {
            topImage.setVisibility(GONE);
        }
    }

    public void setNavImageVisibility(boolean visible) {
        navImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNavClickListener(OnClickListener listener) {
        navImage.setOnClickListener(listener);
    }

    /** Follows the adapter: any change ends a refresh; no data (and no header) shows the empty view. */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter adapter;

        DataObserver(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        private void update() {
            // Skips changes from an adapter that has since been replaced.
            if (recyclerView.getAdapter() != adapter) {
                return;
            }
            // Any adapter change, footer inserts included, ends the refresh spinner, even while
            // still waiting for data.
            pullLayout.setRefreshing(false);
            int count;
            int headers = 0;
            // For a RecyclerArrayAdapter only data items and headers count, so a list holding just
            // its paging footer still counts as empty; other adapters count all their items.
            if (adapter instanceof RecyclerArrayAdapter) {
                count = ((RecyclerArrayAdapter) adapter).getCount();
                headers = ((RecyclerArrayAdapter) adapter).getHeaderCount();
            } else {
                count = adapter.getItemCount();
            }
            if (waitingForData && adapter instanceof RecyclerArrayAdapter
                    && !((RecyclerArrayAdapter) adapter).dataReceived) {
                // Only footer or header changes so far: the first page is still loading.
                return;
            }
            waitingForData = false;
            // Example: 0 data items with 1 header shows the list with its header; 0 items and 0
            // headers show the empty view.
            if (count == 0 && headers == 0) {
                showEmpty();
            } else {
                showRecycler();
            }
        }

        /**
         * Item changes, such as the footer rebind through notifyItemChanged, go to
         * onItemRangeChanged, which is not overridden, so they leave the visibility as it is.
         */
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    }

    /** The pull-to-refresh layout around the list. */
    public static class PullLayout extends SwipeRefreshLayout {
        public PullLayout(Context context) {
            super(context);
        }

        /**
         * Both finishRefresh forms stop the spinner the same way.
         */
        public void finishRefresh() {
            setRefreshing(false);
        }

        public void finishRefresh(boolean success) {
            setRefreshing(false);
        }
    }
}
