/*
 * Runs the login screen, where a phone-plus-SMS-code form and an account-plus-password form share
 * one pair of login buttons, and WeChat, Weibo and QQ sign-in all feed one shared third-party
 * login request. The request objects are built in onCreateView and chained, so every successful
 * login starts the user-info request. That request either shows a phone dialog first or goes
 * straight to setResultFinish, which broadcasts the login change, returns RESULT_OK and closes the
 * activity. SDK results return through onActivityResult, through listener callbacks, or through a
 * TOKEN value that onResume picks up.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.githang.statusbar.StatusBarCompat;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseLoginFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.entity.WeiXinEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.PreferenceManager.PreKey;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadData.Api;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.util.NavUtils;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.dialog.PhoneVerifyDialog;
import com.selsaza.core.debug.LogUtil;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Strings;

import org.json.JSONException;
import org.json.JSONObject;

import static com.selsaza.core.debug.LogUtil.DEBUG;

/**
 * Receives activity results through onActivityResult, which completes QQ and Weibo authorization
 * and reacts to a finished registration.
 */
public class UserLoginFragment extends BaseLoginFragment implements CommonActivity.IActivityResult {


    //编辑框（手机号/用户名）
    @BindView(R.id.edt_login_username)
    EditText edtUserName;
    //编辑框（密码）
    @BindView(R.id.edt_login_password)
    EditText edtPwd;
    //手机快捷登录
    @BindView(R.id.edt_login_phone)
    EditText fastLoginPhoneEdt;
    /**
     * Code field of the phone form; fastLoginByPhone requires at least four characters here after
     * trimming.
     */
    @BindView(R.id.edt_login_msg)
    EditText fastLoginMsgEdt;
    /**
     * Button that requests an SMS code; after a successful send it is disabled for 60 seconds and
     * shows the remaining seconds.
     */
    @BindView(R.id.tv_get_code)
    TextView getCodeTv;
    //登录方式转换按钮
    @BindView(R.id.tb_toggle)
    ToggleButton toggleButton;
    /**
     * Holds both login forms; the toggle listener moves between them with showNext and
     * showPrevious.
     */
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    //是否同意用户注册协议
    @BindView(R.id.ck_protocol)
    CheckBox protocolCk;

    /**
     * Container of the three third-party rows; initView hides it once all three rows inside are
     * hidden.
     */
    @BindView(R.id.layout_threeLogin)
    View threeLoginLayout;
    View rootView;

    /**
     * Account/password login; on success it remembers the typed account and starts userData.
     */
    LoadData<Void> loginData;
    /**
     * Shared third-party login, called with a platform name ("weixin", "weibo" or "qq"), an access
     * token and an id; on success it starts userData.
     */
    LoadData<Void> thirdData;
    /**
     * Turns the TOKEN picked up in onResume into an access token and openid, then passes them to
     * thirdData.
     */
    LoadData<WeiXinEntity> weixinData;
    /**
     * Last step of every login path: it loads the user profile and decides between the phone
     * dialog and finishing.
     */
    LoadData<UserInfoEntity> userData;
    /**
     * Created in getMsgCode on the first valid phone number and reused after that.
     */
    LoadData<Void> sendCodeData;
    /**
     * Created in fastLoginByPhone on the first valid submit and reused after that.
     */
    LoadData<Void> fastLoginData;

    /**
     * Weibo token parsed in the authorize callback; only a session-valid token is sent on to
     * thirdData.
     */
    Oauth2AccessToken mAccessToken;
    /**
     * Weibo SSO handler; onActivityResult forwards results to it so the authorize callback can
     * run.
     */
    SsoHandler mSsoHandler;
    Tencent mTencent;
    /**
     * QQ login callback, built on the first QQ click and kept so that onActivityResult can pass QQ
     * results to the same object.
     */
    IUiListener tencentLoginListener;
    IWXAPI iWeixinApi;
    /**
     * Request code for the registration screen; a RESULT_OK result carrying this code loads user
     * info as if a login had succeeded.
     */
    private static final int REQUEST_REGISTER = 0x52;

