/*
 * View contract for search results, with separate success and error callbacks for the first page
 * and for later pages. Each page arrives as a GoodsCategoryDetailEntity, plus hooks to show and
 * hide progress.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;

/**
 * 搜索结果页面展示
 */

public interface SearchResultView extends BaseView{

    void initDataSuccess(GoodsCategoryDetailEntity entity);

    void loadMoreDataSuccess(GoodsCategoryDetailEntity entity);

    void initDataError(Throwable e);

    void loadDataError(Throwable e);

    void showProgress();

    void hideProgress();
}
