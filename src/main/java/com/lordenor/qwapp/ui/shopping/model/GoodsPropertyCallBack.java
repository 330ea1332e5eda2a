/*
 * Receives goods property data on success, or a failure signal with no detail.
 */
package com.lordenor.qwapp.ui.shopping.model;

import com.lordenor.qwapp.entity.GoodsPropertyEntity;

public interface GoodsPropertyCallBack {
    void onGoodsPropertySuccess(GoodsPropertyEntity data);

    void onGoodsPropertyError();
}
