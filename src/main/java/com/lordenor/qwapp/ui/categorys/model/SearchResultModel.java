/*
 * Runs a search request for a key, page and sort value and reports the result to a
 * GoodsLoadCallBack. One method serves both the first page and later pages. The page number,
 * captured by the subscriber, decides whether the init or the load-more callbacks receive the
 * result or error.
 */
package com.lordenor.qwapp.ui.categorys.model;

import android.app.Activity;

import com.lordenor.qwapp.api.SearchService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.categorys.view.GoodsLoadCallBack;

import rx.Observable;
import rx.Subscription;

/**
 * @Description:搜索结果的model
 */
public class SearchResultModel extends BaseModel {
    public GoodsLoadCallBack listener;

    public SearchResultModel(GoodsLoadCallBack listener) {
        this.listener = listener;
    }

    /**
     * 搜索结果列表，第1页为首次加载，其余为加载更多
     */
    public Subscription getSearchResultData(Activity context, String searchKey, int page, String sort) {
        SearchService searchService = RetrofitUtil.createApi(context, SearchService.class);

        // searchKey, page and sort are passed to SearchService unchanged.
        Observable<HttpResult<GoodsCategoryDetailEntity>> observable = searchService.getSearchResultBy(searchKey, page, sort);

        return toSubscribe(observable, new BaseSubscriber<HttpResult<GoodsCategoryDetailEntity>>() {

            @Override
            public void onError(Throwable e) {
                // Only page 1 counts as a first load, and any other value, including 0 or a
                // negative number, takes the load-more path. For example, a failure on page 3 ends
                // in onLoadMoreFailure.
                if (page == 1) {
                    listener.onInitFailure(e);
                } else {
                    listener.onLoadMoreFailure(e);
                }
            }

            @Override
            public void onNext(HttpResult<GoodsCategoryDetailEntity> entity) {
                if (page == 1) {
                    listener.onInitGoodsDataSuccess(entity.data);
                } else {
                    listener.onLoadMoreGoodsDataSuccess(entity.data);
                }
            }
        });
    }
}
