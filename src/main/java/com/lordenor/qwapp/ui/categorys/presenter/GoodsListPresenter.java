/*
 * Connects a GoodsListView to GoodsListModel for a category goods list with a first load and
 * paging. The presenter is the model's callback. First-load outcomes hide progress and then reach
 * the view, while load-more outcomes go straight to the view's paging methods without touching
 * progress. Which path runs depends on whether initGoodsListData or loadMoreGoodsListData started
 * the request.
 */
package com.lordenor.qwapp.ui.categorys.presenter;

import android.content.Context;

import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.categorys.model.GoodsListModel;
import com.lordenor.qwapp.ui.categorys.view.GoodsListView;
import com.lordenor.qwapp.ui.categorys.view.GoodsLoadCallBack;

import java.util.HashMap;

public class GoodsListPresenter extends CommonPresenter<GoodsListView> implements GoodsLoadCallBack {
    private GoodsListModel listModel;

    public GoodsListPresenter() {
        listModel = new GoodsListModel(this);
    }

    /**
     * 首页请求
     */
    public void initGoodsListData(Context context, String linkUrl, HashMap<String, Object> params) {
        addSubscriber(listModel.initGoodsListData(context, linkUrl, params));
    }

    /**
     * 加载更多
     */
    public void loadMoreGoodsListData(Context context, String linkUrl, HashMap<String, Object> params) {
        addSubscriber(listModel.loadMoreGoodsListData(context, linkUrl, params));
    }

    @Override
    public void onInitGoodsDataSuccess(GoodsCategoryDetailEntity goodsCategoryDetailEntity) {
        getMvpView().hideProgress();
        getMvpView().initDataSuccess(goodsCategoryDetailEntity);
    }

    @Override
    public void onInitFailure(Throwable e) {
        getMvpView().hideProgress();
        getMvpView().getDataError(e);
    }

    @Override
    public void onLoadMoreFailure(Throwable e) {
        // Load-more errors skip hideProgress and use loadDataError rather than the first-load
        // getDataError.
        getMvpView().loadDataError(e);
    }

    @Override
    public void onLoadMoreGoodsDataSuccess(GoodsCategoryDetailEntity goodsCategoryDetailEntity) {
        // The result of a later page goes to loadMoreDataSuccess, kept apart from initDataSuccess.
        getMvpView().loadMoreDataSuccess(goodsCategoryDetailEntity);
    }
}
