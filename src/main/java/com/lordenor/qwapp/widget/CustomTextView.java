package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView base for the app's own text widgets (OrderDynamicView) and layouts.
 */
public class CustomTextView extends TextView {

    /**
     * Only the inflation constructor exists, so this view is built from layouts.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
