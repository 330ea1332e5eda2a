package com.lordenor.qwapp.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = getApi();
        api.handleIntent(getIntent(), this);
    }

    abstract IWXAPI getApi();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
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
