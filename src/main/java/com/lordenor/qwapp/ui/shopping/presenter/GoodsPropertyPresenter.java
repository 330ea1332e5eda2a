/*
 * Loads goods property data for a GoodsPropertyView: getGoodsPropertyData reads the goods id from
 * a Bundle, shows progress and subscribes to GoodsPropertyModel, whose callbacks hide progress and
 * forward the entity or the error to the view.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.shopping.model.GoodsPropertyCallBack;
import com.lordenor.qwapp.ui.shopping.model.GoodsPropertyModel;
import com.lordenor.qwapp.ui.shopping.view.GoodsPropertyView;

public class GoodsPropertyPresenter extends CommonPresenter<GoodsPropertyView> implements GoodsPropertyCallBack {
    private GoodsPropertyModel propertyModel = new GoodsPropertyModel(this);

    public void getGoodsPropertyData(Context context, Bundle bundle) {
        // Without a bundle holding "extra_id", nothing is requested and no progress is shown.
        if (bundle != null && bundle.containsKey("extra_id")) {
            String id = bundle.getString("extra_id");
            getMvpView().showProgress();
            addSubscriber(propertyModel.getGoodsPropertyData(context, id));
        }
    }

    @Override
    public void onGoodsPropertySuccess(GoodsPropertyEntity entity) {
        getMvpView().hideProgress();
        getMvpView().onGoodsPropertySuccess(entity);
    }

    @Override
    public void onGoodsPropertyError() {
        getMvpView().hideProgress();
        getMvpView().onGoodsPropertyError();
    }
}
