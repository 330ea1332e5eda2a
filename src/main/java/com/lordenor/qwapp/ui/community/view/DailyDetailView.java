package com.lordenor.qwapp.ui.community.view;

import com.lordenor.qwapp.base.PicView;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.DailyDetailEntity;

/**
 * Contract for the daily detail screen, extending PicView. It covers the outcome of the article
 * load, progress toggling, likes on the article or on one comment row, posting a comment or reply,
 * and the comment list with its paged-load failure. Counts arrive as strings, and a row is
 * identified by an int position.
 */
public interface DailyDetailView extends PicView{

    void initDailyDetailSuccess(DailyDetailEntity dailyDetailEntity);
    void initDailyDetailError();

    void showProgress();
    void hideProgress();

    void onPraiseSuccess(String currentNum);
    void onReplyPraiseSuccess(String currentNum, int position);
    void onPraiseError(String errorMsg);

    void sendCommentReplySuccess(String currentNum, int position);
    void sendCommentSuccess(DailyCommentsEntity.CommentInfo commentInfo, String currentNum);
    void sendCommentError(String errorMsg);

    void getDailyCommentsSuccess(DailyCommentsEntity commentsEntity);
    void getDailyCommentsError();

    void loadMoreDailyCommentsError();
}
