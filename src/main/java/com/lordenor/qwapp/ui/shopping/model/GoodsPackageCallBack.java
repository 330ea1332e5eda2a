/*
 * Receives the results of package lookups and of adding a package to the cart, as data or a
 * message.
 */
package com.lordenor.qwapp.ui.shopping.model;

import com.lordenor.qwapp.entity.GoodsDetailEntity;

import java.util.List;

public interface GoodsPackageCallBack {


    void onGetGoodsPackageSuccess(List<GoodsDetailEntity.Package> data);

    void onGetGoodsPackageFailed(String errorMsg);

    void onAddShopCartSuccess(String message);

    void onAddShopCartFailed(String message);
}
