/*
 * Loads one goods item's detail, and its warehouse data, through GoodsDetailHomeServices, and
 * reports both to the GoodsDetailHomeCallBack given at construction. A detail response is also
 * written to BrowserHistoryDb after the callback has received it. Both methods return the
 * Subscription from BaseModel.toSubscribe.
 */
package com.lordenor.qwapp.ui.shopping.model;

import android.content.Context;

import com.lordenor.qwapp.api.GoodsDetailHomeServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.db.BrowserHistoryDb;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.WarehouseEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class GoodsDetailHomeModel extends BaseModel {
    private GoodsDetailHomeCallBack callBack;

    public GoodsDetailHomeModel(GoodsDetailHomeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * All arguments after context are passed to getGoodsDetailHome in the same order. The
     * subscriber captures context to reach BrowserHistoryDb when the response arrives.
     */
    public Subscription getGoodsDetailHomeData(final Context context, final String goods_sn,
                                               String type_id, String special_id, String dailyId, int referType, String goods_attr) {
        GoodsDetailHomeServices goodsDetailHomeServices = RetrofitUtil.createApi(context, GoodsDetailHomeServices.class);
        return toSubscribe(goodsDetailHomeServices.getGoodsDetailHome(goods_sn, type_id, special_id, dailyId, referType, goods_attr), new BaseSubscriber<HttpResult<GoodsDetailEntity>>() {
            @Override
            public void onNext(HttpResult<GoodsDetailEntity> goodsDetailEntityHttpResult) {
                callBack.onGoodsHomeDetailSuccess(goodsDetailEntityHttpResult.data);
                // The insert runs after the callback, with the same data object and without
                // checking the response code.
                BrowserHistoryDb.getInstance(context).insert(goodsDetailEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                // Detail failures pass the raw Throwable, unlike the warehouse request, which
                // leaves the callback to choose a message.
                callBack.onGoodsHomeDetailError(e);
            }
        });
    }

    /**
     * goods_id, goods_attr, province, city and business are passed to getWarehouseData unchanged.
     */
    public Subscription getWarehouseData(final Context context, final String goods_id, final String goods_attr, final String province, final String city, final int business) {
        GoodsDetailHomeServices warehouseServices = RetrofitUtil.createApi(context, GoodsDetailHomeServices.class);
        return toSubscribe(warehouseServices.getWarehouseData(goods_id, goods_attr, province, city, business), new BaseSubscriber<HttpResult<WarehouseEntity>>() {
            @Override
            public void onNext(HttpResult<WarehouseEntity> warehouseEntityHttpResult) {
                callBack.onGetWarehouseSuccess(warehouseEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's onError runs first, and then the text from
                // BaseModel.getErrorMsg goes to the callback.
                super.onError(e);
                callBack.onGetWarehouseError(BaseModel.getErrorMsg(e));
            }
        });
    }
}
