/*
 * Methods the detail screen must supply for BBSDetailPresenter: three separate loading indicators,
 * plus success and error methods for each request. Because it extends PicView, the picture-related
 * view methods declared there are required too.
 */
package com.lordenor.qwapp.ui.bbs.detail.view;

import com.lordenor.qwapp.base.PicView;
import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.entity.BBSDetailEntity;
import com.lordenor.qwapp.entity.PayPointsEntity;
import com.lordenor.qwapp.entity.RewardSuccessEntity;

public interface BBSDetailView extends PicView {

  /**
   * Full-page progress: shown by getBBSDetail, and hidden by the presenter only when loading the
   * detail fails.
   */
  void showProgress();

  void hideProgress();

  void onGetBBSDetailSuccess(BBSDetailEntity data);

  void onGetBBSDetailError(String errMsg);

  void onGetCommentListSuccess(BBSCommentsEntity commentsEntity);

  void onGetCommentListError(String errMsg);

  /**
   * Takes no message, because the presenter drops the load-more error text.
   */
  void onLoadMoreCommentsError();

  void onSendCommentSuccess(BBSCommentsEntity.Comment commentEntity, String message);

  void onSendCommentError(String errMsg);

  void onSendCommentReplySuccess(String message, int position);

  void onPraiseSuccess(String message);

  void onPraiseError(String errMsg);

  void onReplyPraiseSuccess(String message,int pos);

  void onCollectSuccess(String message);

  void onCollectError(String errMsg);

  void onDeleteCollectSuccess(String message);

  void onDeleteCollectError(String errMsg);

  void onRewardSuccess(String message, RewardSuccessEntity data);

  void onRewardError(String errMsg);

  void onGetPayPointsSuccess(PayPointsEntity data);

  void onGetPayPointsError(String errMsg);

  void onFollowSuccess(String message,String uid);

  void onUnFollowSuccess(String message);

  void onFollowError(String errMsg);

  void onReportSuccess(String message);

  void onReportError(String errMsg);

  /**
   * Modal dialog shown for each user action (comment, reply, like, collect, reward, pay points,
   * follow, report) and hidden in that action's callbacks.
   */
  void showProgressDialog();

  void hideProgressDialog();

  /**
   * Comment-list loader: shown only when the first page is requested, but hidden after a success
   * or error result for any page.
   */
  void showCommentLoading();

  void hideCommentLoading();
}
