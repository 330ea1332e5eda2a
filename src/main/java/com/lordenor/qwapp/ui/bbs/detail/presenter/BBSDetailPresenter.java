/*
 * Sits between the post-detail screen and BBSDetailModel. Each request method first puts up a
 * loading indicator on the view, then passes whatever the model returns for that request to
 * addSubscriber. The model reports results back through the BBSDetailCallBack methods this class
 * implements. Each callback checks that a view is still attached, hides the indicator its request
 * showed, and forwards the result to the matching BBSDetailView method. Every request method reads
 * the model field, so createModel must have run before any of them is called, or model is null.
 */
package com.lordenor.qwapp.ui.bbs.detail.presenter;

import android.content.Context;

import com.lordenor.qwapp.base.PicModel;
import com.lordenor.qwapp.base.PicPresenter;
import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.entity.BBSDetailEntity;
import com.lordenor.qwapp.entity.PayPointsEntity;
import com.lordenor.qwapp.entity.RewardSuccessEntity;
import com.lordenor.qwapp.ui.bbs.detail.model.BBSDetailModel;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailCallBack;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailView;

import java.io.File;

public class BBSDetailPresenter extends PicPresenter<BBSDetailView> implements BBSDetailCallBack {
  /**
   * Set only by createModel and read by every request method below.
   */
  private BBSDetailModel model;

  @Override
  protected PicModel createModel() {
    // Assigns and returns in one expression, so the field holds the same instance that is handed
    // back. Passing this registers the presenter as the model's BBSDetailCallBack listener.
    return model = new BBSDetailModel(this);
  }
  //获取bbs详情
  public void getBBSDetail(Context context, String urlId) {
    // Shows the full-page progress, not the dialog. Only onGetBBSDetailError calls hideProgress;
    // the success callback does not.
    getMvpView().showProgress();
    addSubscriber(model.getBBSDetail(context, urlId));
  }
  //刷新或上拉加载更多评论
  public void getBottomReplies(Context context, String urlId, int nextPageNo, int orderType) {
    // Only the first page shows the comment-list loader. For example, nextPageNo 2 for load-more
    // shows nothing, yet onGetCommentListSuccess and onGetCommentListError still call
    // hideCommentLoading for any page.
    if (nextPageNo == 1) {
      getMvpView().showCommentLoading();
    }
    addSubscriber(model.getCommentsList(context, urlId, nextPageNo, orderType));
  }
  //发布评论
  public void sendComment(Context context, String id, String content, File file) {
    // The modal dialog shown here, and by the other action methods below, is closed by the
    // matching success or error callback.
    getMvpView().showProgressDialog();
    addSubscriber(model.sendComment(context, id, content, file));
  }
  //回复
  public void sendReplyToReply(Context context, BBSCommentsEntity.Comment commentInfo,
                               BBSCommentsEntity.Reply reply, String content, int floorId, int iType) {
    getMvpView().showProgressDialog();
    // onCommentReplySuccess later receives an int that it forwards to the view as
    // onSendCommentReplySuccess's position. The callback interface declares no reply-specific
    // error method.
    addSubscriber(model.sendReplyToReply(context, commentInfo, reply, content, floorId, iType));
  }
  //收藏帖子
  public void collect(Context context, String itemId) {
    getMvpView().showProgressDialog();
    addSubscriber(model.collect(context, itemId));
  }
  //删除收藏
  public void deleteCollect(Context context, String itemId) {
    getMvpView().showProgressDialog();
    addSubscriber(model.deleteCollect(context, itemId));
  }
  //打赏
  public void reward(Context context, String item_id, String reward_bean) {
    getMvpView().showProgressDialog();
    addSubscriber(model.reward(context, item_id, reward_bean));
  }
  //点赞
  public void sendPraise(Context context, String id, int iType, BBSCommentsEntity.Comment commentInfo, int pos) {
    getMvpView().showProgressDialog();
    // Goes to model.like. The callback interface has two success routes for this: onPraiseSuccess,
    // and onReplyPraiseSuccess, which also carries a position. Both share the single
    // onPraiseError.
    addSubscriber(model.like(context, id, iType, commentInfo, pos));
  }

