/*
 * DragScrollView is a ScrollView that passes each scroll position change to an optional listener
 * once the base class has handled it.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the goods detail page that reports its scroll position to a listener.
 */
public class DragScrollView extends ScrollView {
    private OnJDScrollListener onJDScrollListener;

    public DragScrollView(Context context) {
        super(context);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJDScrollListener(OnJDScrollListener listener) {
        this.onJDScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onJDScrollListener != null) {
            // l and t are the new horizontal and vertical scroll offsets in pixels, oldl and oldt
            // the previous ones; for example, t is 300 when the content is scrolled 300px down.
            onJDScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnJDScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
