/*
 * Gathers the requests a goods detail screen relies on: the detail itself, its images and videos,
 * its attributes, a topic's gift list and warehouse data. Each returns its own Observable with its
 * own entity type inside HttpResult, so callers can subscribe to them separately and in any order.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.GiftEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.GoodsImageVideoEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.WarehouseEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsDetailHomeServices {
    /**
     * special_type, special_id, zt_id and goods_attr are Strings, so Retrofit leaves them out when
     * null; referer_type is an int and is always sent.
     */
    @GET("/goods/{id}")
    Observable<HttpResult<GoodsDetailEntity>> getGoodsDetailHome(@Path(value = "id") String id,
                                                                 @Query(value = "special_type") String specialType,
                                                                 @Query(value = "special_id") String specialId,
                                                                 @Query(value = "zt_id") String ztId,
                                                                 @Query(value = "referer_type") int referer,
                                                                 @Query(value = "goods_attr") String goods_attr);

    @GET("/goods/{id}/images")
    Observable<HttpResult<GoodsImageVideoEntity>> getGoodsImagesData(@Path(value = "id") String imgGoodsId);

    /**
     * Uses the same path as GoodsAttrsService but sends no special_id query parameter.
     */
    @GET("/goods/{id}/attr")
    Observable<HttpResult<GoodsPropertyEntity>> getGoodsPropertyData(@Path(value = "id") String imgGoodsId);

    /**
     * The gift list is looked up by a topic id, not a goods id, and comes back as a plain list.
     */
    @GET("/common/topic/{id}/gift")
    Observable<HttpResult<List<GiftEntity>>> getGiftListData(@Path(value = "id") String topicId);

    /**
     * The String query values g, s, v and y are dropped when null, while the int n is always sent.
     */
    @GET("/!asyncexpress/sfexpress/")
    Observable<HttpResult<WarehouseEntity>> getWarehouseData(@Query(value = "g") String g,
                                                             @Query(value = "s") String s,
                                                             @Query(value = "v") String v,
                                                             @Query(value = "y") String y,
                                                             @Query(value = "n") int n);

}
