package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.DailyCommentReplyEntity;

/**
 * Screen contract for the comment-reply page: progress toggling, plus success and error handlers
 * for the first reply page, later pages and posting a reply, with each error carrying a message
 * string.
 */
public interface DailyCommentReplyView extends BaseView{

    void showProgress();
    void hideProgress();
    void initCommentReplySuccess(DailyCommentReplyEntity dailyCommentReplyEntity);
    void initCommentReplyError(String errMsg);

    void moreCommentReplySuccess(DailyCommentReplyEntity dailyCommentReplyEntity);
    void moreCommentReplyError(String errMsg);

    void sendCommentReplySuccess(String currentNum, String currentContent);
    void sendCommentReplyError(String errMsg);
}
