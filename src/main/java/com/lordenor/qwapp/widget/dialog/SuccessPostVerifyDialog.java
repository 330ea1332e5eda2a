/*
 * Shows a cancelable image dialog. Its picture is chosen once at construction: the boy drawable
 * when the current user's community_sex is 1, and the girl drawable for any other value. The close
 * view dismisses it.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.manager.UserManager;

public class SuccessPostVerifyDialog extends Dialog {

    @BindView(R.id.iv_image)
    ImageView ivImage;

    public SuccessPostVerifyDialog(Context context) {
        super(context, com.lordenor.qwapp.R.style.lib_dialog_NoTitle);
        init(context);
    }

    private void init(final Context context) {
        View dialog = LayoutInflater.from(context).inflate(com.lordenor.qwapp.R.layout.dialog_send_post_verify_success, null, false);
        // Both sizes wrap the content, so the layout's own dimensions decide how large the dialog
        // is.
        setContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        // Cancelable, so a back press also closes the dialog.
        setCancelable(true);

        // The user info chain is dereferenced without null checks, so a user with info must be
        // loaded before construction; values such as 0 or 2 both pick the girl image.
        if (UserManager.getInstance().getUserInfo().info.community_sex == 1) {
            ivImage.setImageResource(com.lordenor.qwapp.R.drawable.iv_hot_post_boy);
        } else {
            ivImage.setImageResource(com.lordenor.qwapp.R.drawable.iv_hot_post_girl);
        }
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
