/*
 * Network layer for the post detail screen. Each public method builds a request on a shared,
 * lazily created BBSService, runs it through PicModel's toSubscribe, and passes the success or the
 * getErrorMsg text to the matching BBSDetailCallBack method. Each method returns the Subscription
 * so the caller can cancel it. Some success paths change the entities the caller passed in
 * (appending a reply, marking a reply as praised), or build a local Comment from the server's
 * answer, so the view can update one row without reloading. Sending a comment with an image chains
 * an upload request before the send request.
 */
package com.lordenor.qwapp.ui.bbs.detail.model;

import android.content.Context;

import com.lordenor.qwapp.api.BBSService;
import com.lordenor.qwapp.base.PicModel;
import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.entity.BBSDetailEntity;
import com.lordenor.qwapp.entity.CommentEntity;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.FollowEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.PayPointsEntity;
import com.lordenor.qwapp.entity.RewardSuccessEntity;
import com.lordenor.qwapp.entity.UploadImgEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class BBSDetailModel extends PicModel {
    /**
     * Filled on the first createService call and reused afterwards, so the Context passed that
     * first time is the one used to build the service.
     */
    private BBSService api;
    /**
     * Receives every success and error result from this model.
     */
    public BBSDetailCallBack callBack;

    public BBSDetailModel(BBSDetailCallBack callBack) {
        // The same callback is also registered as PicModel's picture listener, so it has to serve
        // both roles.
        setOnPicListener(callBack);
        this.callBack = callBack;
    }

    public Subscription getBBSDetail(Context context, String id) {
        // This local shadows the field but holds the same cached instance returned by
        // createService.
        BBSService api = createService(context);
        return toSubscribe(api.getBBSDetail(id), new BaseSubscriber<HttpResult<BBSDetailEntity>>() {
            @Override
            public void onNext(HttpResult<BBSDetailEntity> bbsDetailEntityHttpResult) {
                super.onNext(bbsDetailEntityHttpResult);
                callBack.onGetBBSDetailSuccess(bbsDetailEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callBack.onGetBBSDetailError(getErrorMsg(e));
            }
        });
    }

    public Subscription getCommentsList(Context context, String id, final int page, int order) {
        BBSService api = createService(context);
        return toSubscribe(api.getCommentsList(id, page, order)
                , new BaseSubscriber<HttpResult<BBSCommentsEntity>>() {
            @Override
            public void onNext(HttpResult<BBSCommentsEntity> bbsCommentsEntityHttpResult) {
                callBack.onGetCommentListSuccess(bbsCommentsEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Page 1 is the first load; any other page is a load-more request. The two report
                // through different callbacks so the view can handle a failed next page
                // differently from a failed first load.
                if (page == 1) {
                    callBack.onGetCommentListError(getErrorMsg(e));
                } else {//加载更多
                    callBack.onGetMoreCommentsError(getErrorMsg(e));
                }

            }
        });

    }

    public Subscription sendComment(Context mcontext, final String dailyId, final String content, final File file) {
        final BBSService api = createService(mcontext);
        Subscription subscribe = null;
        // A null file sends a text-only comment; otherwise the image is uploaded first and the
        // comment is sent with the upload's result.
        if (file == null) {
            subscribe = toSubscribe(api.sendComment(dailyId, content),
                    new BaseSubscriber<HttpResult<CommentEntity>>() {
                        @Override
                        public void onNext(HttpResult<CommentEntity> commentsEntityHttpResult) {
                            handlerCommentResult(commentsEntityHttpResult.data, commentsEntityHttpResult.message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            handlerCommentError(e);
                        }
                    });

        } else {
            // The file goes up as a multipart part named "file" with media type image/jpg, keeping
            // its own file name.
            final RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Part part =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            subscribe = toSubscribe(
                    api.uploadCommonImg(part).flatMap(new Func1<HttpResult<UploadImgEntity>, Observable<HttpResult<CommentEntity>>>() {
                        @Override
                        public Observable<HttpResult<CommentEntity>> call(HttpResult<UploadImgEntity> uploadImgEntity) {
                            return api.sendComment(dailyId, content, uploadImgEntity.data.toString());
                        }
                    }), new BaseSubscriber<HttpResult<CommentEntity>>() {
                        @Override
                        public void onNext(HttpResult<CommentEntity> commentsEntityHttpResult) {
                            handlerCommentResult(commentsEntityHttpResult.data, commentsEntityHttpResult.message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            handlerCommentError(e);
                        }

                    });
        }
        return subscribe;

    }


    public Subscription sendReplyToReply(Context mContext, final BBSCommentsEntity.Comment commentInfo, final BBSCommentsEntity.Reply reply, final String content, final int position,
                                         final int type) {
        BBSService api = createService(mContext);
        // Type 1 targets the comment's id and any other type targets the reply's id. This means
        // reply may be null only when type is 1, while commentInfo is needed in every case because
        // handlerCommentReply writes into it.
        return toSubscribe(api.sendReplyToReply(type == 1 ? commentInfo.id : reply.id, content, type),
                new BaseSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        handlerCommentReply(content, httpResult.message, commentInfo, reply, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onSendCommentError(getErrorMsg(e));
                    }
                }
        );
    }

    /**
     * Builds the new reply locally and appends it to commentInfo.replies, bumping reply_number, so
     * the view can redraw the row at the given position. With no reply the new reply is addressed
     * to the comment's author, otherwise to the author of that reply. The sender fields are read
     * straight from UserManager's user info, so this expects a signed-in user.
     */
    private void handlerCommentReply(String content, String note, BBSCommentsEntity.Comment commentInfo, BBSCommentsEntity.Reply reply, int position) {
        BBSCommentsEntity.Reply newReply = new BBSCommentsEntity.Reply();
        //新增回复 回别人的回复，回评论
        if (reply == null) {
            newReply.to_other_name = commentInfo.other_name;
            newReply.to_user_id = commentInfo.user_id;
        } else {
            newReply.to_other_name = reply.other_name;
            newReply.to_user_id = reply.user_id;
        }
        UserInfoEntity userInfo = UserManager.getInstance().getUserInfo();
        newReply.other_name = userInfo.info.other_name;
        newReply.user_id = userInfo.info.user_id;
        newReply.content = content;
        commentInfo.replies.add(newReply);
        commentInfo.reply_number++;
        callBack.onCommentReplySuccess(note, position);
    }


    public Subscription like(Context mContext, String id, final int type, final BBSCommentsEntity.Comment data, final int position) {
        BBSService api = createService(mContext);
        return toSubscribe(api.like(id, type), new BaseSubscriber<HttpResult>() {
            @Override
            public void onError(Throwable e) {
                callBack.onPraiseError(getErrorMsg(e));
            }

            @Override
            public void onNext(HttpResult httpResult) {
                //点赞
                if (type == 1) {
                    callBack.onPraiseSuccess(httpResult.message);
                } else {//回复点赞
                    data.is_praise = 1;
                    data.praise_count++;
                    callBack.onReplyPraiseSuccess(httpResult.message, position);
                }
            }
        });
    }

    //收藏
    public Subscription collect(Context context, String daily_id) {
        BBSService api = createService(context);
        return toSubscribe(api.collect(daily_id), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                callBack.onCollectSuccess(httpResult.message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callBack.onCollectError(getErrorMsg(e));
            }
        });
    }

    //删除收藏
    public Subscription deleteCollect(Context context, String collect_id) {
        BBSService api = createService(context);
        return toSubscribe(api.deleteCollect(collect_id), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                callBack.onDeleteCollectSuccess(httpResult.message);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callBack.onDeleteCollectError(getErrorMsg(e));
            }
        });
    }

    //打赏
    public Subscription reward(Context context, String daily_id, String reward_bean) {
        BBSService api = createService(context);
        // reward_bean is sent exactly as given. On success, both the message and the returned
        // reward data go to the callback.
        return toSubscribe(api.rewardTopic(daily_id, reward_bean), new BaseSubscriber<HttpResult<RewardSuccessEntity>>() {
            @Override
            public void onNext(HttpResult<RewardSuccessEntity> httpResult) {
                callBack.onRewardSuccess(httpResult.message, httpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onRewardError(getErrorMsg(e));
            }
        });
    }

    //获取当前用户支付积分
    public Subscription getPayPoints(Context context) {
        BBSService api = createService(context);
        return toSubscribe(api.getPayPoints(), new BaseSubscriber<HttpResult<PayPointsEntity>>() {
            @Override
            public void onNext(HttpResult<PayPointsEntity> payPointsEntityHttpResult) {
                callBack.onGetPayPointsSuccess(payPointsEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onGetPayPointsError(getErrorMsg(e));
            }
        });
    }

    //关注
    public Subscription follow(Context context, String other_user_id) {
        BBSService api = createService(context);
        return toSubscribe(api.follow(other_user_id), new BaseSubscriber<HttpResult<FollowEntity>>() {
            @Override
            public void onNext(HttpResult<FollowEntity> followEntityHttpResult) {
                // The view gets the message together with the id from the response data, so the
                // response must carry data.
                callBack.onFollowSuccess(followEntityHttpResult.message, followEntityHttpResult.data.id);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFollowError(getErrorMsg(e));
            }
        });
    }

    //取消关注
    public Subscription unFollow(Context context, String user_id, String follower_ids) {
        BBSService api = createService(context);
        return toSubscribe(api.unFollow(user_id, follower_ids), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                callBack.onUnFollowSuccess(httpResult.message);
            }

            @Override
            public void onError(Throwable e) {
                // A failed unfollow is reported through onFollowError, the same callback that a
                // failed follow uses.
                callBack.onFollowError(getErrorMsg(e));
            }
        });
    }

    public Subscription report(final Context context, final int type, final String id, final String reported_user_id) {
        BBSService api = createService(context);
        // type, id and reported_user_id are passed to the service unchanged.
        return toSubscribe(api.report(type, id, reported_user_id), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                callBack.onReportSuccess(httpResult.message);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onReportError(getErrorMsg(e));
            }
        });
    }

    private void handlerCommentError(Throwable e) {
        callBack.onSendCommentError(getErrorMsg(e));
    }

    /**
     * Converts the server's CommentEntity into the list's Comment type so the view can insert it
     * straight away. Pictures are copied into DailyCommentsEntity.Pictures only when the list is
     * non-empty; otherwise that field is left as the new Comment has it.
     */
    private void handlerCommentResult(CommentEntity data, String msg) {
        BBSCommentsEntity.Comment commentInfo = new BBSCommentsEntity.Comment();
        commentInfo.avatar = data.avatar;
        commentInfo.other_name = data.other_name;
        commentInfo.id = data.id;
        if (data.pictures != null && data.pictures.size() > 0) {
            List<DailyCommentsEntity.Pictures> picturesList = new ArrayList<>();
            for (CommentEntity.Picture pictures :
                    data.pictures) {
                DailyCommentsEntity.Pictures pic = new DailyCommentsEntity.Pictures();
                pic.image = pictures.image;
                pic.small_image = pictures.small_image;
                picturesList.add(pic);
            }
            commentInfo.pictures = picturesList;
        }
        commentInfo.content = data.content;
        // Uses the local clock in epoch seconds as a decimal string, not a time returned by the
        // server.
        commentInfo.created_at = System.currentTimeMillis() / 1000 + "";
        // user_id is filled only when both the user info and its info object are present;
        // otherwise it keeps its default.
        if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().info != null) {
            commentInfo.user_id = UserManager.getInstance().getUserInfo().info.user_id;
        }
        callBack.onSendCommentSuccess(commentInfo, msg);
    }

    /**
     * Creates the Retrofit service once and caches it in the api field, which every request method
     * shares.
     */
    private BBSService createService(Context mcontext) {
        if (api == null) {
            api = RetrofitUtil.createApi(mcontext, BBSService.class);
        }
        return api;
    }
}
