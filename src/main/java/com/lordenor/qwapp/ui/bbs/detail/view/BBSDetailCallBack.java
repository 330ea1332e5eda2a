/*
 * Listener interface through which BBSDetailModel reports results; BBSDetailPresenter implements
 * it and relays each method to the like-named BBSDetailView method after hiding the matching
 * loading indicator. Because it extends PicModel.onPicListener, an implementer must also answer
 * the picture callbacks declared there.
 */
package com.lordenor.qwapp.ui.bbs.detail.view;

import com.lordenor.qwapp.base.PicModel;
import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.entity.BBSDetailEntity;
import com.lordenor.qwapp.entity.PayPointsEntity;
import com.lordenor.qwapp.entity.RewardSuccessEntity;

public interface BBSDetailCallBack extends PicModel.onPicListener {

  void onGetBBSDetailSuccess(BBSDetailEntity data);

  void onGetBBSDetailError(String errMsg);

  void onGetCommentListSuccess(BBSCommentsEntity commentsEntity);

  void onGetCommentListError(String errMsg);

  /**
   * Reports a load-more failure, separate from onGetCommentListError. The presenter relays it
   * without the message.
   */
  void onGetMoreCommentsError(String errMsg);

  void onSendCommentSuccess(BBSCommentsEntity.Comment commentEntity, String message);

  void onSendCommentError(String errMsg);

  /**
   * The presenter forwards position unchanged to the view's onSendCommentReplySuccess.
   */
  void onCommentReplySuccess(String message, int position);

  void onPraiseSuccess(String message);

  void onPraiseError(String errMsg);

  void onReplyPraiseSuccess(String message, int position);

  void onCollectSuccess(String message);

  void onCollectError(String errMsg);

  void onDeleteCollectSuccess(String message);

  void onDeleteCollectError(String errMsg);

  void onRewardSuccess(String message, RewardSuccessEntity data);

  void onRewardError(String errMsg);

  void onGetPayPointsSuccess(PayPointsEntity data);

  void onGetPayPointsError(String errMsg);

  void onFollowSuccess(String message, String uid);

  void onUnFollowSuccess(String message);

  void onFollowError(String errMsg);

  void onReportSuccess(String message);

  void onReportError(String errMsg);
}
