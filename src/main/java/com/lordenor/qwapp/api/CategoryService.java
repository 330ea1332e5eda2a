/*
 * Fetches category data: the full category list, a version record looked up by a link URL, and the
 * home data for the traditional category view.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.CategoryEntity;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.entity.CategoryVersionEntity;
import com.lordenor.qwapp.entity.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CategoryService {

    @GET("/category")
    Observable<HttpResult<CategoryEntity>> getCategory();

    /**
     * Retrofit URL-encodes link_url before putting it on the query string.
     */
    @GET("/category/version")
    Observable<HttpResult<CategoryVersionEntity>> getVersion(@Query(value = "link_url") String linkUrl);

    @GET("/category/tradition")
    Observable<HttpResult<CategoryHomeEntity>> getCategoryHomeData();
}
