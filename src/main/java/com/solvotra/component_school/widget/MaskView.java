package com.solvotra.component_school.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The cover over a course chapter's player: tinted while the chapter is locked, clear once it may play. */
public class MaskView extends FrameLayout {

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes an ARGB color value, not a color resource id.
     */
    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
