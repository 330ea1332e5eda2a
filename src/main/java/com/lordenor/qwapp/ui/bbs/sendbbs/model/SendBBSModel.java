/*
 * Builds the network requests for the topic composer and reports their results to a single
 * SendBBSCallBack. Picture picking and compression come from PicModel, and the constructor
 * registers the same callback for those events, so one listener follows a picture from selection
 * through upload. Both request methods return the Subscription from toSubscribe so the caller can
 * hold and release it. Results reach the caller only through the callback.
 */
package com.lordenor.qwapp.ui.bbs.sendbbs.model;

import android.content.Context;

import com.lordenor.qwapp.api.BBSService;
import com.lordenor.qwapp.api.DailyServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.base.PicModel;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.UploadImgEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.bbs.sendbbs.view.SendBBSCallBack;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;

public class SendBBSModel extends PicModel {
    /**
     * Receives upload and post results; it is set once, in the constructor.
     */
    SendBBSCallBack callBack;

    public SendBBSModel(SendBBSCallBack callBack) {
        this.callBack = callBack;
        // SendBBSCallBack extends the picture listener, so the object passed here also gets the
        // selection, rotation and compression events.
        setOnPicListener(callBack);
    }

    /**
     * 上传图片
     */
    public Subscription uploadImage(Context context, File compressedFile) {
        DailyServices dailyService = RetrofitUtil.createApi(
                context, DailyServices.class);
        RequestBody requestBody;
        // The MIME type depends only on how the path ends: /x/a.gif is sent as image/gif, while
        // /x/a.png or /x/a.jpg is sent as image/jpg.
        if (compressedFile.getAbsolutePath().toString().endsWith("gif")) {
            requestBody = RequestBody.create(MediaType.parse("image/gif"), compressedFile);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpg"), compressedFile);
        }
        // The server reads the image from the multipart field named file, which carries the local
        // file name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", compressedFile.getName(), requestBody);
        return toSubscribe(dailyService.uploadCommonImg(body),
                new BaseSubscriber<HttpResult<UploadImgEntity>>() {
                    @Override
                    public void onNext(HttpResult<UploadImgEntity> uploadImgEntityHttpResult) {
                        super.onNext(uploadImgEntityHttpResult);
                        // The compressed path is sent back with the key the server returned, so
                        // the view can find the image it inserted under that path.
                        callBack.onUploadImgSuccess(compressedFile.getAbsolutePath(), uploadImgEntityHttpResult.data.key);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onUploadImgFailed(compressedFile.getAbsolutePath(), BaseModel.getErrorMsg(e));
                    }
                });
    }

    /**
     * 发帖
     */
    public Subscription postTopic(Context context, String title, int circle_id, String content) {
        BBSService service = RetrofitUtil.createApi(context, BBSService.class);
        return toSubscribe(service.postTopic(title, circle_id, content), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                // A successful transport is not enough: only result code 200 counts as posted. For
                // example, code 500 passes the server's message on as a failure.
                if (httpResult.code == 200) {
                    callBack.onPostTopicSuccess(httpResult.message);

                } else {
                    callBack.onPostTopicFailed(httpResult.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callBack.onPostTopicFailed(BaseModel.getErrorMsg(e));
            }
        });
    }

}
