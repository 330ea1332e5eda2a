/*
 * A text label that stays hidden until changeText slides new text in from the left, holds it for
 * about five seconds, slides it back out and hides itself again.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class OrderDynamicView extends CustomTextView {

    public OrderDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden so nothing shows before the first changeText call.
        setVisibility(INVISIBLE);
    }

    public void changeText(String text) {
        // Clearing the running animation lets a new call restart the full cycle instead of
        // overlapping the old one.
        clearAnimation();
        setText(text);
        // This is the distance that puts the view just past the parent's left edge. For example,
        // left 20 and width 300 give 320, and a translationX of -320 places the right edge at 0.
        float transX = getLeft() + getWidth();
        setTranslationX(-transX);
        setVisibility(VISIBLE);
        AnimationSet set = new AnimationSet(true);
        // Over 500 ms this moves the view by +transX, which cancels the negative translationX and
        // brings the text to its laid-out spot. The set holds this offset afterwards.
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,0, Animation.ABSOLUTE,transX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0);
        ta.setDuration(500);
        ta.setFillAfter(true);
        set.addAnimation(ta);

        ta = new TranslateAnimation(Animation.ABSOLUTE,0, Animation.ABSOLUTE,-transX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0);
        ta.setDuration(500);
        ta.setFillAfter(true);
        // Starting 5000 ms in, this moves the view by -transX, undoing the first offset so the
        // text slides back off to the left.
        ta.setStartOffset(5000);
        set.addAnimation(ta);
        setAnimation(set);
        set.startNow();
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view again once both slides finish.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
