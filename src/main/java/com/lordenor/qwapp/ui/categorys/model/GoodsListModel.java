/*
 * Requests a goods list for a category and reports the outcome to a GoodsLoadCallBack. Both
 * methods send the same request, getGoodsListBy with the link URL and parameter map. They differ
 * only in which callback pair they report to, so the caller picks first-load or load-more handling
 * by choosing the method. Each call builds its own service instance and returns the Subscription
 * from toSubscribe.
 */
package com.lordenor.qwapp.ui.categorys.model;

import android.content.Context;

import com.lordenor.qwapp.api.GoodsListServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.categorys.view.GoodsLoadCallBack;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;

/**
 * @Description:分类列表的model
 */
public class GoodsListModel extends BaseModel {
    public GoodsLoadCallBack listener;

    public GoodsListModel(GoodsLoadCallBack listener) {
        this.listener = listener;
    }

    /**
     * 首次加载数据
     */
    public Subscription initGoodsListData(Context context, String linkUrl, HashMap<String, Object> entityParams) {
        GoodsListServices goodsListServices = RetrofitUtil.createApi(context, GoodsListServices.class);

        // Any paging value must come in through entityParams, since no other argument besides
        // linkUrl reaches the request.
        Observable<HttpResult<GoodsCategoryDetailEntity>> observable = goodsListServices.getGoodsListBy(linkUrl, entityParams);

        return toSubscribe(observable, new BaseSubscriber<HttpResult<GoodsCategoryDetailEntity>>() {

            @Override
            public void onError(Throwable e) {
                // First-load errors and results use the init callbacks, and the load-more method
                // below uses the load-more callbacks.
                listener.onInitFailure(e);
            }

            @Override
            public void onNext(HttpResult<GoodsCategoryDetailEntity> entity) {
                listener.onInitGoodsDataSuccess(entity.data);
            }
        });
    }

    /**
     * 分页加载更多数据
     */
    public Subscription loadMoreGoodsListData(Context context, String linkUrl, HashMap<String, Object> entityParams) {
        GoodsListServices goodsListServices = RetrofitUtil.createApi(context, GoodsListServices.class);

        Observable<HttpResult<GoodsCategoryDetailEntity>> observable = goodsListServices.getGoodsListBy(linkUrl, entityParams);

        return toSubscribe(observable, new BaseSubscriber<HttpResult<GoodsCategoryDetailEntity>>() {

            @Override
            public void onError(Throwable e) {
                // This is the same request as initGoodsListData, routed to the load-more failure
                // callback instead.
                listener.onLoadMoreFailure(e);
            }

            @Override
            public void onNext(HttpResult<GoodsCategoryDetailEntity> entity) {
                listener.onLoadMoreGoodsDataSuccess(entity.data);
            }
        });
    }
}
