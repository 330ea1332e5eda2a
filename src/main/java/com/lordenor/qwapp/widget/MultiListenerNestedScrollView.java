/*
 * A NestedScrollView that forwards each scroll change to every listener added with
 * addOnScrollChangeListener, in the order they were added. It installs its own single
 * NestedScrollView listener in init, so calling setOnScrollChangeListener from outside would
 * replace this fan-out.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个添加多个监听者的NestedScrollView
 */

public class MultiListenerNestedScrollView extends NestedScrollView {

    private List<OnScrollChangeListener> mObservers = new ArrayList<>();

    public MultiListenerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                for (OnScrollChangeListener l : mObservers) {
                    if (l != null) {
                        l.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                }
            }
        });
    }

    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        // Duplicates are kept and each entry is called once per change; null entries are accepted
        // but skipped when dispatching.
        mObservers.add(listener);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
