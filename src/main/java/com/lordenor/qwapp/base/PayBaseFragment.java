/*
 * Starts a payment through the Alipay, WeChat, SwiftPass or UnionPay SDKs and routes every
 * reported outcome into the subclass's paySuccess or payFailed. The Alipay result comes back on
 * the main thread through Rx. A WeChat result comes through a separate entry activity that sets
 * the static isSuccess flag, which onResume consumes. A UnionPay result arrives as an extra in
 * onActivityResult. Subclasses supply the IWXAPI and the WeChat app id used by the WeChat and
 * SwiftPass paths.
 */
package com.lordenor.qwapp.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;
import com.lordenor.qwapp.entity.PayResultEntity;
import com.lordenor.qwapp.ui.CommonActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class PayBaseFragment extends BaseFragment implements CommonActivity.IActivityResult {

    /**
     * Set by WXPayEntryBaseActivity on a successful WeChat payment; being static, it is consumed
     * by whichever PayBaseFragment instance resumes first.
     */
    public static boolean isSuccess;
    /**
     * Type codes passed to paySuccess to tell which channel succeeded.
     */
    public static int TYPE_ALI_PAY=1,TYPE_WECHAT_PAY=2,TYPE_UNION_PAY=3;
    protected double depositEnd;

    public abstract IWXAPI getIWXAPI();
    public abstract String getWeChatAppId();
    public abstract void paySuccess(int type);
    public abstract void payFailed(String msg);


    public  void aliPay(final String alipay_string){
        // A detached fragment starts no payment.
        if(getActivity()==null){
            return;
        }
        Observable.create(new Observable.OnSubscribe<PayResultEntity>() {
            @Override
            public void call(Subscriber<? super PayResultEntity> subscriber) {
                // PayTask.pay blocks until the payment UI returns, which is why it runs on
                // Schedulers.io; the context must be an Activity for the cast.
                PayTask alipay = new PayTask((Activity) getContext());
                String result = alipay.pay(alipay_string, true);
                PayResultEntity payResultEntity = new PayResultEntity(result);
                subscriber.onNext(payResultEntity);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayResultEntity>() {
                    @Override public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Each callback checks getActivity again because the fragment may have
                        // detached while the payment UI was open.
                        if(getActivity()==null){
                            return;
                        }
                        payFailed("支付失败");
                    }

                    @Override
                    public void onNext(PayResultEntity payResultEntity) {
                        String resultStatus=payResultEntity.getResultStatus();
                        // Status "9000" and status "8000" both lead to paySuccess; any other
                        // status sends the entity's memo to payFailed.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if(getActivity()==null){
                                return;
                            }
                            paySuccess(TYPE_ALI_PAY);
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                if(getActivity()==null){
                                    return;
                                }
                                paySuccess(TYPE_ALI_PAY);
                            } else {
                                //交易失败
                                if(getActivity()==null){
                                    return;
                                }
                                payFailed(payResultEntity.getMemo());
                            }
                        }
                    }
                });

    }
    public void weChatPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;

        // The app is registered with the subclass's app id before each request is sent.
        getIWXAPI().registerApp(getWeChatAppId());
		getIWXAPI().sendReq(req);
    }
    public void swiftpaasPay(String tokenId) {
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(tokenId);
        // The SwiftPass request uses MainApplication.WX_APP_TYPE and the same WeChat app id from
        // getWeChatAppId.
        msg.setTradeType(MainApplication.WX_APP_TYPE);
        msg.setAppId(getWeChatAppId());
        PayPlugin.unifiedAppPay(getActivity(), msg);
    }
    public void unionPay(String union_string){
        // A null or empty string, or a detached fragment, starts nothing; otherwise the string is
        // trimmed before it is passed on.
        if(union_string==null || union_string.isEmpty()|| getActivity()==null){
            return;
        }
        UPPayAssistEx.startPay(getActivity(), null, null, union_string.trim(),"00");
    }


    @Override
    public void onResume() {
        super.onResume();
        if(isSuccess){
            // The flag is cleared before paySuccess, so a later resume does not report the same
            // payment twice.
            isSuccess = false;
            paySuccess(TYPE_WECHAT_PAY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; only a pay_result extra of success, fail or
        // cancel (any case) triggers a callback, and any other value is ignored.
        if(data == null)return;
        if(data.hasExtra("pay_result")){
            String payResult=data.getExtras().getString( "pay_result");
            if(payResult.equalsIgnoreCase("success")){
                paySuccess(TYPE_UNION_PAY);
            }else if(payResult.equalsIgnoreCase("fail")){
                payFailed("支付失败！");
            }else if(payResult.equalsIgnoreCase("cancel")){
                payFailed("取消了支付！");
            }
        }
    }

}
