/*
 * Reads a goods item's comments page by page, and fetches a separate comment count record for the
 * same goods id.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.GoodsCommentCountEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsCommentsService {

    /**
     * The comments come back parsed as GoodsDetailEntity; the category id is sent under the cId
     * query key and is left out when null.
     */
    @GET("/goods/{id}/comment")
    Observable<HttpResult<GoodsDetailEntity>> getGoodsCommentsData(@Path(value = "id") String goodsId,
                                                                   @Query(value = "cId") String currentCategoryId,
                                                                   @Query(value = "page") int listPage);

    @GET("/goods/{id}/comment-count")
    Observable<HttpResult<GoodsCommentCountEntity>> getCommentsCount(@Path(value = "id") String goodsId);
}
