/*
 * Loads goods packages from the server and adds a package to the shopping cart, reporting every
 * result through the GoodsPackageCallBack given at construction. It can load either all packages
 * of one goods item or a single package by id. Each method builds a Retrofit service, wraps the
 * request with BaseModel's toSubscribe and returns the Subscription. Both lookups end in the same
 * success and failure callbacks, so the receiver always gets a list.
 */
package com.lordenor.qwapp.ui.shopping.model;

import android.content.Context;

import com.lordenor.qwapp.api.AddShopCarService;
import com.lordenor.qwapp.api.PackageService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class GoodsPackageModel extends BaseModel {
    private GoodsPackageCallBack callBack;

    public GoodsPackageModel(GoodsPackageCallBack callBack) {
        this.callBack = callBack;
    }

    public Subscription getPackages(Context context, String goods_id) {

        PackageService service= RetrofitUtil.createApi(context,PackageService.class);

        return toSubscribe(service.getPackages(goods_id), new BaseSubscriber<HttpResult<List<GoodsDetailEntity.Package>>>() {
            @Override
            public void onNext(HttpResult<List<GoodsDetailEntity.Package>> listHttpResult) {
                // The list is passed on without checking the response code.
                callBack.onGetGoodsPackageSuccess(listHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                // getErrorMsg from BaseModel turns the Throwable into the message text the
                // callback expects.
                callBack.onGetGoodsPackageFailed(getErrorMsg(e));
            }
        });
    }


    public Subscription getPackage(Context context,String package_id){
        PackageService service= RetrofitUtil.createApi(context,PackageService.class);

        return toSubscribe(service.getPackage(package_id), new BaseSubscriber<HttpResult<GoodsDetailEntity.Package>>() {
            @Override
            public void onNext(HttpResult<GoodsDetailEntity.Package> listHttpResult) {
                // A 200 code counts as success; any other code is reported as a failure, carrying
                // the server's message.
                if (listHttpResult.code==200) {
                    // The single package is wrapped in a one-element list so this lookup can reuse
                    // onGetGoodsPackageSuccess.
                    List<GoodsDetailEntity.Package> packages = new ArrayList<>();
                    packages.add(listHttpResult.data);
                    callBack.onGetGoodsPackageSuccess(packages);
                } else {
                    callBack.onGetGoodsPackageFailed(listHttpResult.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onGetGoodsPackageFailed(getErrorMsg(e));
            }
        });
    }
    public Subscription addShopCart(Context context, String package_id) {
        AddShopCarService shopCarService = RetrofitUtil.createApi(context, AddShopCarService.class);
        // Only package_id varies between calls; every other request argument is a fixed literal.
        return toSubscribe(shopCarService.addShopCar(package_id,"",1,"package",0,0,0,0,1), new BaseSubscriber<HttpResult<ShoppingListEntity.ShopEntity>>() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code== 200){
                    callBack.onAddShopCartSuccess(httpResult.message);
                }else {
                    callBack.onAddShopCartFailed(httpResult.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs BaseSubscriber's own error handling before the callback is
                // told.
                super.onError(e);
                callBack.onAddShopCartFailed(getErrorMsg(e));
            }
        });
    }


}
