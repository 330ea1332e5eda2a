/*
 * Declares the Retrofit calls behind the community topic screens: reading a topic, its comments,
 * its replies and its reward list, and posting comments, replies, rewards, likes, reports,
 * collects and follows. Each method returns an rx Observable from Retrofit's adapter, so no
 * request goes out until something subscribes. Results arrive wrapped in HttpResult. The comment
 * and like paths take the id in the {id} path segment, while the collect, follow and report calls
 * send their ids as form fields.
 */
package com.lordenor.qwapp.api;

import com.lordenor.qwapp.entity.BBSCommentReplyEntity;
import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.entity.BBSDetailEntity;
import com.lordenor.qwapp.entity.CommentEntity;
import com.lordenor.qwapp.entity.FollowEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.PayPointsEntity;
import com.lordenor.qwapp.entity.RewardListEntity;
import com.lordenor.qwapp.entity.RewardSuccessEntity;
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

public interface BBSService {

    /**
     * Text-only comment post: the topic id fills the {id} path segment and only the content field
     * is sent.
     */
    @FormUrlEncoded
    @POST("/community/commentv3/{id}")
    Observable<HttpResult<CommentEntity>> sendComment(@Path(value = "id") String postId,
                                                      @Field(value = "content") String content);

    /**
     * Uses the same endpoint as the overload above; the only difference is the extra pictures form
     * field.
     */
    @FormUrlEncoded
    @POST("/community/commentv3/{id}")
    Observable<HttpResult<CommentEntity>> sendComment(@Path(value = "id") String postId,
                                                      @Field(value = "content") String content,
                                                      @Field(value = "pictures") String pictures);

    /**
     * Returns one page of replies under a comment; the int comment id goes into the path and page
     * goes on the query string.
     */
    @GET("/community/reply/{id}")
    Observable<HttpResult<BBSCommentReplyEntity>> getReplies(@Path(value = "id") int commentId,
                                                             @Query(value = "page") int page);

    /**
     * Sends a single multipart part to the shared upload endpoint; the caller builds the
     * MultipartBody.Part, including its form name and body.
     */
    @Multipart
    @POST("/common/uploading")
    Observable<HttpResult<UploadImgEntity>> uploadCommonImg(
            @Part MultipartBody.Part file);

    /**
     * The reward amount is sent as a String in the reward_bean field, so the caller must format
     * it.
     */
    @FormUrlEncoded
    @POST("/community/reward/{id}")
    Observable<HttpResult<RewardSuccessEntity>> rewardTopic(@Path(value = "id") String topicId,
                                                            @Field(value = "reward_bean") String rewardPoint);

    /**
     * collect and deleteCollect send the same topic_id field to sibling paths and return the raw
     * HttpResult with no payload type.
     */
    @FormUrlEncoded
    @POST("/community/users/collect")
    Observable<HttpResult> collect(@Field(value = "topic_id") String topicId);

    @FormUrlEncoded
    @POST("/community/users/delete-collect")
    Observable<HttpResult> deleteCollect(@Field(value = "topic_id") String topicId);

    /**
     * follow and unFollow post to the same path; unFollow adds only the extra id form field.
     */
    @FormUrlEncoded
    @POST("/community/users/follow")
    Observable<HttpResult<FollowEntity>> follow(@Field(value = "user_id") String userId);

    @FormUrlEncoded
    @POST("/community/users/follow")
    Observable<HttpResult> unFollow(@Field(value = "user_id") String userId,
                                    @Field(value = "id") String id);

    /**
     * The topic id is sent in the type_value field, next to the numeric report_type and the
     * reported user's id.
     */
    @FormUrlEncoded
    @POST("/community/report")
    Observable<HttpResult> report(@Field(value = "report_type") int reportType,
                                  @Field(value = "be_reported_user_id") String reportedUserId,
                                  @Field(value = "type_value") String topicId);

    @GET("/community/topic/{id}")
    Observable<HttpResult<BBSDetailEntity>> getBBSDetail(@Path(value = "id") String topicId);

    /**
     * The post id goes in the path and a numeric type goes in a form field; the int is always
     * sent, even as zero.
     */
    @FormUrlEncoded
    @POST("/community/like/{id}")
    Observable<HttpResult> like(@Path(value = "id") String postsId,
                                @Field(value = "type") int type);

    @GET("/community/users/paypoints")
    Observable<HttpResult<PayPointsEntity>> getPayPoints();

    /**
     * Uses the same path as sendComment but with GET; page and sort are ints on the query string,
     * so a sort of 0 is still sent.
     */
    @GET("/community/commentv3/{id}")
    Observable<HttpResult<BBSCommentsEntity>> getCommentsList(@Path(value = "id") String currentCategoryId,
                                                                  @Query(value = "page") int listPage,
                                                                  @Query(value = "sort") int sort);

    /**
     * Creates a topic from a title, a circle id and content, all sent as form fields.
     */
    @FormUrlEncoded
    @POST("/community/addtopic")
    Observable<HttpResult> postTopic(@Field(value = "title") String title,
                                     @Field(value = "circle_id") int cid,
                                     @Field(value = "content") String content);

    @GET("/community/rewardlist/{id}")
    Observable<HttpResult<RewardListEntity>> getRewardList(@Path(value = "id") String topicId);

    /**
     * Here the path id is a comment id rather than a topic id, and type is sent as a form field.
     */
    @FormUrlEncoded
    @POST("/community/reply/{id}")
    Observable<HttpResult> sendReplyToReply(@Path(value = "id") String commentId,
                                            @Field(value = "content") String content,
                                            @Field(value = "type") int type);
}
