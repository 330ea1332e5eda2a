/*
 * Receives goods detail and warehouse results; detail errors carry the Throwable, warehouse errors
 * carry a message.
 */
package com.lordenor.qwapp.ui.shopping.model;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.WarehouseEntity;

public interface GoodsDetailHomeCallBack {
    public void onGoodsHomeDetailError(Throwable e);

    public void onGoodsHomeDetailSuccess(GoodsDetailEntity data);

    public void onGetWarehouseError(String message);

    public void onGetWarehouseSuccess(WarehouseEntity data);
}
