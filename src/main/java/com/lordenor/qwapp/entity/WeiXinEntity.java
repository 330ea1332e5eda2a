/*
 * Holds WeChat authorization data: access and refresh tokens, openid, granted scope and
 * expires_in.
 */
package com.lordenor.qwapp.entity;

/**
 * 微信返回数据
 */
public class WeiXinEntity {

    /**
     * expires_in : 7200
     * scope : snsapi_base,snsapi_userinfo
     */

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
}
