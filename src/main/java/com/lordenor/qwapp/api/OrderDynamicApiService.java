/*
 * Fetches order activity as a list of OrderDynamicEntity items inside HttpResult; the request
 * takes no parameters.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.OrderDynamicEntity;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface OrderDynamicApiService {
    @GET("/orders/dynamic")
    Observable<HttpResult<List<OrderDynamicEntity>>> getOrderDynamic();
}
