/*
 * Broadcast receiver that, on every broadcast it receives, creates a WeChat API object for the
 * given context and registers this app with the configured WeChat app id.
 */
package com.lordenor.qwapp.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenor.qwapp.constant.Canstants;
import com.selsaza.core.debug.LogUtil;

public class WeiXinPayRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The API object is created with a null app id, so this registerApp call is the only place
        // the id is supplied.
        api.registerApp(Canstants.APP_ID_WERXIN);
        if(LogUtil.DEBUG)LogUtil.e(this,"=====AppRegister====");
    }
}
