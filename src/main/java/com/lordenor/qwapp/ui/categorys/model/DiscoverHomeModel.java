/*
 * Fetches the discover home data and forwards the result or error to the DiscoverLoadCallBack
 * given at construction. The request is built with RetrofitUtil from the passed Activity and
 * subscribed through BaseModel's toSubscribe. The returned Subscription is handed back to the
 * caller.
 */
package com.lordenor.qwapp.ui.categorys.model;

import android.app.Activity;

import com.lordenor.qwapp.api.DiscoverService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.categorys.view.DiscoverLoadCallBack;

import rx.Observable;
import rx.Subscription;

public class DiscoverHomeModel extends BaseModel {
    public DiscoverLoadCallBack listener;

    public DiscoverHomeModel(DiscoverLoadCallBack listener) {
        this.listener = listener;
    }

    /**
     * 获取首页数据
     */
    public Subscription initCategoryHomeData(Activity activity) {
        DiscoverService categoryService = RetrofitUtil.createApi(activity, DiscoverService.class);

        // Uses the same getCategoryHomeData endpoint that HotRecommendModel calls.
        Observable<HttpResult<HomeCategoryEntity>> observable = categoryService.getCategoryHomeData();

        return toSubscribe(observable, new BaseSubscriber<HttpResult<HomeCategoryEntity>>() {

            @Override
            public void onError(Throwable e) {
                // Unlike CategoryHomeModel, this passes on the raw Throwable.
                listener.onFailure(e);
            }

            @Override
            public void onNext(HttpResult<HomeCategoryEntity> categoryHomeEntityHttpResult) {
                listener.onSuccess(categoryHomeEntityHttpResult.data);
            }
        });
    }
}
