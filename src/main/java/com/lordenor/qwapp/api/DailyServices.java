/*
 * Declares the Retrofit calls for the daily posts feed: a dated home list, post detail, paged
 * comments and replies, a like-or-hate action, image upload and comment posting. Ids here are
 * ints, unlike the String ids in the topic service. Every call returns an Observable wrapped in
 * HttpResult, which stays idle until subscribed.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.CommentEntity;
import com.lordenor.qwapp.entity.DailyCommentReplyEntity;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.DailyDetailEntity;
import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.UploadImgEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DailyServices {
    /**
     * The date string fills the {id} segment directly under /community/, and page goes on the
     * query string.
     */
    @GET("/community/{id}")
    Observable<HttpResult<DailyHomeEntity>> getDailyHomeList(@Path(value = "id") String date,
                                                             @Query(value = "page") int listPage);

    @GET("/community/daily/{id}")
    Observable<HttpResult<DailyDetailEntity>> getDailyDetailBy(@Path(value = "id") int id);

    @GET("/community/comment/{id}")
    Observable<HttpResult<DailyCommentsEntity>> getDailyCommentsList(@Path(value = "id") int currentCategoryId,
                                                                     @Query(value = "page") int listPage);

    /**
     * Sends the post id in the path and both type and type_value as form fields; all three are
     * ints, so zero values are still sent.
     */
    @FormUrlEncoded
    @POST("/community/likeorhate/{id}")
    Observable<HttpResult> dailyCollection(@Path(value = "id") int postsId,
                                           @Field(value = "type") int type,
                                           @Field(value = "type_value") int typeValue);

    /**
     * Uses the plural replies path, which differs from the singular reply path in the topic
     * service.
     */
    @GET("/community/replies/{id}")
    Observable<HttpResult<DailyCommentReplyEntity>> getReplies(@Path(value = "id") int commentId,
                                                             @Query(value = "page") int page);

    @Multipart
    @POST("/common/uploading")
    Observable<HttpResult<UploadImgEntity>> uploadCommonImg(
            @Part MultipartBody.Part file);

    /**
     * Both sendDailyReply overloads post to the comment path; the second adds a pictures form
     * field.
     */
    @FormUrlEncoded
    @POST("/community/comment/{id}")
    Observable<HttpResult<CommentEntity>> sendDailyReply(@Path(value = "id") int commentId,
                                                         @Field(value = "content") String content);

    @FormUrlEncoded
    @POST("/community/comment/{id}")
    Observable<HttpResult<CommentEntity>> sendDailyReply(@Path(value = "id") int commentId,
                                                         @Field(value = "content") String content,
                                                         @Field(value = "pictures") String pictures);

    /**
     * The post id goes in the posts_id form field rather than the path, and the text goes in
     * reply_content.
     */
    @FormUrlEncoded
    @POST("/community/replies")
    Observable<HttpResult> sendReplyToReply(@Field(value = "posts_id") int postId,
                                            @Field(value = "reply_content") String content);
}
