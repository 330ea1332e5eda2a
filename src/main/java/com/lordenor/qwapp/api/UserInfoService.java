/*
 * Fetches user info from /users as a UserInfoEntity, sending no parameters.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.UserInfoEntity;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Desc 获取用户信息
 */

public interface UserInfoService {
    @GET("/users")
    Observable<HttpResult<UserInfoEntity>> getUserInfo();
}
