/*
 * Implemented by the screen GoodsPackagePresenter drives: package queries report through the
 * progress pair and package results, cart additions through their own loading pair and messages.
 */
package com.lordenor.qwapp.ui.shopping.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsDetailEntity;

import java.util.List;

public interface GoodsPackageView extends BaseView {
    void showProgress();

    void hideProgress();

    void showGetGoodsPackageSuccess(List<GoodsDetailEntity.Package> result);

    void showGetGoodsPackageFailed(String errMsg);

    void showAddShopCartLoading();

    void hideAddShopCartLoading();

    void showAddShopCartSuccess(String msg);

    void showAddShopCartFailed(String errMsg);
}
