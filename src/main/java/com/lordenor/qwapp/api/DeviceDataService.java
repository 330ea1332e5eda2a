/*
 * Fetches device base data and a site template, and obtains a device token by sending a base data
 * string in the App-Agent header.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.TemplateEntity;
import com.lordenor.qwapp.entity.TokenBaseEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface DeviceDataService {
    @GET("/token/base")
    Observable<HttpResult<TokenBaseEntity>> getDeviceData();

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path
     * rather than the host root.
     */
    @GET("sites/templates")
    Observable<HttpResult<TemplateEntity>> getTemplate();

    @POST("/token/obtain")
    Observable<HttpResult> getDeviceToken(@Header("App-Agent") String baseData);

    /**
     * Call version of getDeviceToken, which can be run synchronously with execute().
     */
    @POST("/token/obtain")
    Call<HttpResult> refreshDeviceToken(@Header("App-Agent") String baseData);
}
