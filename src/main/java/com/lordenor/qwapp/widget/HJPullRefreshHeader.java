/*
 * Drives a HeartView as the header of a SmartRefreshLayout. The latest state from onStateChanged
 * gates the pull callbacks, which reveal the heart outline in step with the pull percent.
 * onStartAnimator fills the heart and spins it with a repeating rotateAnim while refreshing, and
 * onFinish stops the spin and fades the heart out with alphaAnimation.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class HJPullRefreshHeader extends FrameLayout implements RefreshHeader {
    RefreshState refreshState;

    public HJPullRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HJPullRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from XML must be a HeartView: any other type throws ClassCastException,
        // and having no child leaves heartView null for the callbacks below.
        heartView = (HeartView) getChildAt(0);
    }

    HeartView heartView;
    YRotateAnim rotateAnim;
    AlphaAnimation alphaAnimation;

    private void init() {
        rotateAnim = new YRotateAnim();
        rotateAnim.setDuration(400);
        rotateAnim.setFillAfter(true);
        // -1 is Animation.INFINITE, so the spin continues until clearAnimation.
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setInterpolator(new DecelerateInterpolator());

        // Fades from opaque to transparent; fill-after keeps the heart hidden until the next
        // pull clears it.
        alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // Progress follows the finger only while dragging and before the header opens; until the
        // first state arrives refreshState is null and nothing is updated. A percent above 1 is
        // capped, so 1.4 draws the full outline (1.0), which HeartView draws filled.
        if (refreshState != null && refreshState.draging && !refreshState.opening) {
            heartView.setProgress(percent > 1f ? 1f : percent);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        // While the header is released, progress keeps tracking percent, except once a refresh has
        // opened or is finishing.
        if (refreshState != null && !refreshState.opening && !refreshState.finishing) {
            heartView.setProgress(percent > 1f ? 1f : percent);
        }
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        // Refresh start shows the full, filled heart, then starts a fresh rotation object instead
        // of reusing the one from init.
        heartView.setProgress(1f);

        rotateAnim = new YRotateAnim();
        rotateAnim.setDuration(400);
        rotateAnim.setFillAfter(true);
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        heartView.startAnimation(rotateAnim);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The spin is cleared and replaced by a zero-length rotation whose end starts the fade.
        // The listener can be attached after startAnimation because the view only starts the
        // animation on its next draw. The returned 500 is the time in milliseconds the layout is
        // given for this finish, which covers the 400 ms fade.
        heartView.clearAnimation();
        rotateAnim = new YRotateAnim();
        rotateAnim.setDuration(0);
        heartView.startAnimation(rotateAnim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rotateAnim.setAnimationListener(null);
                heartView.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Stored for the pull callbacks; entering PullDownToRefresh removes the leftover animation
        // on heartView.
        refreshState = newState;
        if (newState == RefreshState.PullDownToRefresh) {
            heartView.clearAnimation();
        }
    }
}
