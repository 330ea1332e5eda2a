/*
 * Reads package data for a goods item: packageinfo returns a single GoodsDetailEntity.Package,
 * while package returns a list of them.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface PackageService {

    @GET("/goods/{id}/packageinfo")
    Observable<HttpResult<GoodsDetailEntity.Package>> getPackage(@Path(value = "id") String goodsId);

    @GET("/goods/{id}/package")
    Observable<HttpResult<List<GoodsDetailEntity.Package>>> getPackages(@Path(value = "id") String goodsId);
}
