/*
 * Receives a goods images-and-videos result, or an error without details.
 */
package com.lordenor.qwapp.ui.shopping.model;

import com.lordenor.qwapp.entity.GoodsImageVideoEntity;

public interface GoodsImagesCallBack {

    public void onGoodsImagesError();

    public void onGoodsImagesSuccess(GoodsImageVideoEntity data);
}
