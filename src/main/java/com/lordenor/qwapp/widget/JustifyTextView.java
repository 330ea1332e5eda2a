/*
 * JustifyTextView replaces TextView's text drawing with its own. It walks the Layout that TextView
 * built, line by line. Lines that end a paragraph, or that have fewer than two characters, are
 * drawn left-aligned as they are. Every other line goes to drawSpread, which places its characters
 * one by one across the width.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawing its text justified: every line except a paragraph's last is spread to the
 * full width, character by character (suited to Chinese text).
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The colour and drawable state are set here, because super.onDraw, which would set them,
        // is skipped.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            float lineY = getPaddingTop() + layout.getLineBaseline(i);
            // The natural width of the whole line, spaces included, is what drawSpread spreads
            // out.
            float width = StaticLayout.getDesiredWidth(text, start, end, paint);
            // A line ending in a newline, or the final line, ends a paragraph and is not spread.
            boolean lastOfParagraph = line.endsWith("\n") || i == layout.getLineCount() - 1;
            if (lastOfParagraph || line.length() < 2) {
                canvas.drawText(line.replace("\n", ""), getPaddingLeft(), lineY, paint);
            } else {
                drawSpread(canvas, line, lineY, viewWidth, width, paint);
            }
        }
    }

    private void drawSpread(Canvas canvas, String line, float y, int viewWidth, float lineWidth, TextPaint paint) {
        float x = getPaddingLeft();
        // The spare width is shared among the gaps between characters; for example, width 300,
        // line width 280 and 11 characters give 2px after each character but the last, and the
        // caller's check of at least two characters keeps the divisor above zero.
        float gap = (viewWidth - lineWidth) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            // Each character is measured alone, so characters of different widths still land
            // evenly.
            float cw = StaticLayout.getDesiredWidth(c, paint);
            canvas.drawText(c, x, y, paint);
            x += cw + gap;
        }
    }
}
