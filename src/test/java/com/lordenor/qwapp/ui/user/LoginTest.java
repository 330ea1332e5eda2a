/*
 * Drives the sign-in screens through their widgets and covers five flows: password login, SMS-code
 * login with its countdown, WeChat's answer passed through the app's wxapi entry, registration
 * started from the login screen, and password recovery through an SMS code and a reset screen.
 * Each test opens a fragment, types and clicks by view id, and then checks two sides: the app side
 * (UserManager, the fragment's result, broadcasts) and the account records read through state().
 * When one screen starts another, the test builds the second with follow() and hands its result
 * back with receiveResult. Those calls follow the order in which the app would see them.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import androidx.test.platform.app.InstrumentationRegistry;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.widget.dialog.PhoneVerifyDialog;
import com.solvotra.chunxiao.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1 log in, E2 register, E3 recover the password. */
public class LoginTest extends AccountTest {

    /**
     * Fills the account and password panel and then taps login. The agreement box is set just
     * before the tap, so passing agree=false reaches the refusal path. The method does not wait,
     * so each caller decides whether to wait for the screen to finish or to read a toast.
     */
    private UserLoginFragment passwordLogin(String phone, String password, boolean agree) {
        UserLoginFragment f = openScreen(UserLoginFragment.class, null);
        // The toggle must come first, because the username and password fields belong to the panel
        // it switches to.
        click(f, R.id.tb_toggle); // to the account / password panel
        type(f, R.id.edt_login_username, phone);
        type(f, R.id.edt_login_password, password);
        ((CheckBox) view(f, R.id.ck_protocol)).setChecked(agree);
        click(f, R.id.tv_userlogin);
        return f;
    }

