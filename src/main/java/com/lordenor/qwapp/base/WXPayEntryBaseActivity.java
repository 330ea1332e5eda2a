/*
 * Handles the WeChat SDK response for payments. For pay responses, code 0 sets
 * PayBaseFragment.isSuccess and shows a success toast, and every other code shows the cancel
 * toast. The activity then finishes for every response type, so the paying fragment resumes and
 * reads the flag. Subclasses supply the API through the package-private getApi.
 */
package com.lordenor.qwapp.base;

import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class WXPayEntryBaseActivity extends WXEntryBaseActivity {

    abstract IWXAPI getApi();

    @Override
    protected IWXAPI getIWXAPI() {
        return getApi();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    PayBaseFragment.isSuccess = true;
                    Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this,"取消支付",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this,"取消支付",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        finish();
    }
}
