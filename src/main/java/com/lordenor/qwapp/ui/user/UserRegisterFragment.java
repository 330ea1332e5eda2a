/*
 * Registers an account from a phone number, a password and an SMS verification code, then logs in
 * with the same phone and password and closes the host activity with RESULT_OK. onCreateView binds
 * the views, builds the register loader and its callbacks, and picks a welcome title from the
 * app's package name. onClick does three things: it toggles password visibility, it validates the
 * form before registering, and it requests a code with a 60-second resend lock. The login and code
 * loaders are created lazily on first use and then reused, and login runs only from the register
 * success callback.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadData.Api;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.CustomToast;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._EditTexts;
import com.selsaza.core.utils._Strings;

/**
 * 注册
 */
public class UserRegisterFragment extends _BaseFragment {
    @BindView(R.id.tv_title) public TextView titleTv;
    @BindView(R.id.edt_register_phone) public EditText phoneEdt;
    @BindView(R.id.edt_register_password) public EditText pwdEdt;
    @BindView(R.id.et_code) public EditText codeEdt;
    @BindView(R.id.tv_code) public TextView codeTv;
    /**
     * registerData is built in onCreateView and the other two on first need, so repeated taps
     * reuse one loader and one listener instead of stacking new ones.
     */
    private LoadData<Void> sendCodeData, registerData, loginData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_userregister, container, false);
        ButterKnife.bind(this, rootView);

        // Requests are sent with phone, password and code in that order (see the register click),
        // and the success callback below relies on that order.
        registerData = new LoadData<>(Api.用户注册, this);
        registerData._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
            }

            @Override public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                // Even on success the server's message is shown as a warning-style toast before
                // the automatic login starts.
                _showToastForBig(CustomToast.ToastStyle.Warn, t.getMessage());
                // The login loader is built only once and is shared by every later successful
                // registration on this screen.
                if (loginData == null) {
                    loginData = new LoadData<>(Api.用户登录, UserRegisterFragment.this);
                    loginData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                        @Override public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            // Success is the only path that sets a result, so the caller sees
                            // RESULT_OK only after both register and login have completed.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                }
                // Indexes 0 and 1 line up with the phone and password passed to
                // registerData._loadData, so login uses the values that were registered even if
                // the fields were edited since.
                loginData._loadData(request.lastObjectsParams[0], request.lastObjectsParams[1]);
            }
        });

        // Each package-name constant gets its own title, and any package that maps to none of
        // these cases gets the generic title in default.
        switch (Canstants.PACKAGE_NAME.toPackageName(getActivity().getPackageName())) {
            case 春色商城:
                titleTv.setText("欢迎注册春色商城");
                break;
            case 趣网:
                titleTv.setText("欢迎注册趣网商城");
                break;
            case 春潮:
                titleTv.setText("欢迎注册春潮商城");
                break;
            case 大象商城:
                titleTv.setText("欢迎注册大象商城");
                break;
            case 鱼水:
                titleTv.setText("欢迎注册鱼水");
                break;
            case 含羞草:
                titleTv.setText("欢迎注册含羞草");
                break;
            case 欢爱:
                titleTv.setText("欢迎注册欢爱");
                break;
            case 小草情趣:
                titleTv.setText("欢迎注册小草情趣");
                break;
            case 甜心商城:
                titleTv.setText("欢迎注册甜心商城");
                break;
            case 有蜜:
                titleTv.setText("欢迎注册有蜜商城");
                break;
            case 啪趣:
                titleTv.setText("欢迎注册啪趣商城");
                break;
            case 风月:
                titleTv.setText("欢迎注册风月商城");
                break;
            case 枕边:
                titleTv.setText("欢迎注册枕边商城");
                break;
            case 秘密花园:
                titleTv.setText("欢迎注册秘密花园商城");
                break;
            case 就要情趣:
                // Here the displayed title differs from the constant's name, so keep that in mind
                // when searching by title text.
                titleTv.setText("欢迎注册91情趣商城");
                break;
            case 玩物:
                titleTv.setText("欢迎注册玩物商城");
                break;
            default:
                titleTv.setText("欢迎注册");
                break;
        }
        return rootView;
    }

    @OnClick({R.id.textview_userregister, R.id.iv_switch, R.id.tv_code})
    public void onClick(View v) {
        switch (v.getId()) {
            // The button's selected state holds the mode: it is flipped first, and selected then
            // means the password is shown as plain text.
            case R.id.iv_switch: {    // 密码密文切换
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    pwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                _EditTexts.setSelection(pwdEdt);
            }
            break;
            case R.id.textview_userregister: {    // 注册
                String phone = phoneEdt.getText().toString();
                String pwd = pwdEdt.getText().toString();
                // The checks run in a fixed order (empty phone, phone format, password length,
                // code), and the first failure shows its toast and returns without sending a
                // request.
                if (TextUtils.isEmpty(phone)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请输入手机号码");
                    return;
                }
                if (!_Strings.isMobilePhone(phone)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请输入正确的手机号码");
                    return;
                }
                // Lengths are counted in chars and both bounds are inclusive: 5 characters is
                // rejected, while 6 and 30 are accepted.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 30) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "密码必须6-30位");
                    return;
                }
                // Only presence is checked, so a code typed by hand is accepted even if no code
                // was requested on this screen.
                String code = codeEdt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请先获取验证码");
                    return;
                }
                registerData._loadData(phone, pwd, code);
            }
            break;
            case R.id.tv_code: {
                String phone = phoneEdt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请输入手机号码");
                    return;
                }
                if (!_Strings.isMobilePhone(phone)) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请输入正确的手机号码");
                    return;
                }
                // Phone validation happens before this point, so a bad number never creates the
                // loader or sends a code request.
                if (sendCodeData == null) {
                    sendCodeData = new LoadData<>(Api.发送短信验证, this);
                    sendCodeData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                        @Override public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                            _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
                        }

                        @Override public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            _showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
                            // The button stays disabled for the whole countdown, so no second
                            // request can be sent until onFinish enables it again.
                            codeTv.setEnabled(false);
                            // The timer runs 60000 ms in 1000 ms ticks and shows the whole seconds
                            // left, so 59400 ms remaining displays as 59s. Each successful request
                            // starts a new timer.
                            new CountDownTimer(60000, 1000) {
                                @Override public void onTick(long millisUntilFinished) {
                                    codeTv.setText(millisUntilFinished / 1000 + "s");
                                }

                                @Override public void onFinish() {
                                    codeTv.setText("获取验证码");
                                    codeTv.setEnabled(true);
                                }
                            }.start();
                        }
                    });
                }
                // The second argument is the fixed value "2" on every code request sent from this
                // screen.
                sendCodeData._loadData(phone, "2");
            }
            break;
        }
    }
}
