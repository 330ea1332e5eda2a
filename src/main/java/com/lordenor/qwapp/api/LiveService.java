/*
 * Serves the live video room: listing rooms, loading one room, liking, entering and leaving the
 * chat room, and the goods shown in it. Every call is a GET, including like, enter and quit, with
 * the room or goods id placed in the path.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.LiveGoodEntity;
import com.lordenor.qwapp.entity.LiveListEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Desc 直播
 */

public interface LiveService {
    @GET("/video")
    Observable<HttpResult<LiveListEntity>> getLiveList();

    @GET("/video/room/{id}")
    Observable<HttpResult<LiveListEntity.LiveEntity>> getLiveInfo(@Path("id") String roomId);

    @GET("/video/like/{id}")
    Observable<HttpResult> like(@Path("id") String roomId);

    /**
     * Returns a plain list of strings rather than an entity.
     */
    @GET("/video/analoguser")
    Observable<HttpResult<List<String>>> getEnteredMemberList();

    @GET("/video/userenter/{id}")
    Observable<HttpResult> enterChatRoom(@Path("id") String roomId);

    @GET("/video/userquit/{id}")
    Observable<HttpResult> quitChatRoom(@Path("id") String roomId);

    @GET("/video/buygoods")
    Observable<HttpResult<List<String>>> getBuyingList();

    @GET("/video/goods")
    Observable<HttpResult<List<LiveGoodEntity>>> getLiveGoodsList();

    @GET("/video/likegoods/{id}")
    Observable<HttpResult> browserGoods(@Path("id") String goodsId);
}
