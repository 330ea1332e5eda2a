/*
 * Receives the message of a coupon request, split into error and success.
 */
package com.lordenor.qwapp.ui.shopping.model;

public interface GetCouponCallBack {

    public void onGetCouponError(String message);

    public void onGetCouponSuccess(String message);
}
