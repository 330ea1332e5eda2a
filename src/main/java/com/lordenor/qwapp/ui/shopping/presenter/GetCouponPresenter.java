/*
 * Connects the coupon view to GetCouponModel. getCoupon shows progress, starts the request and
 * registers its Subscription with the presenter. Either callback hides progress before forwarding
 * the message. Every method calls getMvpView() directly, so a view is expected to be attached
 * while a request runs.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;

import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.shopping.model.GetCouponCallBack;
import com.lordenor.qwapp.ui.shopping.model.GetCouponModel;
import com.lordenor.qwapp.ui.shopping.view.GetCouponView;

public class GetCouponPresenter extends CommonPresenter<GetCouponView> implements GetCouponCallBack {
    private GetCouponModel model=new GetCouponModel(this);
    @Override
    public void onGetCouponSuccess(String msg) {
        getMvpView().hideProgress();
        getMvpView().getCouponSuccess(msg);
    }

    @Override
    public void onGetCouponError(String errMsg) {
        getMvpView().hideProgress();
        getMvpView().getCouponError(errMsg);
    }

    public void getCoupon(Context context,String id) {
        getMvpView().showProgress();
        addSubscriber(model.getCoupon(context,id));
    }
}
