/*
 * A Drawee image view that loads one fixed resource URI as soon as it is constructed and plays it
 * as an animation without any further calls.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

public class LoadingGifImageView extends SimpleImageView {
    public LoadingGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://com.solvotra.qwbaseres/2130838015"))
                .setAutoPlayAnimations(true)
                .build();
        setController(draweeController);
    }
}
