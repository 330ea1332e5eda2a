/*
 * Fetches hot-recommend data for a DiscoverLoadCallBack, using the same DiscoverService request as
 * DiscoverHomeModel. getHotRecommendData builds the service from the Context and subscribes
 * through BaseModel's toSubscribe. It returns the Subscription for the caller to keep.
 */
package com.lordenor.qwapp.ui.categorys.model;

import android.content.Context;

import com.lordenor.qwapp.api.DiscoverService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.categorys.view.DiscoverLoadCallBack;

import rx.Observable;
import rx.Subscription;

public class HotRecommendModel extends BaseModel {
    public DiscoverLoadCallBack listener;

    public HotRecommendModel(DiscoverLoadCallBack listener) {
        this.listener = listener;
    }

    /**
     * 获取首页数据
     */
    public Subscription getHotRecommendData(Context context) {
        DiscoverService categoryService = RetrofitUtil.createApi(context, DiscoverService.class);

        // The request is getCategoryHomeData, so the result type is HomeCategoryEntity, the same
        // as for the discover home page.
        Observable<HttpResult<HomeCategoryEntity>> observable = categoryService.getCategoryHomeData();

        return toSubscribe(observable, new BaseSubscriber<HttpResult<HomeCategoryEntity>>() {

            @Override
            public void onError(Throwable e) {
                // The Throwable is passed on unchanged.
                listener.onFailure(e);
            }

            @Override
            public void onNext(HttpResult<HomeCategoryEntity> categoryHomeEntityHttpResult) {
                // Only the data part of the HttpResult is handed to the listener.
                listener.onSuccess(categoryHomeEntityHttpResult.data);
            }
        });
    }
}
