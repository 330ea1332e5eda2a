/*
 * Connects a HotRecommendView to HotRecommendModel, acting as the model's callback.
 * initHotRecommendData only registers the request's Subscription through addSubscriber. A
 * successful result is handed straight to the view's getDataSuccess.
 */
package com.lordenor.qwapp.ui.categorys.presenter;

import android.content.Context;

import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.categorys.model.HotRecommendModel;
import com.lordenor.qwapp.ui.categorys.view.DiscoverLoadCallBack;
import com.lordenor.qwapp.ui.categorys.view.HotRecommendView;

public class HotRecommendPresenter extends CommonPresenter<HotRecommendView> implements DiscoverLoadCallBack {

    private HotRecommendModel model;

    public HotRecommendPresenter() {
        model = new HotRecommendModel(this);
    }

    /**
     * 获取热门推荐数据
     */
    public void initHotRecommendData(Context context) {
        // No progress is shown.
        addSubscriber(model.getHotRecommendData(context));
    }

    @Override
    public void onSuccess(HomeCategoryEntity categoryHomeEntityHttpResult) {
        // Nothing here touches progress, matching initHotRecommendData, which does not show it.
        getMvpView().getDataSuccess(categoryHomeEntityHttpResult);
    }

    /**
     * Failures produce no call on the view.
     */
    @Override
    public void onFailure(Throwable e) {

    }
}
