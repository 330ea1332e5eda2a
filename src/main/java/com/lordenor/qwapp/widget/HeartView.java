/*
 * Draws a heart curve that is revealed in proportion to a progress value. onMeasure samples the
 * parametric heart into srcPath and hands it to pathMeasure. Each onDraw copies the first progress
 * share of that length into dstPath and strokes it, or fills it once progress is exactly 1.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 1.连接外部函数，求出点P（x,y）
 * 2.对P进行moveTo，塞到Path中
 * 3.设置PathMeasure，将Path放进去
 * 4.获取当前进度b 的 多少，dstPath中截取
 */

public class HeartView extends View {
    private Paint paint;
    private Path srcPath, dstPath;
    private PathMeasure pathMeasure;
    Point p;
    private int offsetY;
    private int offsetX;

    public HeartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        srcPath = new Path();
        dstPath = new Path();
        pathMeasure = new PathMeasure();
        p = new Point();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both offsets come from the measured height: x is centred at half the height, and y is
        // shifted 20 px further down.
        offsetX = getMeasuredHeight() / 2;
        offsetY = getMeasuredHeight() / 2 + 20;

        float num = 10.0F;
        getHeartPoint(p, num);
        srcPath.moveTo(p.x, p.y);
        // The parameter runs from 10 to 30 in steps of 0.02, giving about 1000 points.
        // getHeartPoint divides it by π, so t spans about 3.18 to 9.55, a range of about 6.37.
        // That is a little over one 2π loop, so the outline closes.
        while (num < 30.0F) {
            getHeartPoint(p, num);
            srcPath.lineTo(p.x, p.y);
            num += 0.02F;
        }
        pathMeasure.setPath(srcPath, false);
    }

    // 爱心公式 x = 16sin^3t
    //          y = 13cost - 5cos2t - 2cos3t - cos4t
    public void getHeartPoint(Point point, float a) {
        // Each coordinate is doubled, so x spans offsetX ± 32 px. y is negated so the heart stands
        // upright: t = π puts the bottom tip at offsetY + 34, and t = 0 puts the notch at offsetY
        // − 10.
        a = (float) (a / Math.PI);
        point.x = (int) (float) (2 * (16 * Math.pow(Math.sin(a), 3))) + offsetX;
        point.y = (int) (-(float) (2 * (13 * Math.cos(a)
                - 5 * Math.cos(2.0F * a)
                - 2 * Math.cos(3.0F * a)
                - Math.cos(4.0F * a)))) + offsetY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        drawPullState(canvas);

        canvas.restore();
    }

    private float progress;

    private void drawPullState(Canvas canvas) {
        // The test is exact equality, so only a progress of exactly 1.0, which callers reach by
        // capping, switches to a fill.
        if (progress == 1.0F) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        float start = 0.0F;
        float stop = progress * pathMeasure.getLength();
        dstPath.reset();
        dstPath.lineTo(0.0F, 0.0F);
        pathMeasure.getSegment(start, stop, dstPath, true);
        canvas.drawPath(dstPath, paint);
    }

    public void setProgress(float i) {
        // Values above 1 are ignored rather than capped, and an unchanged value skips invalidate.
        if(progress == i) return;
        if (i > 1f) return;
        progress = i;
        invalidate();
    }
}
