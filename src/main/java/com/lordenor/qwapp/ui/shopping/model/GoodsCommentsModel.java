/*
 * Fetches a goods item's comments page by page, and its comment counts, through
 * GoodsCommentsService. Each result or failure goes to the GoodsCommentsCallBack given at
 * construction. Both requests go through BaseModel.toSubscribe and return its Subscription. Errors
 * reach the callback without any message or Throwable.
 */
package com.lordenor.qwapp.ui.shopping.model;

import android.content.Context;

import com.lordenor.qwapp.api.GoodsCommentsService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.GoodsCommentCountEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class GoodsCommentsModel extends BaseModel {
    private GoodsCommentsCallBack callBack;

    public GoodsCommentsModel(GoodsCommentsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * goods_id, typeId and page go to the service unchanged.
     */
    public Subscription getGoodsCommentsData(final Context context, final String goods_id, final String typeId, final int page) {
        GoodsCommentsService commentsService = RetrofitUtil.createApi(context, GoodsCommentsService.class);
        return toSubscribe(commentsService.getGoodsCommentsData(goods_id, typeId, page), new BaseSubscriber<HttpResult<GoodsDetailEntity>>() {
            @Override
            public void onNext(HttpResult<GoodsDetailEntity> goodsDetailEntityHttpResult) {
                // The page number from the call is handed back with the data so the callback knows
                // which page arrived. The response code is not checked here.
                callBack.onGoodsCommentsSuccess(goodsDetailEntityHttpResult.data, page);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onGoodsCommentsError();
            }
        });
    }

    /**
     * Uses the same service type as the comment pages, but calls getCommentsCount.
     */
    public Subscription getGoodsCommentCount(final Context context, final String goods_id) {
        GoodsCommentsService commentsService = RetrofitUtil.createApi(context, GoodsCommentsService.class);
        return toSubscribe(commentsService.getCommentsCount(goods_id), new BaseSubscriber<HttpResult<GoodsCommentCountEntity>>() {
            @Override
            public void onNext(HttpResult<GoodsCommentCountEntity> goodsCommentCountEntityHttpResult) {
                // The response's data field is passed on as it arrived, without checking the code.
                callBack.onCommentCountSuccess(goodsCommentCountEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onCommentCountError();
            }
        });
    }
}
