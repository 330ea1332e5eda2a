/*
 * View contract for a goods list that keeps first load, load-more and ranked results apart. Each
 * result arrives as a GoodsCategoryDetailEntity, with separate error hooks for the first load and
 * for load-more, plus progress hooks.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;

/**
 * 商品列表展示View
 */

public interface GoodsListView extends BaseView{

    void initDataSuccess(GoodsCategoryDetailEntity entity);

    void getDataError(Throwable e);

    void loadDataError(Throwable e);

    void loadMoreDataSuccess(GoodsCategoryDetailEntity entity);

    void rankDataSuccess(GoodsCategoryDetailEntity entity);

    void showProgress();

    void hideProgress();

}
