/*
 * Connects the topic composer view to SendBBSModel and acts as the model's callback, forwarding
 * each result to the view and opening or closing the progress dialog. A picture started by selPic
 * or startCamera comes back through the selection, rotation and compression callbacks. Once
 * compression succeeds, the compressed file is uploaded automatically, and a failed upload can be
 * sent again with retryUploadImage. Every request's Subscription is passed to addSubscriber.
 */
package com.lordenor.qwapp.ui.bbs.sendbbs.presenter;

import android.content.Context;
import android.content.Intent;

import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.bbs.sendbbs.model.SendBBSModel;
import com.lordenor.qwapp.ui.bbs.sendbbs.view.SendBBSCallBack;
import com.lordenor.qwapp.ui.bbs.sendbbs.view.SendBBSView;

import java.io.File;
import java.lang.ref.WeakReference;

public class SendBBSPresenter extends CommonPresenter<SendBBSView> implements SendBBSCallBack {

    private SendBBSModel bbsModel;
    /**
     * Holds, weakly, the activity of the fragment that last started picking a picture. selPic or
     * startCamera must set it before a compression result arrives, because onPicCompressSuccess
     * reads it to start the upload.
     */
    private WeakReference<Context> context;

    public SendBBSPresenter() {
        bbsModel = new SendBBSModel(this);
    }

    @Override
    public void onUploadImgSuccess(String compressedPath, String path) {
        getMvpView().hideProgress();
        getMvpView().insertImgSuccess(compressedPath, path);
    }

    @Override
    public void onUploadImgFailed(String compressedPath, String errMsg) {
        getMvpView().hideProgress();
        getMvpView().insertImageFailed(compressedPath, errMsg);
    }

    @Override
    public void onPostTopicSuccess(String msg) {
        getMvpView().hideProgress();
        getMvpView().postTopicSuccess(msg);
    }

    @Override
    public void onPostTopicFailed(String errMsg) {
        getMvpView().hideProgress();
        getMvpView().postTopicFailed(errMsg);
    }

    public void selPic(_BaseFragment fragment) {
        context = new WeakReference<Context>(fragment.getActivity());
        bbsModel.selectPic(fragment);
    }

    public void startCamera(_BaseFragment fragment) {
        context = new WeakReference<Context>(fragment.getActivity());
        bbsModel.startCamera(fragment);
    }

    public void selectPicResult(int requestCode, int resultCode, Intent data) {
        bbsModel.selectPicResult(requestCode, resultCode, data);
    }

    public void postTopic(Context context, String title, int circle_id, String content) {
        // The dialog opened here is closed by onPostTopicSuccess or onPostTopicFailed.
        getMvpView().showProgress();
        addSubscriber(bbsModel.postTopic(context, title, circle_id, content));
    }

    @Override
    public void onSelPicSuccess(File file) {
        getMvpView().selPicSuccess(file.getAbsolutePath());
    }

    @Override
    public void onPicRotateSuccess(File originalFile, File destFile) {
        getMvpView().rotatePicSuccess(originalFile.getAbsolutePath(), destFile.getAbsolutePath());
    }

    @Override
    public void onPicCompressSuccess(File originalFile, final File destFile) {
        getMvpView().compressPicSuccess(originalFile.getAbsolutePath(), destFile.getAbsolutePath());
        // If the activity is gone, the compressed image is shown but not uploaded.
        if (context.get() != null) {//上传
            addSubscriber(bbsModel.uploadImage(context.get(), destFile));
        }


    }

    /**
     * 重试上传
     */
    public void retryUploadImage(Context context, File destFile) {
        addSubscriber(bbsModel.uploadImage(context, destFile));
    }

    @Override
    public void onPicCompressing() {
        // Progress stays visible through compression and the upload that follows it; the upload
        // callbacks or a compression failure hide it.
        getMvpView().showProgress();
    }

    @Override
    public void onPicCompressFailed() {
        getMvpView().hideProgress();
    }


}
