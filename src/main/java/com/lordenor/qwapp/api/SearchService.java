/*
 * Searches goods by keyword, which is placed in the path where Retrofit URL-encodes it; the
 * results reuse the category list entity.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchService {
    /**
     * page is always sent, and a null sort is left out.
     */
    @GET("/search/{id}")
    Observable<HttpResult<GoodsCategoryDetailEntity>> getSearchResultBy(@Path(value = "id") String keyword,
                                                                     @Query(value = "page") int listPage,
                                                                     @Query(value = "sort") String sort);
}
