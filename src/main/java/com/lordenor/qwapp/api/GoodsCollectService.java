/*
 * Adds a goods item to the user's collection by its goods id, and deletes a collection entry by
 * its own id.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.GoodsCollectEntity;
import com.lordenor.qwapp.entity.HttpResult;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface GoodsCollectService {
    @FormUrlEncoded
    @POST("/users/collection")
    Observable<HttpResult<GoodsCollectEntity>> addCollection(@Field("goods_id") int goodsId);

    /**
     * encoded = true skips URL-encoding of the path value, which makes no difference for an int
     * id.
     */
    @DELETE("/users/collection/{id}")
    Observable<HttpResult> deleteCollection(@Path(value = "id", encoded = true) int id);
}
