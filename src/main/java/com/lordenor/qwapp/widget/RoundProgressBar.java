/*
 * Draws a circular progress ring: a full background circle, a red arc for progress/max starting at
 * the top, the whole percentage in the centre and a fixed label below it. setProgress stores the
 * value and requests a redraw through postInvalidate, so it can be called from any thread.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lordenor.qwapp.R;
import com.selsaza.core.utils._Densitys;

/**
 * 圆形进度条
 */
public class RoundProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private Paint paint;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is used for both the x and the y centre, so the ring is drawn correctly
        // only in a square view.
        int centre = getWidth() / 2; //获取圆心的x坐标
        int roundWidth = _Densitys.dip2px(getContext(), 3); //圆环的宽度
        // Subtracting half the stroke keeps the ring inside the view. For example, a width of 200
        // px and a stroke of 6 px give a radius of 97.
        int radius = centre - roundWidth / 2; //圆环的半径

		/* 画出内背景 */
        paint.setTypeface(Typeface.SERIF);
        paint.setColor(getContext().getResources().getColor(R.color.c_e5)); //设置圆环的颜色
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环



		/* 画出外进度 */
        paint.setColor(getContext().getResources().getColor(R.color.red_quwang)); //设置圆环的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
        // Angle 270 is twelve o'clock, and the sweep is found by integer division. For example,
        // progress 25 with max 100 gives 90 degrees, a quarter ring clockwise.
        canvas.drawArc(oval, 270, 360 * progress / max, false, paint); //根据进度画圆弧

		/* 画出百分比 */
        paint.setStrokeWidth(0);
        paint.setColor(getContext().getResources().getColor(R.color.red_quwang));
        paint.setTextSize(_Densitys.dip2px(getContext(), 15));
        // For example, progress 33 with max 100 gives 33, drawn as "33%".
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比

        paint.setTextSize(_Densitys.dip2px(getContext(), 20));
        paint.setTypeface(Typeface.SANS_SERIF);
        float textWidth = paint.measureText("啊");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The percentage starts one glyph width left of centre, and its baseline sits on the
        // centre line.
        canvas.drawText(percent + "%", centre - textWidth, centre, paint);

		/* 画出完善度 */
        paint.setTextSize(_Densitys.dip2px(getContext(), 12));
        paint.setColor(getContext().getResources().getColor(R.color.c_48));
        paint.setTypeface(Typeface.DEFAULT);
        textWidth = paint.measureText("啊");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The label sits one and a half glyph widths left of centre and two glyph widths below the
        // centre line.
        canvas.drawText("完善度", (float) (centre - textWidth * 1.5), 2*textWidth + centre, paint);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw, and values above max are clamped to max. Every call that does not
     * throw stores the value and schedules a redraw.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
