/*
 * A RecyclerView that decides, move by move, whether its parent may take over a drag. On
 * ACTION_DOWN it stores the raw touch point and blocks the parent. On ACTION_MOVE it compares the
 * horizontal and vertical distance from that point: horizontal drags follow a settable flag, and
 * vertical drags stay with this view only while it can still scroll that way.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragRecyclerView extends RecyclerView {
    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, so the distances are not affected by this view's own
        // scrolling or position.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            downX = ev.getRawX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }  else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // While there is no vertical change yet, the parent stays blocked and no direction is
            // chosen.
            if (downY == ev.getRawY()) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            }
            float dX = Math.abs(downX - ev.getRawX());
            float dY = Math.abs(downY - ev.getRawY());
            // For a mostly horizontal move the flag decides: false, the default, lets the parent
            // intercept, while true keeps the move in this view.
            if (dX > dY) {
                getParent().requestDisallowInterceptTouchEvent(isInterceptHorizontalMoveEvnent);
                return super.dispatchTouchEvent(ev);
            } else {
                // For example, a touch down at y=500 that moves to y=400 is a finger moving up;
                // the parent stays blocked if content remains below.
                if (downY > ev.getRawY() && ViewCompat.canScrollVertically(this, 1)) {
                    // finger moves up
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (downY < ev.getRawY() && ViewCompat.canScrollVertically(this, -1)) {
                    //finger moves down
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // At the top or bottom edge in the direction of the drag, the parent is
                    // allowed to take the vertical move.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        return super.dispatchTouchEvent(ev);

    }

    private float downX;
    private float downY;

    private boolean isInterceptHorizontalMoveEvnent=false;
    public void setInterceptHorizontalMoveEvnent(boolean isInterceptHorizontalMoveEvnent){
        this.isInterceptHorizontalMoveEvnent=isInterceptHorizontalMoveEvnent;
    }
}
