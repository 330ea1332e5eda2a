/*
 * Goods detail callbacks: the detail request and the warehouse request each have their own
 * progress pair; detail errors carry a Throwable, warehouse errors a message.
 */
package com.lordenor.qwapp.ui.shopping.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.WarehouseEntity;

public interface GoodsDetailView extends BaseView {

    void showProgress();

    void hideProgress();

    void getGoodsHomeDetailError(Throwable t);

    void getGoodsHomeDetailSuccess(GoodsDetailEntity detailEntity);

    void showWarehouseProgress();

    void hideWarehouseProgress();

    void showWarehouseSuccess(WarehouseEntity detailEntity);

    void showWareHouseError(String errMsg);
}
