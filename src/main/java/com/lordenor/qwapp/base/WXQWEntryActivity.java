/*
 * Supplies WXEntryBaseActivity with an API created for Canstants.APP_ID_WERXIN, passing false as
 * the third argument.
 */
package com.lordenor.qwapp.base;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenor.qwapp.constant.Canstants;

public class WXQWEntryActivity  extends  WXEntryBaseActivity {

    @Override
    protected IWXAPI getIWXAPI() {
        return WXAPIFactory.createWXAPI(this, Canstants.APP_ID_WERXIN, false);
    }

}
