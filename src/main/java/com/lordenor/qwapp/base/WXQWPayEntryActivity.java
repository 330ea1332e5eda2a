/*
 * Supplies the pay entry base with an API created for Canstants.APP_ID_WERXIN through the
 * two-argument factory call.
 */
package com.lordenor.qwapp.base;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenor.qwapp.constant.Canstants;

public class WXQWPayEntryActivity extends WXPayEntryBaseActivity {

    @Override
    IWXAPI getApi() {
        return WXAPIFactory.createWXAPI(this, Canstants.APP_ID_WERXIN);
    }
}
