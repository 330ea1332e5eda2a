/*
 * Fetches app version info, the start banner and a preset search key, and registers a push
 * registration id.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.StartBannerEntity;
import com.lordenor.qwapp.entity.VersionEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Desc 版本更新信息
 */

public interface VersionService {
    @GET("/common/version")
    Observable<HttpResult<VersionEntity>> getVersionInfo();

    @FormUrlEncoded
    @POST("/token/registrationid")
    Observable<HttpResult> updatePushId(@Field("registration_id") String pushId);

    /**
     * Returns a Call, so the caller must run it with execute() or enqueue(); as a POST with no
     * parameters it sends an empty body.
     */
    @POST("/common/startbanner")
    Call<HttpResult<StartBannerEntity>> getStartBannerInfo();

    @GET("/common/presetkey")
    Observable<HttpResult<String>> getHomeSearchKey();
}
