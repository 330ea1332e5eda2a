package com.lordenor.qwapp.api;

import com.selsaza.core.network.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * This HttpResult comes from the selsaza library, not the app's entity package.
 */
public interface StatisticsService {
    /**
     * Fire-and-forget counter. The Void type means the response body is ignored.
     */
    @GET("/common/ad-amount")
    Observable<Void> adAmount(@Query("ad_id") String adId, @Query("position_id") int position_id);

    @FormUrlEncoded
    @POST("/common/share-callback")
    Observable<HttpResult> shareCallBack(@Field("share_type") String shareType);
}
