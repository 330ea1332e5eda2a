package com.lordenor.qwapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager placed at the top of a vertical list: while a finger is on it, the list does not
 * take the horizontal swipe away.
 */
public class TopViewPager extends ViewPager {

    public TopViewPager(Context context) {
        super(context);
    }

    public TopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A second finger's down or up is a separate action, so only the first down and the final
        // up or cancel change the parent's state.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The request holds for the rest of this gesture, so the parent list cannot take
                // over a horizontal swipe once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the request on up or cancel lets the next gesture scroll the list again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