    /**
     * Created on first use in _showToastForBig and reused for every later big toast.
     */
    CustomToast customToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_userlogin, container, false);
        ButterKnife.bind(this, rootView);
        // The listeners below call userData, which is assigned further down; this works because
        // they run only when a request finishes, after all these assignments.
        loginData = new LoadData<>(Api.用户登录, this);
        loginData._setOnLoadingListener(new SimpleLoadListener<Void>() {

            @Override
            public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError,
                                    String errorMessage) {
                _showToast(errorMessage);
            }

            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                // The account is saved only after a successful login, so initData can prefill it
                // next time.
                PreferenceManager.putString(PreKey.s登录帐号, edtUserName.getText().toString());
                userData._loadData();

            }

        });
        thirdData = new LoadData<>(Api.第三方登录, this);
        thirdData._setOnLoadingListener(new SimpleLoadListener<Void>() {

            @Override
            public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError,
                                    String errorMessage) {
                _showToast(errorMessage);
            }

            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                userData._loadData();
            }
        });
        weixinData = new LoadData<>(Api.微信获取Token, this);
        weixinData._setOnLoadingListener(new SimpleLoadListener<WeiXinEntity>() {

            @Override
            public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<WeiXinEntity> t, boolean isApiError,
                                    String errorMessage) {
                _showToast(errorMessage);
            }

            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<WeiXinEntity> t) {
                if (DEBUG) {
                    LogUtil.e(this, "openid:" + t.getData().openid);
                }
                // Without an access token the chain stops here and no message is shown.
                if (!TextUtils.isEmpty(t.getData().access_token))
                    thirdData._loadData("weixin", t.getData().access_token, t.getData().openid);
            }
        });
        userData = new LoadData<>(Api.用户信息, this);
        userData._setOnLoadingListener(new SimpleLoadListener<UserInfoEntity>() {

            @Override
            public void onLoadStart(Api api, HttpRequest<Object> request) {
                userData._showProgress();
            }

            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> t) {
                // A profile with no mobile phone shows the verify dialog first; setResultFinish
                // runs only when that dialog is dismissed, however it closes.
                if (TextUtils.isEmpty(t.getData().info.mobile_phone)) {
                    Dialog dialog = new PhoneVerifyDialog(getActivity());
                    dialog.setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResultFinish();
                        }
                    });
                    dialog.show();
                } else {
                    setResultFinish();
                }
            }

            @Override
            public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> t,
                                    boolean isApiError, String errorMessage) {
                _showToast(errorMessage);
            }
        });
        // Must run before any click can arrive, since onClick uses the Weibo, QQ and WeChat
        // clients built here without null checks.
        initData();
        // Checked means the account/password page is showing; onClick reads the same state to
        // choose loginByAccount over fastLoginByPhone.
        toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewFlipper.showNext();
                } else {
                    viewFlipper.showPrevious();
                }

            }
        });
        initView();
        return rootView;
    }

    private void initView() {
        // Each hidden third-party row adds one to count; when the count reaches three the whole
        // block is hidden as well, so an empty section never shows.
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.status_bar_color));
        int count = 0;
        // The QQ row is hidden when its app id is empty or "0".
        if (TextUtils.isEmpty(Canstants.APP_ID_QQ) || "0".equals(Canstants.APP_ID_QQ)) {
            rootView.findViewById(R.id.rl_userlogin_qq).setVisibility(View.GONE);
            count++;
        }
        if (TextUtils.isEmpty("WECHAT_APP_ID") || "cx_quwang".contains("shidian")) {
            rootView.findViewById(R.id.rl_userlogin_weixin).setVisibility(View.GONE);
            count++;
        }
        if (TextUtils.isEmpty("")) {
            rootView.findViewById(R.id.rl_userlogin_weibo).setVisibility(View.GONE);
            count++;
        }
        if (count == 3) {
            threeLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared end of every successful login: it broadcasts the login-change action, returns
     * RESULT_OK to the caller and closes the activity. getActivity() is used unchecked, so the
     * fragment must still be attached.
     */
    public void setResultFinish() {
        Intent intent = new Intent("com.lordenor.qwapp.receiver.LoginChangeAction");
        getActivity().sendBroadcast(intent);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Builds the three SDK clients that onClick uses and prefills the account field with the last
     * saved account. Weibo gets a redirect URL and a scope list, and WeChat is registered under
     * its app id.
     */
    private void initData() {
        // weibo
        AuthInfo mWeiboAuth = new AuthInfo(getActivity(), Canstants.APP_KEY,
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(getActivity(), mWeiboAuth);
        mTencent = Tencent.createInstance(Canstants.APP_ID_QQ, getActivity());
        iWeixinApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), Canstants.APP_ID_WERXIN, true);
        iWeixinApi.registerApp(Canstants.APP_ID_WERXIN);
        // A null or empty saved value leaves the field as laid out.
        String lastUserName = PreferenceManager.getString(PreKey.s登录帐号, null);
        if (!TextUtils.isEmpty(lastUserName))
            edtUserName.setText(lastUserName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The value is used once: it is cleared right after the request starts, so a later resume
        // does not send it again.
        if (TOKEN != null) {
            weixinData._loadData(TOKEN);
            TOKEN = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the WeChat client and drops any TOKEN that onResume has not used.
        iWeixinApi.unregisterApp();
        TOKEN = null;
    }

    @OnClick({R.id.tv_loginIn, R.id.tv_userlogin, R.id.tv_protocol, R.id.rl_userlogin_weixin, R.id.rl_userlogin_weibo,
            R.id.rl_userlogin_qq, R.id.find_psw, R.id.tv_titleBar_back, R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮点击事件
            case R.id.tv_titleBar_back:
                finish();
                break;
            //登录按钮点击事件（按当前登录方式登录）
            case R.id.tv_userlogin:
            case R.id.tv_loginIn:
                // Checked toggle means the account form is showing.
                if (toggleButton.isChecked())
                    loginByAccount();
                else
                    fastLoginByPhone();
                break;
            //注册：注册成功后回到这里，与登录一样加载用户信息
            case R.id.tv_register:
                // The result comes back in onActivityResult under REQUEST_REGISTER.
                NavUtils.startActivityForFragmentForResult(getActivity(), UserRegisterFragment.class, null, REQUEST_REGISTER);
                break;
            //找回密码按钮
            case R.id.find_psw:
                NavUtils.startActivityForFragment(getContext(), FindPswFragment.class, null);
                break;
            //用户协议
            case R.id.tv_protocol:
                Bundle bundle1_ys = new Bundle();
                bundle1_ys.putInt("extra_Integer", 10087);
                NavUtils.startActivityForFragment(getContext(), HtmlFragment.class, bundle1_ys);
                break;

            case R.id.rl_userlogin_weixin:
                // Every third-party option first requires the agreement checkbox, as both forms
                // do.
                if (!protocolCk.isChecked()) {
                    _showToast("请同意用户注册协议");
                } else {
                    // The WeChat app must be installed; no callback is set here, and the login
                    // continues when onResume finds a TOKEN.
                    if (iWeixinApi.isWXAppInstalled()) {
                        _showToast("正在调起,请稍后....");
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "quwang_wechat_login";
                        iWeixinApi.sendReq(req);
                    } else {
                        _showToast("请安装最新版微信");
                    }
                }
                break;
            case R.id.rl_userlogin_weibo:
                if (!protocolCk.isChecked()) {
                    _showToast("请同意用户注册协议");
                    break;
                }
                _showToast("正在调起,请稍后....");
                mSsoHandler.authorize(new WeiboAuthListener() {

                    @Override
                    public void onWeiboException(WeiboException e) {
                        // Weibo errors are only logged when DEBUG is set; the user sees no
                        // message.
                        if (DEBUG) LogUtil.e(e);
                    }

                    @Override
                    public void onComplete(Bundle values) {
                        // 从 Bundle 中解析 Token
                        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                        // Only a valid session goes on to thirdData; otherwise the failure toast
                        // adds any returned code on a new line.
                        if (mAccessToken.isSessionValid()) {
                            String token = mAccessToken.getToken();
                            thirdData._loadData("weibo", token, mAccessToken.getUid());
                            _showToast("授权成功");
                        } else {
                            // 以下几种情况，您会收到 Code：
                            // 1. 当您未在平台上注册的应用程序的包名与签名时；
                            // 2. 当您注册的应用程序包名与签名不正确时；
                            // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                            String code = values.getString("code");
                            String message = "授权失败";
                            if (!TextUtils.isEmpty(code)) {
                                message = message + "\nObtained the code: " + code;
                            }
                            _showToast(message);
                        }
                    }

                    @Override
                    public void onCancel() {
                        _showToast("取消授权");
                    }
                });

                break;
            case R.id.rl_userlogin_qq:
                if (!protocolCk.isChecked()) {
                    _showToast("请同意用户注册协议");
                    break;
                }
                _showToast("正在调起,请稍后....");
                // Logs out of any earlier QQ session before starting a new login.
                mTencent.logout(getActivity());
                // Built once and reused, because onActivityResult hands this same object to
                // Tencent.onActivityResultData.
                if (tencentLoginListener == null) {
                    tencentLoginListener = new IUiListener() {

                        @Override
                        public void onError(UiError e) {
                            if (DEBUG)
                                LogUtil.e(this, "onError:" + "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
                        }

                        @Override
                        public void onComplete(Object result) {
                            if (DEBUG) LogUtil.e(UserLoginFragment.class, "onComplete");
                            // The result is cast to JSONObject; a missing openid or access_token
                            // throws JSONException, which is only printed, so the login stops
                            // without a message.
                            JSONObject response = ((JSONObject) result);
                            try {
                                String openid = response.getString("openid");
                                String access_token = response.getString("access_token");
                                thirdData._loadData("qq", access_token, openid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the QQ login only cancels the progress shown by
                            // loginData.
                            loginData._cancelProgress();
                        }
                    };
                }
                mTencent.login(getActivity(), "all", tencentLoginListener);
                break;
        }
    }

    /**
     * 账号密码登录
     */
    private void loginByAccount() {
        // Checks run in order and stop at the first failure: agreement, account not empty, account
        // is a mobile number per _Strings.isMobilePhone, then password length 6 to 18 inclusive,
        // so 5 characters are rejected and 18 accepted. Neither field is trimmed here.
        if (!protocolCk.isChecked()) {
            _showToast("请同意用户注册协议");
        } else {
            String username = edtUserName.getText().toString();
            String pwd = edtPwd.getText().toString();
            if (TextUtils.isEmpty(username)) {
                _showToast("请输入手机");
            } else if (!_Strings.isMobilePhone(username)) {
                _showToast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 18) {
                _showToast(getString(R.string.user_register_password_hint));
            } else {
                loginData._loadData(username, pwd);
            }
        }
    }

    /**
     * 手机快捷登录
     */
    private void fastLoginByPhone() {
        // Same order of checks as loginByAccount, but both fields are trimmed, errors use the big
        // toast, and the code only needs four or more characters, so "123" fails and "1234"
        // passes.
        if (!protocolCk.isChecked()) {
            _showToast("请同意用户注册协议");
        } else {
            final String phone = fastLoginPhoneEdt.getText().toString().trim();
            String code = fastLoginMsgEdt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                _showToastForBig(CustomToast.ToastStyle.Warn, "请输入手机号码");
            } else if (!_Strings.isMobilePhone(phone)) {
                _showToastForBig(CustomToast.ToastStyle.Warn, "请输入正确的手机号码");
            } else if (code.length() < 4) {
                _showToastForBig(CustomToast.ToastStyle.Warn, "请输入您接收到的验证码");
            } else {
                // Built on the first valid submit; later submits reuse the same object and
                // listener.
                if (fastLoginData == null) {
                    fastLoginData = new LoadData<>(Api.验证码登录, UserLoginFragment.this);
                    fastLoginData._setOnLoadingListener(new SimpleLoadListener<Void>() {

                        @Override
                        public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                            _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
                        }

                        @Override
                        public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            // Saves the phone as the remembered account before loading user info,
                            // as account login does.
                            PreferenceManager.putString(PreKey.s登录帐号, phone);
                            userData._loadData();

                        }

                    });
                }
                fastLoginData._loadData(phone, code, "4");
            }
        }
    }


    @OnClick(R.id.tv_get_code)
    public void getMsgCode() {
        // The phone is validated but not trimmed here, unlike in fastLoginByPhone.
        String phone = fastLoginPhoneEdt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            _showToastForBig(CustomToast.ToastStyle.Warn, "请输入手机号码");
        } else if (!_Strings.isMobilePhone(phone)) {
            _showToastForBig(CustomToast.ToastStyle.Warn, "请输入正确的手机号码");
        } else {
            if (sendCodeData == null) {
                sendCodeData = new LoadData<>(Api.发送短信验证, UserLoginFragment.this);
                sendCodeData._setOnLoadingListener(new SimpleLoadListener<Void>() {

                    @Override
                    public void onLoadStart(Api api, HttpRequest<Object> request) {
                        // Records a statistics event each time a code request starts.
                        StatService.onEvent(getActivity(), "smsLoginCode", "短信登录验证码");
                    }

                    @Override
                    public void onLoadError(Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isApiError, String errorMessage) {
                        _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
                    }

                    @Override
                    public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                        _showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
                        // The button stays disabled until the 60-second timer ends; a failed send
                        // leaves it enabled.
                        getCodeTv.setEnabled(false);
                        new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Integer division of the milliseconds left, e.g. 45300 becomes
                                // "45s".
                                getCodeTv.setText(l / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                getCodeTv.setText("获取验证码");
                                getCodeTv.setEnabled(true);
                            }
                        }.start();

                    }
                });
            }
            sendCodeData._loadData(phone, "4");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the QQ and Weibo handlers whenever those exist, whatever the request code;
        // only the registration step checks the request code and RESULT_OK.
        if (tencentLoginListener != null)
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, tencentLoginListener);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK)
            userData._loadData();
    }


    /**
     * Shows the styled toast only while attached and with non-empty text, so an empty server
     * message is dropped silently.
     */
    public void _showToastForBig(CustomToast.ToastStyle style, String msg) {
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            if (customToast == null) {
                customToast = new CustomToast(getActivity());
            }
            customToast.showToast(style, msg);
        }
    }
}
