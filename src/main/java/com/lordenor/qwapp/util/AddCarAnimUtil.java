/*
 * Flies an ImageView along a curve from where it sits to where a second view sits, fading it out
 * and spinning it once over 800 ms, then hides it and puts it back at its start. init reads both
 * views' window positions, builds a quadratic Path between them and lets a PathMeasure turn the
 * animated distance into points. moveViewByLayout turns each window point into bounds relative to
 * the image's parent.
 */
package com.lordenor.qwapp.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * 添加进购物车的动画
 */
public class AddCarAnimUtil {

    private ImageView imageView;
    private View numTv;
    final int duration_time = 800;
    /**
     * Buffer that getPosTan fills on each frame, so no new array is made per update.
     */
    private float[] currentPosition = new float[2];

    public AddCarAnimUtil(ImageView imageView,View numTv , Context mContext){
        this.imageView = imageView;
        this.numTv = numTv;
    }

    public void init(final int is_promote_new){
        imageView.setVisibility(View.VISIBLE);
        Path path = new Path();

        final int[] start = new int[2];

        imageView.getLocationInWindow(start);

        int[] end = new int[2];
        numTv.getLocationInWindow(end);

        path.moveTo(start[0], start[1]);

        // The control point is (target x, start y), so the image moves mostly sideways first and
        // then bends toward the target; from (100, 800) to (600, 50) the curve starts heading
        // toward x 600 along y 800.
        path.quadTo(end[0], start[1], end[0], end[1]);

        final PathMeasure pathMeasure = new PathMeasure(path, false);

        // Animating distance along the path, not a curve parameter, makes getPosTan give evenly
        // spaced points, and the decelerate interpolator slows the image as it nears the target.
        ValueAnimator tValue = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        tValue.setDuration(duration_time);
        tValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float distance = (Float) animation.getAnimatedValue();

                pathMeasure.getPosTan(distance, currentPosition, null);
                moveViewByLayout(imageView, currentPosition[0], currentPosition[1]);
            }
        });

        tValue.setInterpolator(new DecelerateInterpolator());
        tValue.start();
        ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f).setDuration(duration_time).start();
        ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f).setDuration(duration_time).start();

        tValue.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(View.INVISIBLE);
                // Putting the hidden image back at its start makes the next call begin from the
                // same place.
                moveViewByLayout(imageView, start[0], start[1]);
            }
        });


    }


    private void moveViewByLayout(View view, float x, float y) {
        View parent = (View) view.getParent();
        int[] parentLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        // Window coordinates become parent coordinates by removing the parent's own window offset
        // and adding its scroll; x 300 with the parent at 100 and no scroll gives l = 200.
        int l = (int) (x) - parentLocation[0] + parent.getScrollX();
        int t = (int) (y) - parentLocation[1] + parent.getScrollY();
        int r = l + view.getWidth();
        int b = t + view.getHeight();
        view.layout(l, t, r, b);
    }
}
