/*
 * Callback that splits goods loading into an initial load and a load-more step, each with its own
 * success and failure method.
 */
package com.lordenor.qwapp.ui.categorys.view;

import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;

/**
 * 商品列表数据加载Callback
 */

public interface GoodsLoadCallBack {

    void onInitGoodsDataSuccess(GoodsCategoryDetailEntity entity);

    void onInitFailure(Throwable e);

    void onLoadMoreGoodsDataSuccess(GoodsCategoryDetailEntity entity);

    void onLoadMoreFailure(Throwable e);

}
