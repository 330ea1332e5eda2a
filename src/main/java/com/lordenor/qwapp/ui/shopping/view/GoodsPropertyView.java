/*
 * Receives GoodsPropertyPresenter's results: progress around the request, then the property entity
 * or an error without detail.
 */
package com.lordenor.qwapp.ui.shopping.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;

/**
 * 商品属性
 */
public interface GoodsPropertyView extends BaseView {
    void showProgress();

    void hideProgress();

    void onGoodsPropertySuccess(GoodsPropertyEntity result);

    void onGoodsPropertyError();
}
