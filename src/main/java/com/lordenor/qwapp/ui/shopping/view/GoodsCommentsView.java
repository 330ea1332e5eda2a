/*
 * Callbacks for a goods comment screen: a progress pair, then a success and error method for the
 * comment count, the first comment load and load-more, plus a boolean status from
 * initListTypeSuccess.
 */
package com.lordenor.qwapp.ui.shopping.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.GoodsCommentCountEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;

/**
 * 商品评论
 */
public interface GoodsCommentsView extends BaseView {
    void showProgress();

    void hideProgress();

    void onInitCommentCountSuccess(GoodsCommentCountEntity goodsDetailEntity);

    void onInitCommentCountError();

    void onInitGoodsCommentsSuccess(GoodsDetailEntity goodsDetailEntity);

    void onInitGoodsCommentsError();

    void onLoadMoreGoodsCommentsSuccess(GoodsDetailEntity goodsDetailEntity);

    void onLoadMoreGoodsCommentsError();

    void initListTypeSuccess(boolean status);
}
