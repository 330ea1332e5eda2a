/*
 * Works out the gaps around each RecyclerView item so data items sit a fixed distance apart, in
 * lists and in grids. It reads the column count, the item's column index and the scroll direction
 * from the layout manager. Header and footer positions come from RecyclerArrayAdapter counts; with
 * any other adapter, every position is data. The setters change flags that are read on the next
 * layout pass.
 */
package com.lordenor.qwapp.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even gaps between the data rows of a list or grid. Headers and footers of a RecyclerArrayAdapter
 * get no gap unless setPaddingHeaderFooter(true).
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap size, copied as-is into the outRect offsets, which are pixels.
     */
    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    /**
     * With the default false, header and footer items get no offsets at all.
     */
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    /** Whether the outer columns get a gap on their outer side too. */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    /** Whether the first row gets a gap before it. */
    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    /**
     * When true, headers and footers get the side gap (if paddingEdgeSide) and the leading gap (if
     * paddingStart), but never a gap after them.
     */
    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view that is not bound to an adapter position, or a list with no adapter, gets no
        // offsets: outRect is left untouched.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        int headerCount = 0;
        int footerCount = 0;
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter arrayAdapter = (RecyclerArrayAdapter) adapter;
            headerCount = arrayAdapter.getHeaderCount();
            // Footers are whatever remains after headers and data. For example, 2 headers, 10 data
            // items and an item count of 13 leave 1 footer.
            footerCount = arrayAdapter.getItemCount() - headerCount - arrayAdapter.getCount();
        }

        // Defaults used for a plain list or an unknown layout manager: one column, scrolling
        // vertically.
        int spanCount = 1;
        int spanIndex = 0;
        int orientation = RecyclerView.VERTICAL;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            // The cast assumes the view's layout params belong to this layout manager type.
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        }
        boolean vertical = orientation == RecyclerView.VERTICAL;

        // Data items fill the half-open range [headerCount, itemCount - footerCount). With the
        // example above, that is positions 2 to 11.
        if (position >= headerCount && position < adapter.getItemCount() - footerCount) {
            // Across the rows: the outer columns get a full gap outside (when asked) and half a
            // gap towards their neighbour, inner columns half a gap on both sides.
            int before;
            int after;
            if (spanCount == 1) {
                before = after = paddingEdgeSide ? space : 0;
            } else if (spanIndex == 0) {
                before = paddingEdgeSide ? space : 0;
                // This uses integer halves. With space 15, each half is 7, so two neighbouring
                // columns end up 14 apart.
                after = space / 2;
            } else if (spanIndex == spanCount - 1) {
                before = space / 2;
                after = paddingEdgeSide ? space : 0;
            } else {
                before = after = space / 2;
            }
            // This counts positions, not laid-out rows. With 1 header and 3 columns, positions 1,
            // 2 and 3 form the first row.
            boolean firstRow = position - headerCount < spanCount;
            if (vertical) {
                outRect.left = before;
                outRect.right = after;
                if (firstRow && paddingStart) {
                    outRect.top = space;
                }
                // Every data row gets a full gap after it, so consecutive rows are exactly one
                // space apart. Only the first row can also get one before it.
                outRect.bottom = space;
            } else {
                // In a horizontal layout the roles swap: the column gaps go to top and bottom, and
                // the row gaps go to left and right.
                outRect.top = before;
                outRect.bottom = after;
                if (firstRow && paddingStart) {
                    outRect.left = space;
                }
                outRect.right = space;
            }
        } else if (paddingHeaderFooter) {
            int side = paddingEdgeSide ? space : 0;
            int start = paddingStart ? space : 0;
            if (vertical) {
                outRect.left = outRect.right = side;
                outRect.top = start;
            } else {
                outRect.top = outRect.bottom = side;
                outRect.left = start;
            }
        }
    }
}
