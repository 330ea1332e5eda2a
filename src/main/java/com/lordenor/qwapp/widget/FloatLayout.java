/*
 * Lets the user drag the child with id float_view around this frame using ViewDragHelper. On
 * release it slides that child to the right edge, at the height where it was let go. Touch events
 * pass from onInterceptTouchEvent and onTouchEvent into the helper. The helper's callback clamps
 * each move inside the padding and records the spot in lastX and lastY. computeScroll runs the
 * settle animation frame by frame, and onLayout puts the child back at the recorded spot so later
 * layout passes do not move it.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.util.UnitUtils;

public class FloatLayout extends FrameLayout {
    private ViewDragHelper dragHelper;
    private View floatView;
    /**
     * Last left and top of the floating child, written by the clamp and release callbacks and read
     * by onLayout; 0 means the saved value is not used.
     */
    private int lastX;
    private int lastY;

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            //处理截获
            @Override
            public boolean tryCaptureView(View view, int i) {
                // Only the floating child can be picked up; touches on any other child are never
                // captured.
                return view == floatView;
            }

            //处理释放
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Snaps to the right edge: with a measured width of 1080 and a 200 px child, left
                // becomes 880.
                lastX = getMeasuredWidth() - releasedChild.getMeasuredWidth();
                lastY = releasedChild.getTop();
                //缓慢移动到指定位置
                dragHelper.settleCapturedViewAt(lastX, lastY);
                invalidate();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int minLeft = getPaddingLeft();
                int maxLeft = getWidth() - floatView.getWidth() - minLeft;
                // Keeps left within [paddingLeft, width - childWidth - paddingLeft]: with width
                // 1080, child 200 and padding 0, a left of -30 becomes 0 and 1000 becomes 880.
                int position = Math.min(Math.max(left, minLeft), maxLeft);
                lastX = position;
                return position;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The top cannot rise above the top padding plus the pixel size UnitUtils.dip2px
                // gives for 50.
                int minTop = getPaddingTop() + UnitUtils.dip2px(getContext(),50);
                int maxTop = getHeight() - floatView.getHeight() - getPaddingTop();
                int position = Math.min(Math.max(top, minTop), maxTop);
                lastY = position;
                return position;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero range lets the helper start a drag on the floating child past the
                // touch slop, even when that child handles clicks itself; other children get 0.
                return (child == floatView) ? 1 : 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return (child == floatView) ? 1 : 0;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        floatView = findViewById(R.id.float_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the release animation one step; invalidating schedules the
        // next computeScroll until it reports done.
        if (dragHelper.continueSettling(true))
            invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without this, each layout pass would put the child back at its position from the layout
        // file; a saved 0 falls back to the place super just gave it.
        int left = lastX == 0 ? floatView.getLeft() : lastX;
        int top = lastY == 0 ? floatView.getTop() : lastY;
        int right = left + floatView.getMeasuredWidth();
        int bottom = top + floatView.getMeasuredHeight();
        floatView.layout(left, top, right, bottom);
    }
}
