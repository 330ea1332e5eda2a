/*
 * Builds a modal dialog whose content is a rounded dark square with a spinner centred in it;
 * dismissProgress closes it only while it is showing.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lordenor.qwapp.R;

/**
 * Small modal spinner shown while a request runs; cancelable decides whether back or an outside
 * touch closes it.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, boolean cancelable) {
        super(context, R.style.lib_dialog_NoTitle);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        // 80 dp converted to pixels for this screen, used for both sides of the box; the corner
        // radius is an eighth of it, 10 dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
        FrameLayout box = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xAA000000);
        bg.setCornerRadius(size / 8f);
        box.setBackground(bg);
        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Passing the size as layout params keeps the content a fixed square rather than wrapping
        // the spinner.
        setContentView(box, new ViewGroup.LayoutParams(size, size));
    }

    public void dismissProgress() {
        if (isShowing()) {
            dismiss();
        }
    }
}
