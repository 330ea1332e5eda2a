/*
 * Presenter between a goods package screen and GoodsPackageModel: each request method shows a
 * loading indicator on the attached view and registers the model's subscription with
 * addSubscriber. The model reports back through the GoodsPackageCallBack methods here, which hide
 * that indicator and pass the result or message on to the view. Package queries share
 * showProgress/hideProgress, while cart additions use their own loading pair. Every method checks
 * getMvpView() for null, so calls made while no view is attached are silently ignored.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.shopping.model.GoodsPackageCallBack;
import com.lordenor.qwapp.ui.shopping.model.GoodsPackageModel;
import com.lordenor.qwapp.ui.shopping.view.GoodsPackageView;

import java.util.List;

public class GoodsPackagePresenter extends CommonPresenter<GoodsPackageView> implements GoodsPackageCallBack {
    /**
     * The model is given this presenter as its callback, so its results arrive in the overridden
     * methods below.
     */
    private GoodsPackageModel model = new GoodsPackageModel(this);

    public void getPackages(Context context, String goods_id) {
        if (getMvpView() != null) {
            getMvpView().showProgress();
            addSubscriber(model.getPackages(context, goods_id));
        }
    }

    /**
     * Uses the same progress indicator and result callbacks as getPackages.
     */
    public void getPackage(Context context, String package_id) {
        if (getMvpView() != null) {
            getMvpView().showProgress();
            addSubscriber(model.getPackage(context, package_id));
        }
    }

    /**
     * Cart additions use a separate loading indicator, hidden again in both cart callbacks.
     */
    public void addShopCart(Context context, String package_id) {
        if (getMvpView() != null) {
            getMvpView().showAddShopCartLoading();
            addSubscriber(model.addShopCart(context, package_id));
        }
    }

    @Override
    public void onGetGoodsPackageSuccess(List<GoodsDetailEntity.Package> packages) {
        if (getMvpView() != null) {
            getMvpView().hideProgress();
            getMvpView().showGetGoodsPackageSuccess(packages);
        }
    }

    @Override
    public void onGetGoodsPackageFailed(String errMsg) {
        if (getMvpView() != null) {
            getMvpView().hideProgress();
            getMvpView().showGetGoodsPackageFailed(errMsg);
        }
    }

    @Override
    public void onAddShopCartSuccess(String msg) {
        if (getMvpView() != null) {
            getMvpView().hideAddShopCartLoading();
            getMvpView().showAddShopCartSuccess(msg);
        }
    }

    @Override
    public void onAddShopCartFailed(String errMsg) {
        if (getMvpView() != null) {
            getMvpView().hideAddShopCartLoading();
            getMvpView().showAddShopCartFailed(errMsg);
        }
    }
}
