package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.DailyDetailEntity;

import java.io.File;

/**
 * Callbacks through which the detail model reports to DailyDetailPresenter: the article, posted
 * comments and replies, the comment list and the failure of its later pages, likes on the article
 * or on a comment, and a selected picture file. Failures of posting and liking carry message
 * strings.
 */
public interface DailyDetailCallBack {

    void onDailyDetailSuccess(DailyDetailEntity dailyDetailEntity);
    void onDailyDetailError(Throwable throwable);

    void onCommentReplySuccess(String currentNum, int replyInfo);

    void sendCommentSuccess(DailyCommentsEntity.CommentInfo currentInfo, String currentNum);
    void sendCommentError(String errorMsg);

    void onCommentsListSuccess(DailyCommentsEntity commentsEntity);
    void onCommentsListError();

    void moreCommentsListError();

    void onPraiseSuccess(String currentNum);
    void onReplyPraiseSuccess(String currentNum, int position);

    void onPraiseError(String errorMsg);

    void onPicSuccess(File imgFile);
}
