/*
 * Receives results for adding to the cart, loading goods attributes, and adding or removing a
 * collection, each with success and error methods.
 */
package com.lordenor.qwapp.ui.shopping.model;

import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity;

public interface GoodsHomePageCallBack {

    public void onAddShopCarSuccess(String message, ShoppingListEntity.ShopEntity data);

    public void onAddShopCarError(String message);

    /**
     * isAddCar receives the isBuyAction flag that was passed to getGoodsAttrs.
     */
    public void onGetGoodsAttrsSuccess(GoodsPropertyEntity data, boolean isAddCar);

    public void onGetGoodsAttrsError(String message);

    public void onGoodsAddCollectSuccess(String collectId, String message);

    public void onGoodsAddCollectError(String errorMessage);

    public void onGoodsDeleteCollectSuccess(String message);

    public void onGoodsDeleteCollectError(String message);
}
