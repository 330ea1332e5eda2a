/*
 * Shows or hides a view with a circular reveal centred on a given point. The view ends VISIBLE or
 * GONE, and an optional AnimListener is told when that happens. Below API 21, where
 * createCircularReveal does not exist, the visibility changes at once and the same callback still
 * fires, so callers get one end signal on every version. show and hide both go through
 * actionOtherVisible.
 */
package com.lordenor.qwapp.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class CircularAnim {
    private static final int DURATION = 200;

    /**
     * One listener receives both the show and the hide end events.
     */
    private AnimListener listener;

    public void setListener(AnimListener animListener) {
        listener = animListener;
    }

    private void actionOtherVisible(final boolean isShow, int x, int y,
                                    final View animView) {
        if (Build.VERSION.SDK_INT < 21) {
            if (isShow) {
                animView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onShowAnimationEnd();
                }
            } else {
                animView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onHideAnimationEnd();
                }
            }
            return;
        }

        int avX = animView.getWidth() / 2;
        int avY = animView.getHeight() / 2;

        // The radius must reach the farthest corner, so each axis takes the distance to the
        // farther edge. In a 400×200 view with x = 100 and y = 150, w = 300, h = 150 and the
        // radius is about 335.4.
        int w = x < avX ? animView.getWidth() - x : x;
        int h = y < avY ? animView.getHeight() - y : y;

        float maxL = (float) Math.sqrt(w * w + h * h);

        float startRadius, endRadius;

        if (isShow) {
            startRadius = 0f;
            endRadius = maxL;
        } else {
            startRadius = maxL;
            endRadius = 0f;
        }
        Animator anim = ViewAnimationUtils.createCircularReveal(animView, x, y, startRadius, endRadius);
        // The view is made visible even when hiding, because the reveal can only draw a visible
        // view. The final visibility is set in onAnimationEnd.
        animView.setVisibility(View.VISIBLE);
        anim.setDuration(DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShow) {
                    animView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onShowAnimationEnd();
                    }
                } else {
                    animView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onHideAnimationEnd();
                    }
                }
            }
        });
        anim.start();
    }

    public void show(int x, int y, View animView) {
        actionOtherVisible(true, x, y, animView);
    }

    public void hide(int x, int y, View animView) {
        actionOtherVisible(false, x, y, animView);
    }

    public interface AnimListener {
        void onShowAnimationEnd();

        void onHideAnimationEnd();
    }
}
