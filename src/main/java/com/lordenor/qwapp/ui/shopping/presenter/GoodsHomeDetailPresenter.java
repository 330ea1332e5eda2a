/*
 * Loads the main goods detail and the warehouse data for one goods item and forwards the results
 * to a GoodsDetailView. Each request method and callback checks for an attached view before
 * touching it. A request started with no view is skipped, and a result arriving after detach is
 * dropped. The two requests use separate progress indicators, so each can be shown and hidden on
 * its own.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.WarehouseEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.shopping.model.GoodsDetailHomeCallBack;
import com.lordenor.qwapp.ui.shopping.model.GoodsDetailHomeModel;
import com.lordenor.qwapp.ui.shopping.view.GoodsDetailView;

public class GoodsHomeDetailPresenter extends CommonPresenter<GoodsDetailView> implements GoodsDetailHomeCallBack{
    private GoodsDetailHomeModel homeModel=new GoodsDetailHomeModel(this);

    public void getGoodsHomeDetailData(String goodId, Bundle bundle, Context context) {
        if (getMvpView()!=null){
            getMvpView().showProgress();
            String special_id="";
            String special_type="";
            String goods_attr="";
            // extra_Strings supplies special_id at index 0 and special_type at index 1, plus
            // goods_attr at index 2 when the array has more than two entries; without the key all
            // three stay empty strings.
            if (bundle.containsKey("extra_Strings")) {
                String[] special=bundle.getStringArray("extra_Strings");
                if (special!=null) {
                    if (special.length>0)
                    {
                        special_id=special[0];
                        special_type=special[1];
                    }
                    if (special.length>2){
                        goods_attr=special[2];
                    }
                }
            }
            String zt_id="";
            // topic_id takes precedence over daily_id; with neither key, zt_id is sent as an empty
            // string.
            if (bundle.containsKey("topic_id")){
                zt_id=bundle.getString("topic_id");
            }else if (bundle.containsKey("daily_id")){
                zt_id=bundle.getString("daily_id");
            }
            // Bundle.getInt returns 0 when referer_type is absent.
            int referer_type=bundle.getInt("referer_type");

            addSubscriber(homeModel.getGoodsDetailHomeData(context,goodId,special_type,special_id,zt_id,referer_type,goods_attr));
        }
    }

    public void getWarehouseData(Context context, String goods_sn,String province, String city){
        if (getMvpView()!=null){
            getMvpView().showWarehouseProgress();
            // The second argument is always an empty string and the last is fixed at 1; only
            // goods_sn, province and city vary.
            addSubscriber(homeModel.getWarehouseData(context,goods_sn,"",province,city,1));
        }
    }

    @Override
    public void onGoodsHomeDetailSuccess(GoodsDetailEntity entity) {
        if (getMvpView()!=null) {
            getMvpView().hideProgress();
            getMvpView().getGoodsHomeDetailSuccess(entity);
        }
    }

    @Override
    public void onGoodsHomeDetailError(Throwable e) {
        if (getMvpView()!=null) {
            getMvpView().hideProgress();
            getMvpView().getGoodsHomeDetailError(e);
        }
    }

    @Override
    public void onGetWarehouseSuccess(WarehouseEntity entity) {
        if (getMvpView()!=null) {
            getMvpView().hideWarehouseProgress();
            getMvpView().showWarehouseSuccess(entity);
        }
    }

    @Override
    public void onGetWarehouseError(String errorMsg) {
        if (getMvpView()!=null) {
            getMvpView().hideWarehouseProgress();
            getMvpView().showWareHouseError(errorMsg);
        }
    }
}
