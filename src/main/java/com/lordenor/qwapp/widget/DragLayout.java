/*
 * DragLayout stacks its first two children one view-height apart and moves between them by
 * scrolling the layout itself. onInterceptTouchEvent takes over a vertical drag only when the
 * content under the finger on the current page cannot scroll further that way, which canScroll
 * checks. onTouchEvent then follows the finger, and on release calls switchTo, which animates
 * through the Scroller (stepped in computeScroll) and tells the listener. The page field is shared
 * by layout, touch handling and scroll2Top.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically (goods detail above, images and attributes below). Dragging up
 * past the end of the first page's content moves to the second page, dragging down at the top of
 * the second page moves back; the listener hears of each switch.
 */
public class DragLayout extends ViewGroup {
    /**
     * Length of the snap animation in milliseconds.
     */
    private static final int DURATION = 400;

    private final Scroller scroller;
    private final int touchSlop;
    private ShowNextPageNotifier nextPageListener;
    /**
     * Current page, 0 or 1; once at rest, scrollY equals page times the height.
     */
    private int page;
    private float downX;
    private float downY;
    /**
     * The layout's scrollY at ACTION_DOWN; drag positions in onTouchEvent are offsets from it.
     */
    private int downScrollY;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier listener) {
        this.nextPageListener = listener;
    }

    /** Back to the first page, its content scrolled to y. */
    public void scroll2Top(Context context, int y) {
        if (getChildCount() > 0) {
            // Every scrollable view inside the first page is scrolled to y, and then the layout
            // animates back to page 0.
            scrollContentTo(getChildAt(0), y);
        }
        switchTo(0);
    }

    private void scrollContentTo(View view, int y) {
        // Only views that can scroll either way are moved, but the recursion still enters every
        // ViewGroup, so nested scrollables get y too.
        if (view.canScrollVertically(-1) || view.canScrollVertically(1)) {
            view.scrollTo(view.getScrollX(), y);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollContentTo(group.getChildAt(i), y);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child is measured to exactly the layout's own size, so each page fills the view.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Children past the second are measured but never laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change this pins the scroll to the current page, but not during a drag or
        // an animation, where it would jump.
        if (!dragging && scroller.isFinished()) {
            scrollTo(0, page * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two pages there is nothing to switch to, so children keep every event.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollY = getScrollY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only movement past the touch slop that is more vertical than horizontal counts,
                // so sideways swipes stay with the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    View current = getChildAt(page);
                    // The scroll offset is added because the second page lies at y = height in the
                    // layout's content coordinates.
                    int x = (int) ev.getX() + getScrollX();
                    int y = (int) ev.getY() + getScrollY();
                    // On page 0 an upward drag (dy < 0) is taken only when nothing under the
                    // finger can scroll further down; on page 1 a downward drag is taken only when
                    // nothing can scroll further up.
                    if (page == 0 && dy < 0 && !canScroll(current, x, y, 1)) {
                        dragging = true;
                    } else if (page == 1 && dy > 0 && !canScroll(current, x, y, -1)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Distance is measured again from the point of interception, so the page
                        // does not jump by the slop already travelled.
                        downY = ev.getY();
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // After ACTION_DOWN, onInterceptTouchEvent has just cleared dragging, so this
                // returns false and touches that no child takes are not kept here.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int target = downScrollY - (int) (ev.getY() - downY);
                    // The scroll is clamped to 0..height; for example, with height 1200 and
                    // downScrollY 0, a finger moved 300px up gives 300.
                    scrollTo(0, Math.max(0, Math.min(height, target)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int moved = getScrollY() - page * height;
                    // Moving more than a sixth of the height switches page (200px for height
                    // 1200); less snaps back to the same page.
                    if (page == 0 && moved > height / 6) {
                        switchTo(1);
                    } else if (page == 1 && -moved > height / 6) {
                        switchTo(0);
                    } else {
                        switchTo(page);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void switchTo(int newPage) {
        int oldPage = page;
        page = newPage;
        int targetY = newPage * getHeight();
        // The animation starts from the current scroll, so it goes on from where the drag stopped;
        // for example, scrollY 300 to page 1 at height 1200 scrolls 900px.
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), DURATION);
        invalidate();
        // The listener is called only on a real change, so a snap-back through switchTo(page) is
        // silent.
        if (nextPageListener != null && oldPage != newPage) {
            if (newPage == 1) {
                nextPageListener.onDragNext();
            } else {
                nextPageListener.onDragPre();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Each step asks for another frame, and so another computeScroll, until the Scroller
            // is finished.
            postInvalidate();
        }
    }

    /** Whether some view under (x, y) inside view can still scroll in the direction. */
    private boolean canScroll(View view, int x, int y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // This converts from parent coordinates to the coordinates of this view's children:
            // add its scroll, subtract its position.
            int localX = x + view.getScrollX() - view.getLeft();
            int localY = y + view.getScrollY() - view.getTop();
            // Children are tried from the last one, which is drawn on top, to the first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, localX, localY, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface ShowNextPageNotifier {
        void onDragNext();

        void onDragPre();
    }
}
