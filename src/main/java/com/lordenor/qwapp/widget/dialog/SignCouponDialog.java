/*
 * Dialog built from a SignEntity that shows its image, when present, and its info text. It is
 * sized to four fifths of _Views.getWidth and closes from the close icon.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.entity.SignEntity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.utils._Views;

public class SignCouponDialog extends Dialog {

    @BindView(R.id.iv_image)
    public SimpleImageView imageView;

    @BindView(com.lordenor.qwapp.R.id.tv_title)
    public TextView mTitleTV;

    public SignCouponDialog(Context context, SignEntity sign) {
        super(context, com.lordenor.qwapp.R.style.lib_dialog_NoTitle);
        View dialogView = LayoutInflater.from(getContext()).inflate(com.lordenor.qwapp.R.layout.dialog_sign_coupon, null, false);
        // Integer math multiplies before dividing, so a width of 1080 gives 864.
        setContentView(dialogView, new ViewGroup.LayoutParams(_Views.getWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        // sign must be non-null, since its fields are read directly. A null or empty img_url skips
        // the call, leaving whatever image the layout defines.
        if(!TextUtils.isEmpty(sign.img_url)) {
            imageView.setImageURI(Uri.parse(sign.img_url));
        }
        mTitleTV.setText(sign.info);
    }

    @OnClick({com.lordenor.qwapp.R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lordenor.qwapp.R.id.iv_close:
                dismiss();
                break;
        }
    }

}
