/*
 * Presents a daily detail page. It loads the article and its comments, sends comments, replies and
 * likes, and handles picture selection, all through one DailyDetailModel created with this
 * presenter as its DailyDetailCallBack. Request methods register the model's returned subscription
 * with addSubscriber, while the picture methods call the model directly. Each callback forwards to
 * the DailyDetailView only when getMvpView() is not null, so a result that arrives after the view
 * is gone is dropped. initDailyDetail shows progress, and both detail callbacks hide it.
 */
package com.lordenor.qwapp.ui.community.presenter;

import android.content.Context;
import android.content.Intent;

import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.DailyDetailEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.community.model.DailyDetailModel;
import com.lordenor.qwapp.ui.community.view.DailyDetailCallBack;
import com.lordenor.qwapp.ui.community.view.DailyDetailView;

import java.io.File;

public class DailyDetailPresenter extends CommonPresenter<DailyDetailView> implements DailyDetailCallBack {

    private DailyDetailModel detailModel = new DailyDetailModel(this);

    @Override
    public void onDailyDetailError(Throwable throwable) {

        // The null check makes a result that arrives after the view is detached get ignored
        // instead of throwing; every callback in this class repeats it.
        if(getMvpView() != null){
            getMvpView().hideProgress();
            getMvpView().initDailyDetailError();
        }
    }

    @Override
    public void onDailyDetailSuccess(DailyDetailEntity dailyDetailEntity) {

        if(getMvpView() != null){
            getMvpView().hideProgress();
            getMvpView().initDailyDetailSuccess(dailyDetailEntity);
        }
    }

    @Override
    public void sendCommentSuccess(DailyCommentsEntity.CommentInfo currentInfo, String currentNum) {

        if(getMvpView() != null){
            getMvpView().sendCommentSuccess(currentInfo, currentNum);
        }
    }

    @Override
    public void sendCommentError(String errorMsg) {

        if(getMvpView() != null){
            getMvpView().sendCommentError(errorMsg);
        }
    }

    @Override
    public void onCommentsListSuccess(DailyCommentsEntity commentsEntity) {

        if(getMvpView() != null){
            getMvpView().getDailyCommentsSuccess(commentsEntity);
        }
    }

    @Override
    public void onCommentsListError() {

        if(getMvpView() != null){
            getMvpView().getDailyCommentsError();
        }
    }

    @Override
    public void moreCommentsListError() {

        if(getMvpView() != null){
            getMvpView().loadMoreDailyCommentsError();
        }
    }

    public void getDailyBottomReplies(Context context, int dailyId, int pageNum){

        // Serves both the first page and later pages, with pageNum passed through unchanged;
        // failures come back through onCommentsListError or moreCommentsListError.
        addSubscriber(detailModel.getDailyCommentsList(context, dailyId, pageNum));
    }

    public void initDailyDetail(Context context, int contentId){

        // Requires an attached view, since getMvpView() is used here without the null check that
        // the callbacks apply.
        getMvpView().showProgress();
        addSubscriber(detailModel.getDailyDetail(context, contentId));
    }

    public void sendDailyComment(Context context, int contentId, String currentContent, File img){

        addSubscriber(detailModel.sendDailyComment(context, contentId, currentContent, img));
    }

    @Override
    public void onCommentReplySuccess(String currentNum, int replyInfo) {

        if(getMvpView() != null){
            // The int the view receives as position arrives here as replyInfo and is passed on
            // unchanged.
            getMvpView().sendCommentReplySuccess(currentNum, replyInfo);
        }
    }

    public void sendCommentReply(Context context, DailyCommentsEntity.CommentInfo commentInfo, String currentContent, int position){

        addSubscriber(detailModel.sendReplyToReply(context, commentInfo, currentContent, position));
    }

    public void sendDailyPraise(Context context, int contentId){

        addSubscriber(detailModel.sendDailyPraise(context, contentId));
    }

    @Override
    public void onPraiseSuccess(String currentNum) {

        if(getMvpView() != null){
            getMvpView().onPraiseSuccess(currentNum);
        }
    }

    public void sendCommentPraise(Context context, DailyCommentsEntity.CommentInfo commentInfo, int position){

        // position goes to the model along with the request, and onReplyPraiseSuccess hands a
        // position back to the view together with the new count.
        addSubscriber(detailModel.sendReplyPraise(context, commentInfo, position));
    }

    @Override
    public void onReplyPraiseSuccess(String currentNum, int position) {

        if(getMvpView() != null){
            getMvpView().onReplyPraiseSuccess(currentNum, position);
        }
    }

    @Override
    public void onPraiseError(String errorMsg) {

        if(getMvpView() != null){
            getMvpView().onPraiseError(errorMsg);
        }
    }

    @Override
    public void onPicSuccess(File imgFile) {
        if(getMvpView() != null){
            getMvpView().onPicSuccess(imgFile);
        }
    }

    public void startCamera(_BaseFragment fragment){
        // Picture actions call the model directly, without addSubscriber.
        detailModel.startCamera(fragment);
    }

    public void selectLocalPic(_BaseFragment fragment){
        detailModel.selectPic(fragment);
    }

    /**
     * Relays the three activity-result arguments to the model unchanged; call it from the host's
     * result handling after startCamera or selectLocalPic.
     */
    public void selectPicResult(int requestCode, int resultCode, Intent data){
        detailModel.selectPicResult(requestCode, resultCode, data);
    }
}
