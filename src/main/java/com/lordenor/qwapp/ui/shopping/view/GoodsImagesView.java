/*
 * Callbacks for loading goods images and video: a progress pair, then a GoodsImageVideoEntity or
 * an error without detail.
 */
package com.lordenor.qwapp.ui.shopping.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsImageVideoEntity;

/**
 * 商品图片和视频
 */
public interface GoodsImagesView extends BaseView {

    void showProgress();

    void hideProgress();

    void onGoodsImagesSuccess(GoodsImageVideoEntity entity);

    void onGoodsImagesError();
}
