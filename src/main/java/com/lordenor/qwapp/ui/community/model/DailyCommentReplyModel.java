/*
 * Loads replies to one comment page by page and posts a reply to it through the DailyServices API,
 * reporting each outcome to DailyCommentReplyBack. The nextPage field is the only state shared
 * between calls. getCommentsReplies always asks for page 1 and stores the server's next page.
 * getMoreCommentsReplies then asks for that stored page, so it should follow a successful first
 * load; before one, nextPage is 0.
 */
package com.lordenor.qwapp.ui.community.model;

import android.content.Context;

import com.lordenor.qwapp.api.DailyServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.DailyCommentReplyEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.community.view.DailyCommentReplyBack;

import rx.Subscription;

public class DailyCommentReplyModel extends BaseModel {

    /**
     * Next page number as last reported by the server in c_page_next, overwritten by every
     * successful load.
     */
    private int nextPage;
    private DailyServices dailyServices;
    private DailyCommentReplyBack callBack;


    public DailyCommentReplyModel(DailyCommentReplyBack callBack) {
        this.callBack = callBack;
    }

    public Subscription getCommentsReplies(Context context, int comment_id) {
        // The first load is fixed at page 1, whatever nextPage holds, so calling it again restarts
        // paging.
        return toSubscribe(createDailyService(context).getReplies(comment_id, 1), new BaseSubscriber<HttpResult<DailyCommentReplyEntity>>() {
            @Override
            public void onError(Throwable e) {
                callBack.initCommentRepliesError(getErrorMsg(e));
            }

            @Override
            public void onNext(HttpResult<DailyCommentReplyEntity> dailyCommentReplyEntityHttpResult) {
                // Stored before the callback runs, so a load-more request started from inside the
                // callback already uses the new page.
                nextPage = dailyCommentReplyEntityHttpResult.data.c_page_next;
                callBack.initCommentRepliesSuccess(dailyCommentReplyEntityHttpResult.data);
            }
        });
    }

    public Subscription getMoreCommentsReplies(Context context, int comment_id) {
        // If this is called twice before a response arrives, both requests use the same nextPage
        // value.
        return toSubscribe(createDailyService(context).getReplies(comment_id, nextPage), new BaseSubscriber<HttpResult<DailyCommentReplyEntity>>() {
            @Override
            public void onError(Throwable e) {
                callBack.moreCommentRepliesError(getErrorMsg(e));

            }

            @Override
            public void onNext(HttpResult<DailyCommentReplyEntity> dailyCommentReplyEntityHttpResult) {
                nextPage = dailyCommentReplyEntityHttpResult.data.c_page_next;
                callBack.moreCommentRepliesSuccess(dailyCommentReplyEntityHttpResult.data);
            }
        });
    }


    public Subscription sendReplyToReply(Context context, int comment_id, final String content) {

        return toSubscribe(createDailyService(context).sendReplyToReply(comment_id, content), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                // The response carries only a message, so the posted content is passed back for
                // the caller to show.
                callBack.sendCommentReplySuccess(httpResult.message, content);
            }

            @Override
            public void onError(Throwable e) {
                callBack.sendCommentReplyError(getErrorMsg(e));

            }
        });
    }


    /**
     * The API is created on the first call and reused after that, so the context only matters on
     * that first call.
     */
    private DailyServices createDailyService(Context context) {
        if (dailyServices == null) {
            dailyServices = RetrofitUtil.createApi(context, DailyServices.class);
        }
        return dailyServices;
    }

}
