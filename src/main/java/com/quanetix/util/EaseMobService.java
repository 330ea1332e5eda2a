/*
 * Retrofit definition of a GET to /common/easemob that sends an integer type plus any extra query
 * pairs and parses the reply as ServiceMessageEntity.
 */
package com.quanetix.util;

import com.quanetix.domain.ServiceMessageEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface EaseMobService {

    @GET("/common/easemob")
    Call<ServiceMessageEntity> getServiceInfo(@Query("type") int type, @QueryMap Map<String, String> params);
}
