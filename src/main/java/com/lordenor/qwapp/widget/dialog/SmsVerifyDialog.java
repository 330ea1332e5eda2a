/*
 * A dialog anchored to the bottom of the screen that confirms an order by SMS code. Tapping the
 * get-code button requests a code for the phone and order, and a successful request starts a 60
 * second countdown that disables the button. Submitting checks that a code was requested and
 * typed, then sends the order number, code and phone in a confirmation request. When that request
 * succeeds, it logs a statistics event, opens the payment result page and finishes the host
 * activity. The context must be a BaseActivity, whose destroy callback cancels any running
 * countdown.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.shopping.PayResultFragment;
import com.selsaza.core.imp.OnCycleListenerImp;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._EditTexts;
import com.selsaza.core.utils._Views;

public class SmsVerifyDialog extends Dialog {
    private String orderSn;
    private String phone;
    private Context context;
    @BindView(R.id.et_code)
    public EditText mCodeET;
    @BindView(R.id.tv_getCode)
    public TextView mGetCodeTV;
    private LoadData<Void> sendSMSData;
    private LoadData<Void> confirmData;
    /**
     * Non-null only while a countdown runs; onFinish resets it to null so that the next successful
     * request can start another.
     */
    private CountDownTimer timer;

    public SmsVerifyDialog(Context context, String phone, String orderSn) {
        super(context, R.style.lib_dialog_NoTitle);
        this.orderSn = orderSn;
        this.phone = phone;
        init(context);
    }

    /**
     * Builds the full-width bottom layout, ties the countdown to the activity lifecycle and
     * prepares the send request; confirmData is left until the first submit.
     */
    public void init(final Context context) {
        this.context = context;
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_sms_verify, null, false);
        setContentView(dialog, new ViewGroup.LayoutParams(_Views.getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        // The back press cannot close the dialog; the cancel button is the way out.
        setCancelable(false);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        ((BaseActivity) context)._addOnCycleListener(new OnCycleListenerImp() {
            // Cancelling on activity destroy stops onTick from writing to mGetCodeTV after the
            // screen is gone.
            @Override
            public void onDestroy() {
                if (timer != null)
                    timer.cancel();
            }
        });
        // Created once here and reused for every get-code tap; its listener shows the server
        // message as a toast on both success and error.
        sendSMSData = new LoadData<>(LoadData.Api.发送短信验证, ((BaseActivity) context));
        sendSMSData._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                ((BaseActivity) context)._showToast(errorMessage);
            }

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                ((BaseActivity) context)._showToast(t.getMessage());
                // The null check keeps a further successful send from starting a second countdown
                // on top of a running one.
                if (timer == null) {
                    // 60000 ms in total with one tick every 1000 ms; integer division shows e.g.
                    // 59999 ms left as 59s.
                    timer = new CountDownTimer(1000 * 10 * 6, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mGetCodeTV.setText(millisUntilFinished / 1000 + "s");
                        }
                        @Override
                        public void onFinish() {
                            // When the countdown ends, the label is restored, the button is
                            // re-enabled and timer is cleared.
                            mGetCodeTV.setText("获取验证码");
                            mGetCodeTV.setEnabled(true);
                            timer = null;
                        }
                    };
                    // The button stays disabled while counting down, so taps on it do nothing
                    // until onFinish.
                    mGetCodeTV.setEnabled(false);
                    timer.start();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The input method is opened only after super.show, so the code field gets the keyboard
        // once the dialog is on screen.
        _EditTexts.showInputMethod(mCodeET);
    }

    @OnClick({R.id.tv_submit, R.id.tv_cancel, R.id.tv_getCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                String code;
                // A submit made before any code was sent is refused with a toast while sendSMSData
                // reports no cache.
                if (!sendSMSData._hasCache()) {
                    ((BaseActivity) context)._showToast("请先发送验证码");
                    break;
                }
                code = mCodeET.getText().toString();
                // An empty field is also refused, so the confirmation never carries an empty code.
                if (TextUtils.isEmpty(code)) {
                    ((BaseActivity) context)._showToast("请填写验证码");
                    break;
                }
                // Created lazily on the first submit and then reused, so its listener is
                // registered once however often the user submits.
                if (confirmData == null) {
                    confirmData = new LoadData<>(LoadData.Api.货到付款短信验证, ((BaseActivity) context));
                    confirmData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                            ((BaseActivity) context)._showToast(errorMessage);
                        }

                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            // On success the result page receives the order number and a true
                            // flag, and then the host activity is finished.
                            StatService.onEvent(context, "settleSubmit", "订购结果-OK");
                            Bundle b = new Bundle();
                            b.putString("extra_String", orderSn);
                            b.putBoolean("extra_boolean", true);
                            ((BaseActivity) context).startActivityForFragment(PayResultFragment.class, b);
                            ((BaseActivity) context).finish();
                        }
                    });
                }
                // Arguments go in the order order number, code, phone; a failure only shows a
                // toast, so the dialog stays open for another try.
                confirmData._loadData(orderSn, code, phone);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_getCode:
                StatService.onEvent(v.getContext(), "getPhoneCode", "订购结果-获取验证码");
                // The request carries the phone, the literal "1" and the order number; repeated
                // taps are held back only by the disabled button during a countdown.
                sendSMSData._loadData(phone, "1", orderSn);
                break;
        }
    }
}
