/*
 * Fetches the image and video data for one goods item through the goods detail Retrofit service
 * and reports the outcome to the GoodsImagesCallBack given at construction. The request is wrapped
 * by BaseModel's toSubscribe, and the returned Subscription lets the caller track or cancel it.
 */
package com.lordenor.qwapp.ui.shopping.model;

import android.content.Context;

import com.lordenor.qwapp.api.GoodsDetailHomeServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.GoodsImageVideoEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class GoodsImagesModel extends BaseModel {
    private GoodsImagesCallBack callBack;
    public GoodsImagesModel(GoodsImagesCallBack callBack){
        this.callBack=callBack;
    }

    public Subscription getGoodsImagesData(Context context,String goodId) {
        GoodsDetailHomeServices services= RetrofitUtil.createApi(context,GoodsDetailHomeServices.class);
        return toSubscribe(services.getGoodsImagesData(goodId),new BaseSubscriber<HttpResult<GoodsImageVideoEntity>>(){
            @Override
            public void onNext(HttpResult<GoodsImageVideoEntity> entity) {
                // Only the data payload is passed on, and the response code is not checked, so any
                // response that arrives reaches the success callback.
                callBack.onGoodsImagesSuccess(entity.data);

            }
            @Override
            public void onError(Throwable e) {
                callBack.onGoodsImagesError();
            }
        });
    }

}
