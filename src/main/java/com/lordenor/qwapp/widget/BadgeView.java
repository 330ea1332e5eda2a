/*
 * BadgeView is a bold white TextView on a rounded red background, and its text decides whether it
 * shows: the setText override hides it for null or "0". setTargetView moves the badge over another
 * view. It reuses the target's FrameLayout parent, or puts a new FrameLayout where the target was.
 * setBadgeGravity and setBadgeMargin then edit the FrameLayout.LayoutParams set in the
 * constructor. dip converts dp to pixels for the padding, the corner radius and the margins.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count badge laid over a target view. The target is wrapped in a FrameLayout when its parent
 * is not one; a count or text of "0" hides the badge.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // FrameLayout params are set here because setBadgeGravity and setBadgeMargin cast
        // getLayoutParams to FrameLayout.LayoutParams; addView(this) in setTargetView passes no
        // params, so these are kept.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dip(5), dip(1), dip(5), dip(1));
        float r = dip(9);
        // Eight radii, an x and a y for each of the four corners, all 9dp.
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        background.getPaint().setColor(Color.parseColor("#d3321b"));
        setBackground(background);
        setGravity(Gravity.CENTER);
        // The badge starts hidden, because "0" makes setText set GONE.
        setBadgeCount(0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // setBadgeCount and direct setText calls both end up here, so every text change also shows
        // or hides the badge; the test is an exact match, so "00" or " 0" stays visible.
        setVisibility(text == null || "0".equals(text.toString()) ? View.GONE : View.VISIBLE);
        super.setText(text, type);
    }

    public void setBadgeCount(int count) {
        // For example, 0 gives "0" and hides the badge, and 12 gives "12" and shows it.
        setText(String.valueOf(count));
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // setLayoutParams is called again after the change so the parent lays the badge out anew.
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /** Margins in dp. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // For example, setBadgeMargin(0, 4, 4, 0) with the default RIGHT|TOP gravity moves the
        // badge 4dp in from the top and right edges.
        params.setMargins(dip(left), dip(top), dip(right), dip(bottom));
        setLayoutParams(params);
    }

    public void setTargetView(View target) {
        // The badge first leaves any earlier target, so it sits over one view at most; passing
        // null only removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A target with no ViewGroup parent (not yet attached) leaves the badge detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // A FrameLayout already stacks its children, so the badge, added last, draws over the
        // target.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // The container takes the target's index and original params, so the surrounding layout
        // (weights, rules) keeps placing it as before; the target then fills the container and the
        // badge is added over it.
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    private int dip(float dp) {
        // The result is truncated to an int; for example, 5dp at density 2.75 gives 13.75, which
        // becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
