/*
 * Fetches /category for the discover page and parses it as HomeCategoryEntity, not the
 * CategoryEntity that CategoryService uses.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.entity.HttpResult;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Info:发现页Service
 */

public interface DiscoverService {
    @GET("/category")
    Observable<HttpResult<HomeCategoryEntity>> getCategoryHomeData();
}
