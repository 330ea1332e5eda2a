package com.lordenor.qwapp.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's answers (the app's wxapi activities; WXPayEntryBaseActivity answers the payments).
 * A granted sign-in leaves its code in BaseLoginFragment.TOKEN, which the login screen exchanges when it resumes.
 */
public abstract class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    protected abstract IWXAPI getIWXAPI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = getIWXAPI();
        // Hands the answer to onReq or onResp of this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this answer rather than the one that started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a granted sign-in is kept. Refused or cancelled sign-ins and other answers leave
        // TOKEN as it was.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BaseLoginFragment.TOKEN = ((SendAuth.Resp) resp).code;
        }
        // Every answer closes this screen, which sets no layout of its own.
        finish();
    }
}
