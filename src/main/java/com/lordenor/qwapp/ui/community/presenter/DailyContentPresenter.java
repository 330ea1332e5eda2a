/*
 * Presents the daily feed list. It creates a DailyContentModel bound to itself and a Context,
 * starts initial, refresh, load-more and like requests through it, and relays the model's
 * DailyContentCallBack results to the DailyContentView. Initial load and refresh both request page
 * 1, while load-more passes the caller's page number. Only the initial load toggles the progress
 * indicator.
 */
package com.lordenor.qwapp.ui.community.presenter;

import android.content.Context;

import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.community.model.DailyContentModel;
import com.lordenor.qwapp.ui.community.view.DailyContentCallBack;
import com.lordenor.qwapp.ui.community.view.DailyContentView;

public class DailyContentPresenter extends CommonPresenter<DailyContentView> implements DailyContentCallBack{

    private DailyContentModel model;

    public DailyContentPresenter(Context context) {
        // model is set only here, so every request method depends on this constructor having run;
        // the model reports back through this presenter's callbacks.
        model = new DailyContentModel(this, context);
    }

    public void initDailyContentData(String contentType){

        getMvpView().showProgress();
        addSubscriber(model.initDailyContentData(contentType, 1));
    }

    public void refreshDailyContentData(String contentType){

        // No progress indicator is shown for refresh, and the only refresh-specific callback
        // declared for it is onRefreshError.
        addSubscriber(model.refreshDailyContentData(contentType, 1));
    }

    public void loadMoreDailyContentData(String contentType, int pageNum){

        addSubscriber(model.loadMoreDailyContentData(contentType, pageNum));
    }

    public void likeOrHateData(DailyHomeEntity.DailyHome dailyHome, int pageId){

        addSubscriber(model.getLikeOrHateData(dailyHome, pageId));
    }

    @Override
    public void onInitFailure(Throwable throwable) {

        getMvpView().hideProgress();
        getMvpView().initDataError(throwable);
    }

    @Override
    public void onLoadMoreFailure(Throwable throwable) {

        getMvpView().loadMoreDataError(throwable);
    }

    @Override
    public void onInitSuccess(DailyHomeEntity dailyHomeEntity) {

        getMvpView().hideProgress();
        getMvpView().initDataSuccess(dailyHomeEntity);
    }

    @Override
    public void onLoadMoreSuccess(DailyHomeEntity dailyHomeEntity) {

        getMvpView().loadMoreDataSuccess(dailyHomeEntity);
    }

    @Override
    public void onPraiseSuccess(DailyHomeEntity.DailyHome dailyHome, int viewId) {

        // The view is told only the viewId; the DailyHome passed in by the model is not forwarded.
        getMvpView().onPraiseSuccess(viewId);
    }

    @Override
    public void onRefreshError() {

        getMvpView().refreshError();
    }
}
