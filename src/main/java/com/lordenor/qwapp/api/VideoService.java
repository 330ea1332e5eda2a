/*
 * Sends a video URL as a query parameter and gets a VideoEntity back; the Call runs only when
 * execute() or enqueue() is called.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.VideoEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Desc 视频实际播放地址
 */

public interface VideoService {
    @GET("/common/video-analysis")
    Call<HttpResult<VideoEntity>> getVideoUrl(@Query("video_url") String videoUrl);
}
