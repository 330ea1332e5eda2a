/*
 * Connects a SearchResultView to SearchResultModel for search results with paging, acting as the
 * model's callback. Both public methods run the same model request. The model, not the method
 * called, picks the callback by page number, so page 1 lands in the init callbacks and any other
 * page in the load-more ones.
 */
package com.lordenor.qwapp.ui.categorys.presenter;

import android.app.Activity;

import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.categorys.model.SearchResultModel;
import com.lordenor.qwapp.ui.categorys.view.GoodsLoadCallBack;
import com.lordenor.qwapp.ui.categorys.view.SearchResultView;

public class SearchResultPresenter extends CommonPresenter<SearchResultView> implements GoodsLoadCallBack {

    private SearchResultModel model;

    public SearchResultPresenter() {
        model = new SearchResultModel(this);
    }

    /**
     * 首次加载搜索结果
     */
    public void initSearchResultData(Activity context, String searchKey, int page, String sort, boolean bNotShowLoading) {
        // Passing true for bNotShowLoading skips the progress indicator, yet
        // onInitGoodsDataSuccess and onInitFailure still call hideProgress.
        if (!bNotShowLoading) {
            getMvpView().showProgress();
        }

        addSubscriber(model.getSearchResultData(context, searchKey, page, sort));
    }

    /**
     * 分页加载更多接口
     */
    public void loadMoreSearchResultData(Activity context, String searchKey, int page, String sort) {
        // No progress is shown here, and with page 1 this call still reports through the init
        // callbacks and hides progress.
        addSubscriber(model.getSearchResultData(context, searchKey, page, sort));
    }

    @Override
    public void onInitGoodsDataSuccess(GoodsCategoryDetailEntity goodsCategoryDetailEntity) {
        getMvpView().hideProgress();
        getMvpView().initDataSuccess(goodsCategoryDetailEntity);
    }

    @Override
    public void onInitFailure(Throwable e) {
        getMvpView().hideProgress();
        getMvpView().initDataError(e);
    }

    @Override
    public void onLoadMoreFailure(Throwable e) {
        getMvpView().loadDataError(e);
    }

    @Override
    public void onLoadMoreGoodsDataSuccess(GoodsCategoryDetailEntity goodsCategoryDetailEntity) {
        getMvpView().loadMoreDataSuccess(goodsCategoryDetailEntity);
    }
}
