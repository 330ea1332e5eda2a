/*
 * HorizontalListView makes one child per adapter item, lays them out left to right, and scrolls by
 * shifting the children by scrollOffset rather than scrolling the view. setAdapter and the
 * DataSetObserver set dataChanged, so the next onMeasure rebuilds the children. onLayout places
 * the children and records contentWidth, and maxOffset turns that into the scroll limit.
 * dispatchTouchEvent feeds every event to the GestureDetector: drags move the children at once,
 * flings run the Scroller stepped in computeScroll, and taps are mapped to a row.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that scrolls sideways; taps on a row go to the OnItemClickListener.
 * All rows are built at once (the home page lists are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * How far, in pixels, the rows are moved left of the left padding; kept within 0..maxOffset.
     */
    private int scrollOffset;
    /**
     * Full unscrolled width of the rows plus both paddings, set in onLayout.
     */
    private int contentWidth;
    private boolean dataChanged;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once the finger drags, parents such as a vertical scrolling page are asked not
                // to take the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, so the offset grows and the
                // rows move left.
                scrollToOffset(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated, so a leftward fling (negative velocityX) scrolls
                // forward, within 0..maxOffset.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only x is tested; the child index equals the adapter position, because every row
                // exists in adapter order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts again at the left edge.
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuildChildren() {
        // The old children are kept and passed back as convertView by position, so the adapter can
        // reuse them.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // The InLayout variants change children without requesting another layout while measuring.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Rows without params default to their own width and the full height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuildChildren();
            dataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The view's width does not limit a row, so rows take their natural width, unless they
            // have a fixed positive width.
            int childWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An EXACTLY height is used as given; otherwise the height is the tallest row plus
        // padding, capped by the size under AT_MOST.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
        }
        // For example, with paddings of 10, three rows 100 wide and an offset of 50, x ends at 10
        // - 50 + 300 = 260, and contentWidth is 260 + 50 + 10 = 320.
        contentWidth = x + scrollOffset + getPaddingRight();
    }

    private int maxOffset() {
        // For example, content 320 wide in a 200-wide view can scroll 120px; content narrower than
        // the view cannot scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToOffset(int offset) {
        int target = Math.max(0, Math.min(maxOffset(), offset));
        // The children are moved by the difference instead of being laid out again; dx is negative
        // when scrolling forward, which moves them left.
        int dx = scrollOffset - target;
        scrollOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event, whether or not a row handles it.
        boolean handled = super.dispatchTouchEvent(ev);
        // A bitwise OR makes the detector run even when super has already handled the event.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }
}
