/*
 * Callbacks GetCouponFragment implements to receive claim results and show or hide progress.
 */
package com.lordenor.qwapp.ui.shopping.view;

import com.lordenor.qwapp.base.BaseView;

/**
 * 领取优惠券
 */
public interface GetCouponView extends BaseView {

    void getCouponSuccess(String msg);

    void getCouponError(String errMsg);

    void showProgress();

    void hideProgress();

}
