/*
 * Runs four product page actions: adding to the cart, loading goods attributes, and adding or
 * removing a collection. Each one goes through its Retrofit service and BaseModel.toSubscribe.
 * Every success and every failure goes to the GoodsHomePageCallBack given to the constructor, with
 * failures turned into text by BaseModel.getErrorMsg. Each method returns its Subscription so the
 * caller can unsubscribe.
 */
package com.lordenor.qwapp.ui.shopping.model;

import android.content.Context;

import com.lordenor.qwapp.api.AddShopCarService;
import com.lordenor.qwapp.api.GoodsAttrsService;
import com.lordenor.qwapp.api.GoodsCollectService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.GoodsCollectEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class GoodsHomePageModel extends BaseModel {

    private GoodsHomePageCallBack callBack;

    public GoodsHomePageModel(GoodsHomePageCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The nine arguments after context are passed to addShopCar in the same order, and none of
     * them is checked here.
     */
    public Subscription addShopCar(final Context context,
                                   final String goods_id, String goods_sku,
                                   int goods_number, String parent_id, int fromType, int group_id,
                                   int zt_id, int referer_type, int from_detail_activity) {
        AddShopCarService shopCarService = RetrofitUtil.createApi(context, AddShopCarService.class);
        return toSubscribe(shopCarService.addShopCar(goods_id, goods_sku, goods_number, parent_id, fromType, group_id, zt_id, referer_type, from_detail_activity), new BaseSubscriber<HttpResult<ShoppingListEntity.ShopEntity>>() {
            @Override
            public void onNext(HttpResult<ShoppingListEntity.ShopEntity> shopEntityHttpResult) {
                // The success message is a fixed string set here rather than the server's message;
                // the returned cart entry goes along with it.
                callBack.onAddShopCarSuccess("添加购物车成功", shopEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onAddShopCarError(BaseModel.getErrorMsg(e));
            }
        });
    }

    /**
     * A failure of this request is reported through onGetGoodsAttrsError.
     */
    public Subscription getGoodsAttrs(Context context, String goodsId, int specual_id, final boolean isBuyAction) {
        GoodsAttrsService goodsAttrs = RetrofitUtil.createApi(context, GoodsAttrsService.class);
        return toSubscribe(goodsAttrs.getGoodsAttrs(goodsId, specual_id), new BaseSubscriber<HttpResult<GoodsPropertyEntity>>() {
            @Override
            public void onNext(HttpResult<GoodsPropertyEntity> goodsPropertyEntityHttpResult) {
                // isBuyAction is never sent to the server. It is only handed back, so the callback
                // can tell which action asked for the attributes.
                callBack.onGetGoodsAttrsSuccess(goodsPropertyEntityHttpResult.data, isBuyAction);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onGetGoodsAttrsError(BaseModel.getErrorMsg(e));
            }
        });
    }

    /**
     * Sends goodsId as an int, whereas addShopCar takes the goods id as a string.
     */
    public Subscription addCollection(Context context, int goodsId) {
        GoodsCollectService service = RetrofitUtil.createApi(context, GoodsCollectService.class);
        return toSubscribe(service.addCollection(goodsId), new BaseSubscriber<HttpResult<GoodsCollectEntity>>() {
            @Override
            public void onNext(HttpResult<GoodsCollectEntity> temp) {
                // Passes on the collection_id from the response data together with the server's
                // own message.
                callBack.onGoodsAddCollectSuccess(temp.data.collection_id, temp.message);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onGoodsAddCollectError(BaseModel.getErrorMsg(e));
            }
        });
    }

    /**
     * Removes by goods id, not by the collection_id that addCollection returned.
     */
    public Subscription deleteCollection(Context context, int goodsId) {
        GoodsCollectService service = RetrofitUtil.createApi(context, GoodsCollectService.class);
        // Uses a raw HttpResult because only the reply's message is read.
        return toSubscribe(service.deleteCollection(goodsId), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult temp) {
                callBack.onGoodsDeleteCollectSuccess(temp.message);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onGoodsDeleteCollectError(BaseModel.getErrorMsg(e));
            }
        });
    }
}
