/*
 * Non-cancelable dialog that binds a mobile number in two steps. The get-code button validates the
 * number, remembers it in phone and requests an SMS; success starts a 60 second countdown that
 * disables the button. Submit then requires an earlier SMS result and a non-empty code, and sends
 * the code with the remembered number. Success stores that number in the cached user info and
 * closes the dialog. The context must be a BaseActivity, used for the requests, the toasts and the
 * destroy hook that cancels the timer.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.imp.OnCycleListenerImp;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._EditTexts;
import com.selsaza.core.utils._Strings;

/**
 * 手机验证
 */

public class PhoneVerifyDialog extends Dialog {
    @BindView(R.id.et_code)
    EditText mCodeET;
    @BindView(R.id.et_phone)
    EditText phoneET;
    @BindView(R.id.tv_getCode)
    TextView mGetCodeTV;
    private Context context;
    /**
     * Non-null only while a countdown runs. onFinish resets it to null, which lets the next
     * successful send start a new countdown.
     */
    private CountDownTimer timer;
    public PhoneVerifyDialog(Context context) {
        super(context, R.style.lib_dialog_NoTitle);
        init(context);
    }
    /**
     * The number captured at the last get-code tap. Submit sends this value, so editing the phone
     * field afterwards without requesting a new code does not change what is confirmed.
     */
    String phone;
    private LoadData<Void> sendSMSData;
    private LoadData<Void> confirmData;

    public void init(final Context context) {
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_verify, null, false);
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        setCancelable(false);
        ((BaseActivity)context)._addOnCycleListener(new OnCycleListenerImp() {
            @Override
            public void onDestroy() {
                if (timer!=null){
                    timer.cancel();
                }
            }
        });

        sendSMSData=new LoadData<>(LoadData.Api.发送短信验证,(BaseActivity)context);
        sendSMSData._setOnLoadingListener(new SimpleLoadListener<Void>() {

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                ((BaseActivity)context)._showToast(errorMessage);
            }

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                ((BaseActivity)context)._showToast(t.getMessage());
                // Prevents a second countdown from starting while one is running.
                if (timer==null){
                    timer =new CountDownTimer(60*1000,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows whole seconds by integer division; for example, 42500 ms left
                            // shows "42s".
                            mGetCodeTV.setText(millisUntilFinished/1000+"s");
                        }

                        @Override
                        public void onFinish() {
                            mGetCodeTV.setText("获取验证码");
                            mGetCodeTV.setEnabled(true);
                            timer =null;
                        }
                    };
                    // The button is disabled before the timer starts and re-enabled only in
                    // onFinish, so a new code can be requested only after the 60 seconds end.
                    mGetCodeTV.setEnabled(false);
                    timer.start();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The input method opens for the code field, not the phone field.
        _EditTexts.showInputMethod(mCodeET);
    }

    @OnClick({R.id.tv_submit, R.id.tv_cancel,R.id.tv_getCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://提交验证码
                // Submitting is refused with a toast unless sendSMSData reports a cached result.
                if (!sendSMSData._hasCache()){
                    ((BaseActivity)context)._showToast("请先发送验证码");
                    return;
                }
                String code=mCodeET.getText().toString();
                if (TextUtils.isEmpty(code)){
                    ((BaseActivity)context)._showToast("请填写验证码");
                    return;
                }
                // Created on the first submit that passes both checks and reused afterwards, so
                // its listener is attached only once.
                if (confirmData==null){
                    confirmData=new LoadData<>(LoadData.Api.绑定手机短信验证,(BaseActivity)context);
                    confirmData._setOnLoadingListener(new SimpleLoadListener<Void>() {

                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                            ((BaseActivity)context)._showToast(errorMessage);
                        }

                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            ((BaseActivity)context)._showToast(t.getMessage());
                            // The stored number is the remembered phone value, not the current
                            // field text.
                            UserManager.getInstance().getUserInfo().info.mobile_phone=phone;
                            dismiss();
                        }
                    });
                }
                confirmData._loadData(code,phone);
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
            case R.id.tv_getCode://获取验证码
                phone=phoneET.getText().toString();
                // Invalid numbers are rejected before any request, but phone has already been
                // overwritten with the rejected text at this point.
                if (!_Strings.isMobilePhone(phone)){
                    ((BaseActivity)context)._showToast("请输入正确的手机号");
                    return;
                }
                // The second argument is passed through unchanged to the send-SMS request.
                sendSMSData._loadData(phone,"5");
                break;
        }
    }

}
