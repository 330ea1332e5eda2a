/*
 * Requests a coupon for a goods id through GetCouponService and reports the outcome to the
 * GetCouponCallBack given at construction.
 */
package com.lordenor.qwapp.ui.shopping.model;

import android.content.Context;

import com.lordenor.qwapp.api.GetCouponService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class GetCouponModel extends BaseModel {
    private GetCouponCallBack callBack;

    public GetCouponModel(GetCouponCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the Subscription from toSubscribe so the caller can unsubscribe.
     */
    public Subscription getCoupon(final Context context, final String goodsId) {
        GetCouponService getCouponService = RetrofitUtil.createApi(context, GetCouponService.class);
        return toSubscribe(getCouponService.getCoupon(goodsId), new BaseSubscriber<HttpResult<Void>>() {
            @Override
            public void onNext(HttpResult<Void> voidHttpResult) {
                // A delivered response is not enough for success. Only code 200 goes to
                // onGetCouponSuccess; any other code passes the server's message to
                // onGetCouponError.
                if (voidHttpResult.code == 200) {
                    callBack.onGetCouponSuccess(voidHttpResult.message);
                } else {
                    callBack.onGetCouponError(voidHttpResult.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request failures are turned into text by BaseModel.getErrorMsg before they reach
                // the callback.
                callBack.onGetCouponError(BaseModel.getErrorMsg(e));
            }
        });
    }
}
