/*
 * Goods home page callbacks: progress, attribute selection from a GoodsPropertyEntity, adding and
 * deleting collections, a login redirect, cart additions returning the added ShopEntity, and
 * depositBuy with the chosen color, size, quantity and goods id.
 */
package com.lordenor.qwapp.ui.shopping.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity;

public interface GoodsHomePageView extends BaseView {

    void showProgress();

    void showGoodsAttrsSelect(GoodsPropertyEntity entity);

    void hideProgress();

    void showAddCollectionSuccess(String respMsg,String respCode);

    void showAddCollectionError(String respMsg);

    void showDeleteCollectionSuccess(String respMsg);

    void showDeleteCollectionError(String respMsg);

    void gotoLoginPage();

    void addShopCarSuccess(String succCode,ShoppingListEntity.ShopEntity addData);

    void addShopCarError(String errMsg);

    void depositBuy(String selectColor,String selectSize,int goodsNumber,String goodsId);
}
