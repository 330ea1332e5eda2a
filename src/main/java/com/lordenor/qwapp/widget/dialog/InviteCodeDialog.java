/*
 * Non-cancelable dialog that submits an invite code through LoadData. On success it marks the
 * cached user as able to post, closes itself and opens SuccessPostVerifyDialog. The context must
 * be a BaseActivity, since it is cast to one both for the request and for toasts.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

/**
 * 邀请码来发布
 */

public class InviteCodeDialog extends Dialog {
    @BindView(R.id.et_code)
    EditText codeET;
    private Context context;
    LoadData<String> loadData;
    public InviteCodeDialog(Context context) {
        super(context, R.style.lib_dialog_NoTitle);
        init(context);
    }

    public void init(final Context context) {
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_send_post_verify, null, false);
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        // Back presses and outside taps cannot close it; only the cancel button or a successful
        // verification does.
        setCancelable(false);
        loadData=new LoadData<>(LoadData.Api.邀请码验证,(BaseActivity)context);
        loadData._setOnLoadingListener(new SimpleLoadListener<String>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> t) {
                // Only the success path is handled here. The cached user info gets is_can_post set
                // to 1 before this dialog closes and the success dialog opens on the same context.
                UserManager.getInstance().getUserInfo().info.is_can_post= 1;
                dismiss();
                new SuccessPostVerifyDialog(context).show();
            }
        });
    }

    @OnClick({R.id.tv_submit, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://提交验证码
                String code=codeET.getText().toString();
                // Empty input shows a toast and sends nothing. Whitespace-only input is not empty,
                // so it is sent as typed.
                if (TextUtils.isEmpty(code)){
                    ((BaseActivity)context)._showToast("请输入邀请码");
                    return;
                }
                loadData._loadData(code);
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }

}
