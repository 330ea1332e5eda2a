/*
 * Loads a paged goods list for a category, either from fixed filter arguments or from a query map
 * the caller builds.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Info:分类详情商品列表接口
 */

public interface GoodsListServices {
    /**
     * Null String filters such as brand, chara, min or max are left out of the URL, but page and
     * ad_id are ints and always sent, so an ad_id of 0 still appears.
     */
    @GET("/category/{id}")
    Observable<HttpResult<GoodsCategoryDetailEntity>> getGoodsListBy(@Path(value = "id") String id,
                                                                     @Query(value = "sort") String sort,
                                                                     @Query(value = "page") int listPage,
                                                                     @Query(value = "brand") String brand,
                                                                     @Query(value = "chara") String chara,
                                                                     @Query(value = "min") String min,
                                                                     @Query(value = "max") String max,
                                                                     @Query(value = "ad_id") int adID);
    /**
     * Every map entry becomes a query parameter; Retrofit rejects null keys or values here, so an
     * absent filter must be left out of the map, not set to null.
     */
    @GET("/category/{id}")
    Observable<HttpResult<GoodsCategoryDetailEntity>> getGoodsListBy(@Path(value = "id") String id,
                                                                     @QueryMap HashMap<String, Object> options);
}
