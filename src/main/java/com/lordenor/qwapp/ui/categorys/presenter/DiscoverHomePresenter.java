/*
 * Connects a DiscoverHomeView to DiscoverHomeModel, acting as the model's callback.
 * initCategoryHomeData shows progress and registers the request's Subscription with addSubscriber.
 * On either outcome the progress is hidden before the view gets the data or the Throwable.
 */
package com.lordenor.qwapp.ui.categorys.presenter;

import android.app.Activity;

import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.categorys.model.DiscoverHomeModel;
import com.lordenor.qwapp.ui.categorys.view.DiscoverHomeView;
import com.lordenor.qwapp.ui.categorys.view.DiscoverLoadCallBack;

/**
 * @Description:主页Presenter，负责和view和model交互处理逻辑
 */
public class DiscoverHomePresenter extends CommonPresenter<DiscoverHomeView> implements DiscoverLoadCallBack {

    private DiscoverHomeModel categoryHomeModel;

    public DiscoverHomePresenter() {
        categoryHomeModel = new DiscoverHomeModel(this);
    }

    /**
     * 发现主页
     */
    public void initCategoryHomeData(Activity context) {
        // Progress is shown before the request starts, so the hideProgress in either callback has
        // a matching show.
        getMvpView().showProgress();
        addSubscriber(categoryHomeModel.initCategoryHomeData(context));
    }

    @Override
    public void onSuccess(HomeCategoryEntity categoryHomeEntityHttpResult) {
        getMvpView().hideProgress();
        getMvpView().getDiscoverDataSuccess(categoryHomeEntityHttpResult);
    }

    @Override
    public void onFailure(Throwable e) {
        getMvpView().hideProgress();
        getMvpView().getDiscoverDataError(e);
    }
}
