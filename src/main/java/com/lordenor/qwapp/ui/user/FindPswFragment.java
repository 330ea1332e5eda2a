/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code
 * and enters it, and the code is checked before ResetPswFragment is opened for a result. Each of
 * the two requests uses a LoadData created on the first tap and reused afterwards, so its listener
 * is attached only once. A successful send starts a 60-second countdown on the code button. A
 * successful check forwards the request parameters to the reset screen, and a RESULT_OK from that
 * screen finishes the whole host activity.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.CustomToast;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Strings;

/**
 * 找回密码
 */
public class FindPswFragment extends _BaseFragment {

    @BindView(R.id.edt_name)
    public EditText phoneEdt;
    @BindView(R.id.edt_code)
    public EditText codeEdt;
    @BindView(R.id.tv_code)
    public TextView codeTv;

    private LoadData<Void> sendCodeData;
    private LoadData<Void> codeData;
    /**
     * Request code that onActivityResult matches to recognise the reset screen's result.
     */
    private final int REQUEST = 3241;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_findpsw, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.tv_return, R.id.tv_titleBar_back, R.id.tv_code, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
            case R.id.tv_titleBar_back:
                finish();
                break;

            case R.id.tv_code: //获取验证码

                final String phone = phoneEdt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请输入手机号码");
                    return;
                }
                // Empty and malformed numbers are both rejected here before any request is sent.
                if (!_Strings.isMobilePhone(phone)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请输入正确的手机号码");
                    return;
                }

                // Created once; later taps reuse the same object and listener and only call
                // _loadData again.
                if (sendCodeData == null) {

                    sendCodeData = new LoadData<>(LoadData.Api.发送短信验证, this);
                    sendCodeData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                            _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
                        }

                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            _showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
                            // The button stays disabled until onFinish. Ticks come every second
                            // and show the whole seconds left, e.g. 59400 ms remaining gives
                            // "59s".
                            codeTv.setEnabled(false);
                            new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    codeTv.setText((millisUntilFinished / 1000) + "s");
                                }

                                @Override
                                public void onFinish() {
                                    codeTv.setText("获取验证码");
                                    codeTv.setEnabled(true);
                                }
                            }.start();
                        }
                    });
                }

                sendCodeData._loadData(phone, "3");

                break;

            case R.id.tv_next:
                final String phone2 = phoneEdt.getText().toString();
                if (!_Strings.isMobilePhone(phone2)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请输入正确的手机号码");
                    return;
                }
                final String code = codeEdt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请先获取验证码");
                    return;
                }
                if (codeData == null) {
                    codeData = new LoadData<>(LoadData.Api.重置密码短信验证, this);
                    codeData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                            _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);

                        }

                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            // 跳转：
                            Bundle b = new Bundle();
                            // The request's first two recorded parameters go to the reset screen
                            // as a string array under "extra_Strings".
                            b.putStringArray("extra_Strings", new String[]{(String) request.lastObjectsParams[0], (String) request.lastObjectsParams[1]});
                            startActivityForFragmentForResult(ResetPswFragment.class, b, REQUEST);
                        }
                    });
                }

                codeData._loadData(phone2, code);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // Finishing the activity rather than this fragment closes the whole recovery
                    // screen once the reset screen reports RESULT_OK.
                    getActivity().finish();
                }
                break;
        }
    }
}