    @Test
    public void passwordLoginLoadsProfileBroadcastsAndReturnsOk() {
        // A successful login does four things: the screen finishes with RESULT_OK, UserManager
        // holds the account's nickname, state() maps the new token to user "1", and a
        // LoginChangeAction broadcast is sent.
        UserLoginFragment f = passwordLogin("13800138001", "abc12345", true);
        waitFinished(f);
        assertEquals(Activity.RESULT_OK, resultOf(f));
        assertEquals("小趣", UserManager.getInstance().getUserInfo().info.other_name);
        // state().tokens is keyed by the token UserManager now holds, so this check ties the app's
        // stored token to the account on the server side.
        assertEquals("1", state().tokens.get(UserManager.getInstance().getToken()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lordenor.qwapp.receiver.LoginChangeAction".equals(i.getAction())));
    }

    @Test
    public void uncheckedAgreementIsRefusedAndWrongPasswordGetsTheServersMessage() {
        UserLoginFragment f = passwordLogin("13800138001", "abc12345", false);
        // The refusal toast is read at once, with no wait, so the agreement is checked before any
        // request is made.
        assertEquals("请同意用户注册协议", toast());
        ((CheckBox) view(f, R.id.ck_protocol)).setChecked(true);
        // Only the password changes here; the phone number typed by passwordLogin stays in its
        // field.
        type(f, R.id.edt_login_password, "wrong999");
        click(f, R.id.tv_userlogin);
        // The wrong-password message comes back in the server's answer, so it is awaited rather
        // than read at once.
        waitUntil("the server's answer", () -> "密码错误".equals(toast()));
        assertFalse(f.getActivity().isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void smsCodeLoginWithItsSixtySecondCountdown() {
        UserLoginFragment f = openScreen(UserLoginFragment.class, null);
        ((CheckBox) view(f, R.id.ck_protocol)).setChecked(true);
        type(f, R.id.edt_login_phone, "15900159002");
        click(f, R.id.tv_get_code);
        TextView getCode = (TextView) view(f, R.id.tv_get_code);
        // The countdown starts only after the code request is answered, so the test waits for the
        // button to become disabled.
        waitUntil("the countdown", () -> !getCode.isEnabled());
        // Advancing the main looper by 30 seconds of the 60-second countdown leaves "30s" on the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", getCode.getText().toString());
        type(f, R.id.edt_login_msg, smsCode("15900159002", "4"));
        click(f, R.id.tv_userlogin);
        waitFinished(f);
        assertEquals(Activity.RESULT_OK, resultOf(f));
        assertEquals("阿网", UserManager.getInstance().getUserInfo().info.other_name);
        // Another 31 seconds gives 30 + 31 = 61, which is past 60, so the button shows its first
        // label again and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void weChatAnswersAsAPhoneWithoutItAndQqWeiboAreHidden() {
        UserLoginFragment f = openScreen(UserLoginFragment.class, null);
        ((CheckBox) view(f, R.id.ck_protocol)).setChecked(true);
        click(f, R.id.rl_userlogin_weixin);
        // The Robolectric device has no WeChat app installed, so tapping the WeChat entry shows
        // only the install prompt.
        assertEquals("请安装最新版微信", toast());
        assertFalse(view(f, R.id.rl_userlogin_qq).isShown());
        assertFalse(view(f, R.id.rl_userlogin_weibo).isShown());
    }

    /** WeChat's sign-in answer, sent to the app's wxapi entry through the SDK's own channel as the WeChat app sends it. */
    private static Intent weChatAnswers(String code) {
        // Builds a successful authorization answer that carries the given code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "quwang_wechat_login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's package, so the SDK delivers it to this app's
        // wxapi entry.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // This wrapper reports WeChat's package name, so the SDK takes the sender to be the WeChat
        // app.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        // The SDK starts the entry activity from the application context, so the started intent is
        // read from the application's shadow and not from an activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatCodeLogsInAndANewUserBindsAPhone() {
        UserLoginFragment f = openScreen(UserLoginFragment.class, null);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // The login activity is paused before the entry activity is built and resumed after it,
        // the same order the app sees when WeChat comes to the front and then returns.
        system.callActivityOnPause(f.getActivity()); // WeChat in front, the user grants the sign-in
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers("081wxCode")).setup().get();
        assertTrue(entry.isFinishing());
        system.callActivityOnResume(f.getActivity());
        // A new WeChat user has no phone number, so a PhoneVerifyDialog asks for one before
        // sign-in can complete.
        waitUntil("the phone dialog", () -> ShadowDialog.getLatestDialog() instanceof PhoneVerifyDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_phone)).setText("13600136000");
        d.findViewById(R.id.tv_getCode).performClick();
        ((TextView) d.findViewById(R.id.et_code)).setText(smsCode("13600136000", "5"));
        // Waiting for the countdown confirms that the code request was answered before the form is
        // submitted.
        waitUntil("the countdown", () -> !d.findViewById(R.id.tv_getCode).isEnabled());
        d.findViewById(R.id.tv_submit).performClick();
        waitFinished(f);
        assertEquals(Activity.RESULT_OK, resultOf(f));
        // The token now maps to a newly created account. That account carries the WeChat nickname
        // and the phone number bound in the dialog.
        String id = state().tokens.get(UserManager.getInstance().getToken());
        assertEquals("微信用户", state().userById(id).other_name);
        assertEquals("13600136000", state().userById(id).mobile_phone);
    }

    @Test
    public void newUserRegistersFromTheLoginScreenAndIsSignedIn() {
        UserLoginFragment login = openScreen(UserLoginFragment.class, null);
        click(login, R.id.tv_register);
        // The register screen is started for a result. Its intent is therefore taken from the
        // for-result queue, and the same intent is later passed to receiveResult.
        Intent started = shadowOf(login.getActivity()).getNextStartedActivityForResult().intent;
        UserRegisterFragment f = follow(started);
        type(f, R.id.edt_register_phone, "13700137000");
        click(f, R.id.tv_code);
        type(f, R.id.et_code, smsCode("13700137000", "2"));
        type(f, R.id.edt_register_password, "newpass1");
        click(f, R.id.textview_userregister);
        waitFinished(f);
        // The register screen's own result code is handed back to the login screen, and that is
        // what makes the login screen finish too.
        shadowOf(login.getActivity()).receiveResult(started, resultOf(f), null);
        waitFinished(login);
        assertEquals(Activity.RESULT_OK, resultOf(login));
        // The account looked up by phone number must be the one that both the app's token and its
        // loaded profile point to.
        String id = state().userByLogin("13700137000").user_id;
        assertEquals(id, state().tokens.get(UserManager.getInstance().getToken()));
        assertEquals(id, UserManager.getInstance().getUserInfo().info.user_id);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lordenor.qwapp.receiver.LoginChangeAction".equals(i.getAction())));
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSmsCode() {
        FindPswFragment find = openScreen(FindPswFragment.class, null);
        type(find, R.id.edt_name, "13800138001");
        click(find, R.id.tv_code);
        String code = smsCode("13800138001", "3");
        // First a wrong code, "000000", which must be refused by the server's message before the
        // real code is tried.
        type(find, R.id.edt_code, "000000");
        click(find, R.id.tv_next);
        waitUntil("a wrong code refused", () -> "验证码错误".equals(toast()));
        type(find, R.id.edt_code, code);
        click(find, R.id.tv_next);
        // The test polls with peek, so the intent stays queued for getNextStartedActivity below.
        waitUntil("the reset screen", () -> shadowOf(find.getActivity()).peekNextStartedActivity() != null);
        Intent next = shadowOf(find.getActivity()).getNextStartedActivity();
        ResetPswFragment reset = follow(next);
        type(reset, R.id.edt_newPwd, "fresh777");
        type(reset, R.id.edt_newPwd2, "fresh777");
        click(reset, R.id.tv_submit);
        waitFinished(reset);
        assertEquals("fresh777", state().userByLogin("13800138001").password);
        // Handing RESULT_OK back to the find screen closes it as well, so both screens are gone
        // once the reset is done.
        shadowOf(find.getActivity()).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(find.getActivity().isFinishing());
    }
}
