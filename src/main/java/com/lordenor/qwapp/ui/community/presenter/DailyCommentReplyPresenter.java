/*
 * Drives the comment-reply screen. The public methods start requests through a
 * DailyCommentReplyModel and register what it returns with addSubscriber. The model answers
 * through the DailyCommentReplyBack methods, and each of them forwards the result to the attached
 * DailyCommentReplyView. Only the initial load shows a progress indicator, and both of its
 * outcomes hide it again.
 */
package com.lordenor.qwapp.ui.community.presenter;

import android.content.Context;

import com.lordenor.qwapp.entity.DailyCommentReplyEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.community.model.DailyCommentReplyModel;
import com.lordenor.qwapp.ui.community.view.DailyCommentReplyBack;
import com.lordenor.qwapp.ui.community.view.DailyCommentReplyView;

public class DailyCommentReplyPresenter extends CommonPresenter<DailyCommentReplyView> implements DailyCommentReplyBack{

    /**
     * Built with this presenter as its callback during field initialization, so the result of
     * every request started here comes back to the overridden methods below.
     */
    private DailyCommentReplyModel dailyCommentsModel = new DailyCommentReplyModel(this);

    public void loadMoreCommentReplies(Context context, int commentId){

        addSubscriber(dailyCommentsModel.getMoreCommentsReplies(context, commentId));
    }

    public void initCommentReplies(Context context, int commentId){

        // Shown before the request starts; initCommentRepliesSuccess and initCommentRepliesError
        // both hide it, so either outcome clears it.
        getMvpView().showProgress();
        addSubscriber(dailyCommentsModel.getCommentsReplies(context, commentId));
    }

    public void sendCommentReply(Context context, int commentId, String currentContent){

        addSubscriber(dailyCommentsModel.sendReplyToReply(context, commentId, currentContent));
    }

    @Override
    public void sendCommentReplySuccess(String currentNum, String replyContent) {

        getMvpView().sendCommentReplySuccess(currentNum, replyContent);
    }

    @Override
    public void sendCommentReplyError(String errMsg) {

        getMvpView().sendCommentReplyError(errMsg);
    }

    @Override
    public void initCommentRepliesSuccess(DailyCommentReplyEntity dailyCommentReplyEntity) {

        getMvpView().hideProgress();
        getMvpView().initCommentReplySuccess(dailyCommentReplyEntity);
    }

    @Override
    public void initCommentRepliesError(String errMsg) {

        getMvpView().hideProgress();
        getMvpView().initCommentReplyError(errMsg);
    }

    @Override
    public void moreCommentRepliesSuccess(DailyCommentReplyEntity dailyCommentReplyEntity) {

        getMvpView().moreCommentReplySuccess(dailyCommentReplyEntity);
    }

    @Override
    public void moreCommentRepliesError(String errMsg) {

        getMvpView().moreCommentReplyError(errMsg);
    }
}
