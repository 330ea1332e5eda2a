/*
 * Puts an images presenter and a property presenter behind one object, so a single view can load
 * both kinds of goods detail data. attachView casts the one view to both GoodsImagesView and
 * GoodsPropertyView, so the view passed in must implement both interfaces or a ClassCastException
 * is thrown. detachView releases it from both.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.ui.shopping.view.GoodsImagesView;
import com.lordenor.qwapp.ui.shopping.view.GoodsPropertyView;

public class GoodsDetailSecondPresenter {
    private GoodsImagesPresenter imagesPresenter=new GoodsImagesPresenter();
    private GoodsPropertyPresenter propertyPresenter=new GoodsPropertyPresenter();
    public void getImagesData(Context context, Bundle b){
        imagesPresenter.getImagesData(context,b);
    }
    public void getGoodsPropertyData(Context context, Bundle b){
        propertyPresenter.getGoodsPropertyData(context,b);
    }

    public void attachView(BaseView view){
        imagesPresenter.attachView((GoodsImagesView)view);
        propertyPresenter.attachView((GoodsPropertyView)view);
    }

    public void detachView(){
        imagesPresenter.detachView();
        propertyPresenter.detachView();
    }
}
