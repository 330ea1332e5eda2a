/*
 * Requests the property data of one goods item by id through the goods detail Retrofit service and
 * passes the outcome to the GoodsPropertyCallBack given at construction. The request runs through
 * BaseModel's toSubscribe, and the returned Subscription is for the caller to manage.
 */
package com.lordenor.qwapp.ui.shopping.model;

import android.content.Context;

import com.lordenor.qwapp.api.GoodsDetailHomeServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class GoodsPropertyModel extends BaseModel {
    private GoodsPropertyCallBack callBack;
    public GoodsPropertyModel(GoodsPropertyCallBack callBack){
        this.callBack=callBack;
    }

    public Subscription getGoodsPropertyData(Context context, String id) {
        GoodsDetailHomeServices services= RetrofitUtil.createApi(context,GoodsDetailHomeServices.class);
        return toSubscribe(services.getGoodsPropertyData(id),new BaseSubscriber<HttpResult<GoodsPropertyEntity>>(){
            @Override
            public void onError(Throwable e) {
                // The Throwable is discarded; only the fact of failure is reported.
                callBack.onGoodsPropertyError();
            }

            @Override
            public void onNext(HttpResult<GoodsPropertyEntity> result) {
                callBack.onGoodsPropertySuccess(result.data);
            }
        });
    }
}
