/*
 * Adds a goods item to the shopping cart by posting a form to /carts, and gets back the cart entry
 * as a ShoppingListEntity.ShopEntity inside HttpResult.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.ShoppingListEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AddShopCarService {
    /**
     * Retrofit always sends the int fields, even when they are zero, and leaves a null String
     * field such as spec out of the form.
     */
    @FormUrlEncoded
    @POST("/carts")
    Observable<HttpResult<ShoppingListEntity.ShopEntity>> addShopCar(
            @Field("goods_id") String goodsId,
            @Field("spec") String spec,
            @Field("goods_number") int number,
            @Field("action") String action,
            @Field("special_type") int specialType,
            @Field(value = "special_id") int specialId,
            @Field(value = "zt_id") int ztId,
            @Field(value = "referer_type") int refererType,
            @Field("buy_action") int buy_action);
}
