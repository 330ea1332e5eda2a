/*
 * Wraps one Toast with a custom layout that has an icon and a message. The constructor inflates
 * the layout and builds the toast once, centered and short. Each showToast call then sets the icon
 * for the style, sets the text and shows the same toast again.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotra.qwbaseres.R;
import com.selsaza.core.utils._Views;

public class CustomToast {
    public Context context;
    public Toast toast;
    public TextView contentTv;
    public ImageView imageView;

    public CustomToast(Context context) {
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private  void init() {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent, so the width is set explicitly to half of what _Views.getWidth
        // returns for the context.
        View layout = li.inflate(R.layout.layout_custom_toast, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(_Views.getWidth(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentTv = (TextView) layout.findViewById(R.id.toast_content);
        imageView = (ImageView) layout.findViewById(R.id.iv_image);

        // Built once per instance; later calls only update contentTv and imageView and show it
        // again.
        toast=new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
    }


    /**
     * 显示toast
     * @param msg
     * @param style
     */

    public  void showToast(ToastStyle style, String msg) {

        // Success and Error set the icon as the image's background; Warn does not change the
        // image.
        switch (style){
            case Success:
                imageView.setBackgroundResource(R.drawable.dialog_correct);
                break;
            case Error:
                imageView.setBackgroundResource(R.drawable.dialog_error);
                break;
            case Warn:
                break;
        }
        contentTv.setText(msg);
        toast.show();
    }

    public enum ToastStyle{
        Success,
        Warn,
        Error
    }

}