  public void getPayPoints(Context context) {
    getMvpView().showProgressDialog();
    addSubscriber(model.getPayPoints(context));
  }
  // 关注
  public void follow(Context context, String uid) {
    getMvpView().showProgressDialog();
    addSubscriber(model.follow(context, uid));
  }
  // 取消关注
  public void unFollow(Context context, String uid, String follow_id) {
    getMvpView().showProgressDialog();
    // Unfollow has its own success callback. The interface offers only onFollowError for failures,
    // so that one method is the error route for both follow and unfollow.
    addSubscriber(model.unFollow(context, uid, follow_id));
  }
  //举报帖子
  public void report(Context context, int idx, String item_id, String user_id) {
    getMvpView().showProgressDialog();
    addSubscriber(model.report(context, idx, item_id, user_id));
  }

  @Override
  public void onGetBBSDetailSuccess(BBSDetailEntity data) {
    // Every callback does nothing when getMvpView() returns null, whereas the request methods
    // above call it without that check and so assume a view is attached.
    if(getMvpView() != null){
      // Leaves the progress shown by getBBSDetail in place; hideProgress is called only on the
      // error path.
      getMvpView().onGetBBSDetailSuccess(data);
    }
  }

  @Override
  public void onGetBBSDetailError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgress();
      getMvpView().onGetBBSDetailError(errMsg);
    }
  }

  @Override
  public void onGetCommentListSuccess(BBSCommentsEntity commentsEntity) {
    if(getMvpView() != null){
      getMvpView().hideCommentLoading();
      getMvpView().onGetCommentListSuccess(commentsEntity);
    }
  }

  @Override
  public void onGetCommentListError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideCommentLoading();
      getMvpView().onGetCommentListError(errMsg);
    }
  }

  @Override
  public void onGetMoreCommentsError(String errMsg) {
    // On a load-more failure, errMsg is not passed on and the comment loader is not hidden, unlike
    // in onGetCommentListError.
    if(getMvpView() != null){
      getMvpView().onLoadMoreCommentsError();
    }
  }

  @Override
  public void onSendCommentSuccess(BBSCommentsEntity.Comment commentEntity, String message) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onSendCommentSuccess(commentEntity,message);
    }
  }

  @Override
  public void onSendCommentError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onSendCommentError(errMsg);
    }
  }

  @Override
  public void onCommentReplySuccess(String message, int floorId) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      // The name changes on the way: callback onCommentReplySuccess becomes view
      // onSendCommentReplySuccess, with floorId passed as the position.
      getMvpView().onSendCommentReplySuccess(message,floorId);
    }
  }

  @Override
  public void onPraiseError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onPraiseError(errMsg);
    }
  }

  @Override
  public void onPraiseSuccess(String message) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onPraiseSuccess(message);
    }
  }

  @Override
  public void onReplyPraiseSuccess(String message, int pos) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onReplyPraiseSuccess(message,pos);
    }
  }

  @Override
  public void onCollectSuccess(String message) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onCollectSuccess(message);
    }
  }

  @Override
  public void onCollectError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onCollectError(errMsg);
    }
  }

  @Override
  public void onDeleteCollectSuccess(String message) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onDeleteCollectSuccess(message);
    }
  }

  @Override
  public void onDeleteCollectError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onDeleteCollectError(errMsg);
    }
  }

  @Override
  public void onRewardSuccess(String message, RewardSuccessEntity data) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onRewardSuccess(message,data);
    }
  }

  @Override
  public void onRewardError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onRewardError(errMsg);
    }
  }

  @Override
  public void onGetPayPointsSuccess(PayPointsEntity data) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onGetPayPointsSuccess(data);
    }
  }

  @Override
  public void onGetPayPointsError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onGetPayPointsError(errMsg);
    }
  }

  @Override
  public void onFollowSuccess(String message, String uid) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onFollowSuccess(message,uid);
    }
  }

  @Override
  public void onUnFollowSuccess(String message) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onUnFollowSuccess(message);
    }
  }

  @Override
  public void onFollowError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onFollowError(errMsg);
    }
  }

  @Override
  public void onReportSuccess(String message) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onReportSuccess(message);
    }
  }

  @Override
  public void onReportError(String errMsg) {
    if(getMvpView() != null){
      getMvpView().hideProgressDialog();
      getMvpView().onReportError(errMsg);
    }
  }
}
