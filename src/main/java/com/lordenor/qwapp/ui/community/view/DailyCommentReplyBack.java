package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.entity.DailyCommentReplyEntity;

/**
 * Callbacks the reply model uses to report the initial reply list, further pages and a posted
 * reply; DailyCommentReplyPresenter implements them and forwards each one to its view.
 */
public interface DailyCommentReplyBack {

    void initCommentRepliesSuccess(DailyCommentReplyEntity dailyCommentReplyEntity);
    void initCommentRepliesError(String errMsg);

    void moreCommentRepliesSuccess(DailyCommentReplyEntity dailyCommentReplyEntity);
    void moreCommentRepliesError(String errMsg);

    void sendCommentReplySuccess(String currentNum, String currentContent);
    void sendCommentReplyError(String errMsg);
}
