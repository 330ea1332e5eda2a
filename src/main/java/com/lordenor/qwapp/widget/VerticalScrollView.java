/*
 * Lets vertical drags scroll the content but stops intercepting once a drag goes sideways past the
 * touch slop and outweighs its vertical movement, so children such as pagers keep the gesture.
 * Each scroll offset change is passed on to one optional listener.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that only takes vertical drags, leaving horizontal ones to the pagers and lists
 * inside it, and reports each scroll change.
 */
public class VerticalScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public VerticalScrollView(Context context) {
        this(context, null);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop in pixels for this display; movement within it still counts as a tap, not
        // a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void _setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for the move checks; super still sees the down, so
                // ScrollView keeps its own drag tracking.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: with a slop of 16, dx 30 and dy 10 return false and the child keeps the
                // gesture, while dx 30 and dy 40 fall through to ScrollView.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
