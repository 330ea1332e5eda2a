/*
 * Loads a goods item's attributes from /goods/{id}/attr and adds an int special_id query
 * parameter, which is always sent, even as zero.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsAttrsService {

    @GET("/goods/{id}/attr")
    Observable<HttpResult<GoodsPropertyEntity>> getGoodsAttrs(@Path("id") String goodsId,
                                                                  @Query(value = "special_id") int specialId);
}
