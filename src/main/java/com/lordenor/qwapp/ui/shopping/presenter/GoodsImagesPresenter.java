/*
 * Loads the images and videos of one goods item for a GoodsImagesView. getImagesData reads the
 * goods id from the Bundle's extra_id entry and starts the request. Both callbacks hide progress
 * before passing on the result or the error.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lordenor.qwapp.entity.GoodsImageVideoEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.shopping.model.GoodsImagesCallBack;
import com.lordenor.qwapp.ui.shopping.model.GoodsImagesModel;
import com.lordenor.qwapp.ui.shopping.view.GoodsImagesView;

public class GoodsImagesPresenter extends CommonPresenter<GoodsImagesView> implements GoodsImagesCallBack {
    private GoodsImagesModel imageModel=new GoodsImagesModel(this);

    public GoodsImagesPresenter(){

    }

    public void getImagesData(Context context,Bundle b) {
        // With a null Bundle or no extra_id entry nothing happens, and progress is never shown.
        if(b!=null && b.containsKey("extra_id")){
            getMvpView().showProgress();
            String good_id=b.getString("extra_id");
            addSubscriber(imageModel.getGoodsImagesData(context,good_id));
        }
    }

    @Override
    public void onGoodsImagesSuccess(GoodsImageVideoEntity entity) {
        getMvpView().hideProgress();
        getMvpView().onGoodsImagesSuccess(entity);
    }

    @Override
    public void onGoodsImagesError() {
        getMvpView().hideProgress();
        getMvpView().onGoodsImagesError();
    }
}
