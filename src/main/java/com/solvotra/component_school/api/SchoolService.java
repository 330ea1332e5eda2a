/*
 * Declares the Retrofit endpoints for the school module. Each call returns an RxJava Observable of
 * HttpResult wrapping an entity, and nothing is sent until a caller subscribes. Listing calls take
 * a page number, and course calls take a course id plus a zid string. Buying takes two steps:
 * createOrder returns a SchoolCreateOrderEntity, and its log_id together with a pay_id is then
 * passed to pay to get WeiXinPayEntity data.
 */
package com.solvotra.component_school.api;

import com.solvotra.component_school.entity.SchoolCatEntity;
import com.solvotra.component_school.entity.SchoolCommentEntity;
import com.solvotra.component_school.entity.SchoolCreateOrderEntity;
import com.solvotra.component_school.entity.SchoolDetailEntity;
import com.solvotra.component_school.entity.SchoolEntity;
import com.solvotra.component_school.entity.SchoolMyCourseEntity;
import com.solvotra.component_school.entity.SchoolOrderEntity;
import com.solvotra.component_school.entity.SchoolTypeEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.WeiXinPayEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SchoolService {
    /**
     * The leading slash resolves each path against the host root of the base URL, so any path
     * segment in the base URL is dropped.
     */
    @GET("/qd")
    Observable<HttpResult<SchoolEntity>> getSchoolData();

    @GET("/qd/tab")
    Observable<HttpResult<SchoolTypeEntity>> getSchoolTypeData(@Query("id") int id, @Query("page") int page);

    @GET("/qd/category")
    Observable<HttpResult<SchoolCatEntity>> getSchoolCatData(@Query("id") int id, @Query("sid") int sid, @Query("page") int page);

    @GET("/qd/course")
    Observable<HttpResult<SchoolDetailEntity>> getCourseDetailData(@Query("id") int id, @Query("zid") String zid);

    /**
     * Both comment endpoints return SchoolCommentEntity, and here the course id is a path segment
     * rather than a query parameter.
     */
    @GET("/qd/course/{id}/comment-all")
    Observable<HttpResult<SchoolCommentEntity>> getCourseAllComment(@Path("id") int id, @Query("page") int page);

    @GET("/qd/course/{id}/comment-user")
    Observable<HttpResult<SchoolCommentEntity>> getCourseMyComment(@Path("id") int id, @Query("page") int page);

    /**
     * FormUrlEncoded is required for the Field parameters, so these three values go in a form body
     * rather than the query string.
     */
    @FormUrlEncoded
    @POST("/qd/course/orders/create")
    Observable<HttpResult<SchoolCreateOrderEntity>> createOrder(@Field("pay_id") String pay_id, @Field("id") int id, @Field("zid") String zid);

    /**
     * log_id fills the path segment, while pay_id and the caller-supplied spbill_create_ip are
     * sent as query parameters.
     */
    @GET("/qd/course/{log_id}/paystring")
    Observable<HttpResult<WeiXinPayEntity>> pay(@Path("log_id") String log_id, @Query("pay_id") String pay_id, @Query("spbill_create_ip") String spbill_create_ip);
    // 订单基本数据
    @GET("/qd/course/sale")
    Observable<HttpResult<SchoolOrderEntity>> getOrderData(@Query("id") int id, @Query("zid") String zid);
    // 提交评论
    @FormUrlEncoded
    @POST("/qd/course/{id}/comment")
    Observable<HttpResult> sendComment(@Path("id") int id, @Field("content") String content);
    /**
     * Pages through the current user's courses; no user id is among the request parameters.
     */
    @GET("/qd/users")
    Observable<HttpResult<SchoolMyCourseEntity>> getMyCourseData(@Query("page") int page);
}
