package com.lordenor.qwapp.widget.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter holding a list of T with optional header items and a paging footer. The footer
 * shows one of three views: "more" (binding it asks the listener for the next page), "no more"
 * and "error" (pauseMore; resumeMore asks again).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** An extra row (header or footer) that creates and binds its own view. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected List<T> mObjects;
    private final ArrayList<ItemView> headers = new ArrayList<>();
    private final ArrayList<ItemView> footers = new ArrayList<>();
    private final Context mContext;
    private MoreDelegate moreDelegate;
    private RecyclerView recyclerView;
    /** Set by the first data call (add, addAll, insert, remove, clear). */
    boolean dataReceived;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        // The given list is copied and not shared with the caller. A null list starts the adapter
        // empty.
        mObjects = objects == null ? new ArrayList<T>() : new ArrayList<>(objects);
    }

    public Context getContext() {
        return mContext;
    }

    // ---- paging footer

    private MoreDelegate getMoreDelegate() {
        // Created on first use, and creating it adds the footer row to the adapter.
        if (moreDelegate == null) {
            moreDelegate = new MoreDelegate();
        }
        return moreDelegate;
    }

    private View inflateFooter(@LayoutRes int res) {
        FrameLayout container = new FrameLayout(mContext);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated into a full-width container, so the layout's root params apply and the row
        // spans the list.
        LayoutInflater.from(mContext).inflate(res, container);
        return container;
    }

    public View setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        return setMore(inflateFooter(res), listener);
    }

    public View setMore(View view, OnLoadMoreListener listener) {
        getMoreDelegate().setMore(view, listener);
        return view;
    }

    public View setNoMore(@LayoutRes int res) {
        View view = inflateFooter(res);
        getMoreDelegate().setNoMore(view);
        return view;
    }

    /** The returned view is the error footer; a click on it usually calls resumeMore. */
    public View setError(@LayoutRes int res) {
        View view = inflateFooter(res);
        getMoreDelegate().setErrorMore(view);
        return view;
    }

    public void stopMore() {
        getMoreDelegate().stopLoadMore();
    }

    public void pauseMore() {
        getMoreDelegate().pauseLoadMore();
    }

    public void resumeMore() {
        getMoreDelegate().resumeLoadMore();
    }

    // ---- headers and footers

    public void addHeader(ItemView view) {
        headers.add(view);
        // The new header sits at the end of the headers, just before the first data item.
        notifyItemInserted(headers.size() - 1);
    }

    public void addHeader(ItemView view, int index) {
        headers.add(index, view);
        notifyItemInserted(index);
    }

    public void removeAllHeader() {
        int count = headers.size();
        headers.clear();
        notifyItemRangeRemoved(0, count);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    void addFooter(ItemView view) {
        footers.add(view);
        // Example: with 1 header, 10 items and this as the first footer, it is inserted at
        // position 11.
        notifyItemInserted(headers.size() + getCount() + footers.size() - 1);
    }

    public void removeAllFooter() {
        int count = footers.size();
        footers.clear();
        notifyItemRangeRemoved(headers.size() + getCount(), count);
    }

    /** Span lookup for a GridLayoutManager: headers and footers take the whole row. */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < headers.size()) {
                    return maxCount;
                }
                // Any position at or past headers plus data is a footer and takes the whole row.
                if (position - headers.size() - mObjects.size() >= 0) {
                    return maxCount;
                }
                return 1;
            }
        };
    }

    // ---- data

    public void add(T object) {
        dataReceived = true;
        if (moreDelegate != null) {
            // A null object counts as an empty page, so the footer turns to "no more".
            moreDelegate.addData(object == null ? 0 : 1);
        }
        if (object != null) {
            mObjects.add(object);
            notifyItemInserted(headers.size() + getCount() - 1);
        }
    }

    public void addAll(Collection<? extends T> collection) {
        dataReceived = true;
        // A null collection is treated as an empty page.
        int size = collection == null ? 0 : collection.size();
        if (moreDelegate != null) {
            moreDelegate.addData(size);
        }
        if (size > 0) {
            mObjects.addAll(collection);
        }
        // The sizes match only when the list was empty before this call, and that includes an
        // empty page on an empty list.
        if (getCount() == size) {
            // The first page of an empty list: a full change, so the list shows from its top
            // (an insert before the footer on screen would keep the footer in view instead).
            // The item animations end first: a header or footer row still animating (a footer
            // pushed out of view, say) then goes back to the pool and its one view is reused,
            // where the full change would otherwise ask for a second holder of the attached view.
            if (recyclerView != null && recyclerView.getItemAnimator() != null) {
                recyclerView.getItemAnimator().endAnimations();
            }
            notifyDataSetChanged();
        } else {
            // Notified even for an empty page, so a watching EasyRecyclerView can show its empty view.
            notifyItemRangeInserted(headers.size() + getCount() - size, size);
        }
    }

    public void insert(T object, int index) {
        dataReceived = true;
        // The index is a data position from 0 to getCount(). Outside that range,
        // IndexOutOfBoundsException is thrown before any notice.
        mObjects.add(index, object);
        notifyItemInserted(headers.size() + index);
    }

    public void remove(int position) {
        dataReceived = true;
        // The position is a data position, not an adapter position; headers are added for the
        // notice.
        mObjects.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    public void clear() {
        dataReceived = true;
        int count = mObjects.size();
        if (moreDelegate != null) {
            // The footer is hidden, so no page is asked for until data is added again.
            moreDelegate.clear();
        }
        mObjects.clear();
        // Only the data rows are removed; headers and footers stay.
        notifyItemRangeRemoved(headers.size(), count);
    }

    public List<T> getAllData() {
        // A copy, so changing it leaves the adapter unchanged.
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        // Uses equals, and returns -1 when the item is absent.
        return mObjects.indexOf(item);
    }

    /** Number of data items, without headers and footers. */
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + footers.size();
    }

    // ---- view types and binding

    /** View type of the data item at the given data position. */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            // Extra rows use their hashCode as view type. A getViewType result equal to one of
            // these would be taken for that extra row.
            return headers.get(position).hashCode();
        }
        int i = position - headers.size() - mObjects.size();
        if (i >= 0) {
            return footers.get(i).hashCode();
        }
        // The subclass receives the data position, not the adapter position.
        return getViewType(position - headers.size());
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Extra rows are checked first. Anything else goes to the subclass.
        View view = createItemView(parent, viewType);
        if (view != null) {
            return new ItemViewHolder(view);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    private View createItemView(ViewGroup parent, int viewType) {
        ItemView item = null;
        // If hash codes collide, the last match wins, and footers are checked after headers.
        for (ItemView header : headers) {
            if (header.hashCode() == viewType) {
                item = header;
            }
        }
        for (ItemView footer : footers) {
            if (footer.hashCode() == viewType) {
                item = footer;
            }
        }
        if (item == null) {
            return null;
        }
        View view = item.onCreateView(parent);
        // Extra rows take the whole width in a staggered grid as well.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int i = position - headers.size() - mObjects.size();
        if (i >= 0) {
            footers.get(i).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headers.size();
        // Example: with 2 headers, adapter position 5 is data position 3.
        holder.setData(getItem(dataPosition), dataPosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the item animator, the staggered-grid check and the layout-pass check.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    private static class ItemViewHolder extends BaseViewHolder<Object> {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * State of the paging footer. Added data keeps "more" showing, an empty page shows "no more";
     * binding the footer while it shows "more" asks the listener once per page.
     */
    private class MoreDelegate implements EventDelegate {
        private static final int HIDE = 0;
        private static final int SHOW_MORE = 1;
        private static final int SHOW_ERROR = 2;
        private static final int SHOW_NO_MORE = 3;

        private final FrameLayout container;
        private View moreView;
        private View noMoreView;
        private View errorView;
        private OnLoadMoreListener listener;
        private boolean hasMore;
        private boolean hasNoMore;
        private boolean isLoadingMore;
        /**
         * Starts hidden. The container stays gone until a state with a view is shown.
         */
        private int flag = HIDE;

        private final ItemView footer = new ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return container;
            }

            @Override
            public void onBindView(View headerView) {
                if (flag == SHOW_MORE) {
                    onMoreViewShowed();
                }
            }
        };

        MoreDelegate() {
            container = new FrameLayout(mContext);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The footer row is added as soon as the delegate exists, even before any view is set.
            addFooter(footer);
        }

        private void onMoreViewShowed() {
            // isLoadingMore allows one request per page. addData, clear, stop, pause or resume
            // clears it.
            if (!isLoadingMore && listener != null) {
                isLoadingMore = true;
                listener.onLoadMore();
            }
        }

        @Override
        public void addData(int length) {
            // With a "more" view, an empty page means "no more" and data means "more". With only a
            // "no more" view, any data shows it. With neither, the state is unchanged.
            if (hasMore) {
                if (length == 0) {
                    show(SHOW_NO_MORE);
                } else {
                    show(SHOW_MORE);
                }
            } else if (hasNoMore) {
                show(SHOW_NO_MORE);
            }
            isLoadingMore = false;
        }

        @Override
        public void clear() {
            show(HIDE);
            isLoadingMore = false;
        }

        @Override
        public void stopLoadMore() {
            show(SHOW_NO_MORE);
            isLoadingMore = false;
        }

        @Override
        public void pauseLoadMore() {
            show(SHOW_ERROR);
            isLoadingMore = false;
        }

        @Override
        public void resumeLoadMore() {
            // Cleared before the direct call below, so the listener is asked at once. The later
            // rebind then finds a request running and does not ask again.
            isLoadingMore = false;
            show(SHOW_MORE);
            onMoreViewShowed();
        }

        @Override
        public void setErrorMore(View view) {
            errorView = view;
            // Applies the new view to whatever state is already showing.
            refresh();
        }

        @Override
        public void setMore(View view, OnLoadMoreListener listener) {
            moreView = view;
            this.listener = listener;
            hasMore = true;
            refresh();
        }

        @Override
        public void setNoMore(View view) {
            noMoreView = view;
            hasNoMore = true;
            refresh();
        }

        private void show(int newFlag) {
            boolean changed = flag != newFlag;
            flag = newFlag;
            refresh();
            // A footer that stays on screen while rows are added is not bound again by itself;
            // rebinding it lets "more" ask for the next page while it can be seen.
            if (changed || newFlag == SHOW_MORE) {
                rebindFooter();
            }
        }

        private void rebindFooter() {
            // Nothing to notify once the footer row has been removed.
            final int index = footers.indexOf(footer);
            if (index < 0) {
                return;
            }
            Runnable notify = new Runnable() {
                @Override
                public void run() {
                    // The index is read again because the footers may have changed before a posted
                    // run.
                    int i = footers.indexOf(footer);
                    if (i >= 0) {
                        // The payload lets the item animator reuse the footer's holder, which
                        // owns the single container view.
                        notifyItemChanged(headers.size() + mObjects.size() + i, footer);
                    }
                }
            };
            // RecyclerView throws IllegalStateException on change notices during a layout pass, so
            // the notice is posted to run afterwards.
            if (recyclerView != null && recyclerView.isComputingLayout()) {
                recyclerView.post(notify);
            } else {
                notify.run();
            }
        }

        private void refresh() {
            View view = null;
            switch (flag) {
                case SHOW_MORE:
                    view = moreView;
                    break;
                case SHOW_ERROR:
                    view = errorView;
                    break;
                case SHOW_NO_MORE:
                    view = noMoreView;
                    break;
            }
            // HIDE, or a state whose view was never set, hides the container.
            if (view == null) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            // Each view is added only once. All of them stay as children, and visibility picks the
            // one shown.
            if (view.getParent() == null) {
                container.addView(view);
            }
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                child.setVisibility(child == view ? View.VISIBLE : View.GONE);
            }
        }
    }
}
