/*
 * Receives comment pages with their page number and comment counts, each with an argument-free
 * error method.
 */
package com.lordenor.qwapp.ui.shopping.model;

import com.lordenor.qwapp.entity.GoodsCommentCountEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;

public interface GoodsCommentsCallBack {

    public void onGoodsCommentsError();

    public void onGoodsCommentsSuccess(GoodsDetailEntity data, int page);

    public void onCommentCountError();

    public void onCommentCountSuccess(GoodsCommentCountEntity data);
}
