/*
 * CircleBarView draws a row of page dots sized from the radius and the page count. _setViewPager
 * binds a ViewPager, reads its current item and adds a listener that updates currentPage and
 * redraws on each page selection. onMeasure and onDraw both read the count through pageCount, so a
 * missing pager or adapter gives zero dots.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Page indicator: one dot per page of a ViewPager, the current page's dot filled.
 */
public class CircleBarView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 3dp by default; it also sets the spacing, since dot centres are four
     * radii apart.
     */
    private float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        fillPaint.setColor(Color.WHITE);
        // Alpha 0x66 makes the dots of other pages translucent white.
        pagePaint.setColor(0x66FFFFFF);
    }

    public void _setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void _setRadius(float radius) {
        this.radius = radius;
        // requestLayout is called as well as invalidate, because the measured width and height
        // depend on the radius.
        requestLayout();
        invalidate();
    }

    public void _setViewPager(ViewPager pager) {
        viewPager = pager;
        // The current item is read at once, so the right dot is filled before any page change.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Each dot takes one diameter, with one diameter of gap between dots; for example, 3 pages
        // at radius 9px give 54 + 36 = 90px plus padding.
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * radius * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Zero or one page draws nothing, although one page still measures the space of one dot.
        if (count <= 1) {
            return;
        }
        float step = radius * 4;
        float total = step * (count - 1);
        // startX is the first dot's centre, centring the row in the full width; with width 90,
        // step 36 and 3 dots, total is 72 and startX is 9, one radius from the left edge.
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        // The modulo keeps the filled index in range when currentPage is not below count; for
        // example, page 5 of 3 fills dot 2.
        int current = currentPage % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }
}
