/*
 * Claims a coupon by posting its id to /users/coupon; the response payload type is Void.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetCouponService {
    @FormUrlEncoded
    @POST("/users/coupon")
    Observable<HttpResult<Void>> getCoupon(
            @Field("id") String id);
}
