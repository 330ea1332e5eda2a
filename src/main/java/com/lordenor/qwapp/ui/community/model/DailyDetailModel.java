/*
 * Backs the daily detail screen. It loads the detail and comment pages, posts comments with an
 * optional image, replies to comments, sends likes, and prepares a picked photo, reporting
 * everything to DailyDetailCallBack. Network calls share one DailyServices instance that is
 * created on first use. Results of comments and replies are turned into local CommentInfo and
 * ReplyInfo objects, and likes and replies update the passed-in objects in place so the view can
 * redraw one position. For the photo flow, startCamera or selectPic must run before
 * selectPicResult, because only they create the photo helper.
 */
package com.lordenor.qwapp.ui.community.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.lordenor.qwapp.api.DailyServices;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CommentEntity;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.DailyDetailEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.UploadImgEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.community.view.DailyDetailCallBack;
import com.selsaza.core.helper.Lib_SelectPhotoHelper;
import com.selsaza.core.utils._Bitmaps;
import com.selsaza.core.utils._Files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DailyDetailModel extends BaseModel {

    private DailyServices dailyListApi;
    /**
     * Created by the first startCamera or selectPic call; selectPicResult uses it without a null
     * check.
     */
    private Lib_SelectPhotoHelper manager;

    private DailyDetailCallBack callBack;

    public DailyDetailModel(DailyDetailCallBack callBack) {
        this.callBack = callBack;
    }

    public Subscription getDailyDetail(Context context, int id) {
        return toSubscribe(createDailyService(context).getDailyDetailBy(id), new BaseSubscriber<HttpResult<DailyDetailEntity>>() {
            @Override
            public void onNext(HttpResult<DailyDetailEntity> dailyDetailEntityHttpResult) {
                callBack.onDailyDetailSuccess(dailyDetailEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onDailyDetailError(e);
            }
        });
    }

    /**
     * Every page shares one success callback, while the page number decides which error callback
     * runs.
     */
    public Subscription getDailyCommentsList(Context context, int id , final int page){
        return toSubscribe(createDailyService(context).getDailyCommentsList(id,page),new BaseSubscriber<HttpResult<DailyCommentsEntity>>(){
            @Override
            public void onNext(HttpResult<DailyCommentsEntity> dailyCommentsEntityHttpResult) {
                callBack.onCommentsListSuccess(dailyCommentsEntityHttpResult.data);
            }

            @Override
            public void onError(Throwable e) {
                // Page 1 counts as the first load, so a failure on page 3, for example, goes to
                // moreCommentsListError instead.
                if(page==1){
                    callBack.onCommentsListError();
                }else{
                    callBack.moreCommentsListError();
                }
            }
        });
    }


    public Subscription sendDailyComment(Context context ,final int id , final String content ,File file) {

        // A single service instance is used by both branches and by the chained call inside
        // flatMap.
        final DailyServices dailyService = createDailyService(context);
        if(file ==null){//单纯的评论
            return toSubscribe(dailyService.sendDailyReply(id,content),new BaseSubscriber<HttpResult<CommentEntity>>(){
                @Override
                public void onNext(HttpResult<CommentEntity> httpResult) {
                    //发送成功,服务器返回了该评论对象
                    handlerCommentResult(httpResult.data,httpResult.message);
                }

                @Override
                public void onError(Throwable e) {
                    handlerCommentError(e);
                }
            });
        }else{
            // The file is sent as a multipart part named "file" with type image/jpg and keeps its
            // own file name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"),file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file",file.getName(),requestBody);

            // flatMap starts the comment request only after the upload emits. If the upload fails,
            // no comment is sent and the error reaches onError.
            return toSubscribe(dailyService.uploadCommonImg(part).flatMap(new Func1<HttpResult<UploadImgEntity>, Observable<HttpResult<CommentEntity>>>() {
                @Override
                public Observable<HttpResult<CommentEntity>> call(HttpResult<UploadImgEntity> result) {
                        // The string form of the upload result's data is passed as the comment's
                        // extra argument.
                        return dailyService.sendDailyReply(id, content, result.data.toString());
                }
            }),new BaseSubscriber<HttpResult<CommentEntity>>(){
                @Override
                public void onNext(HttpResult<CommentEntity> httpResult) {
                    handlerCommentResult(httpResult.data,httpResult.message);
                }

                @Override
                public void onError(Throwable e) {
                    handlerCommentError(e);
                }
            });
        }
    }

    /**
     * Both comment branches report failures here, turning the throwable into a message with
     * getErrorMsg.
     */
    private void handlerCommentError(Throwable e) {
        callBack.sendCommentError(getErrorMsg(e));
    }

    //处理发表完成的评论
    private void handlerCommentResult(CommentEntity data,String message) {
        // Only avatar, name, pictures and content are copied from the server's comment, and every
        // other CommentInfo field keeps its default value.
        DailyCommentsEntity.CommentInfo commentInfo = new DailyCommentsEntity.CommentInfo();
        commentInfo.avatar = data.avatar;
        commentInfo.other_name = data.other_name;

        // A null or empty picture list leaves commentInfo.pictures as the new object set it.
        if(data.pictures!=null && data.pictures.size()>0){
            List<DailyCommentsEntity.Pictures> picturestList = new ArrayList<>();
            for (CommentEntity.Picture picture : data.pictures) {
                DailyCommentsEntity.Pictures pictures = new DailyCommentsEntity.Pictures();
                pictures.image = picture.image;
                pictures.small_image = picture.small_image;
                picturestList.add(pictures);
            }
            commentInfo.pictures = picturestList;

        }
        commentInfo.content = data.content;
        callBack.sendCommentSuccess(commentInfo,message);
    }

    /**
     * The reply goes to commentInfo.id, and commentInfo is updated in place once the request
     * succeeds.
     */
    public Subscription sendReplyToReply(Context context,final DailyCommentsEntity.CommentInfo commentInfo, final String content,final int position) {
         return toSubscribe(createDailyService(context).sendReplyToReply(commentInfo.id, content), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                handlerCommentReply(content,httpResult.message,commentInfo,position);
            }

            @Override
            public void onError(Throwable e) {
                callBack.sendCommentError(getErrorMsg(e));

            }
        });
    }

    /**
     * The reply is built locally rather than taken from the response, which gives only a message.
     * commentInfo.replies must be non-null for the add to work.
     */
    private void handlerCommentReply(String content,String message,DailyCommentsEntity.CommentInfo commentInfo,int position) {
        DailyCommentsEntity.ReplyInfo replyInfo = new DailyCommentsEntity.ReplyInfo();

        UserInfoEntity userInfo = UserManager.getInstance().getUserInfo();

        // Without a logged-in user's info, the reply shows an empty avatar and a fixed fallback
        // name.
        if(userInfo!=null){
            replyInfo.avatar = userInfo.info.avatar;
            replyInfo.other_name = userInfo.info.other_name;
        }else{
            replyInfo.avatar="";
            replyInfo.other_name = "我";
        }
        replyInfo.content = content;
        commentInfo.replies.add(replyInfo);
        // Kept in step with the added reply, so for example 2 replies become 3.
        commentInfo.reply_number++;
        callBack.onCommentReplySuccess(message,position);
    }

    public Subscription sendDailyPraise(Context context,int id) {
        // The type argument here is 1. Only the server message is passed on, and no local object
        // changes.
        return toSubscribe(createDailyService(context).dailyCollection(id,1,1), new BaseSubscriber<HttpResult>() {
            @Override
            public void onError(Throwable e) {
                callBack.onPraiseError(getErrorMsg(e));
            }

            @Override
            public void onNext(HttpResult httpResult) {
                callBack.onPraiseSuccess(httpResult.message);
            }
        });
    }

    public Subscription sendReplyPraise(Context context, final DailyCommentsEntity.CommentInfo data,final int position) {
        // Same pattern as the comment-list like. It sends only when is_praise is 2, using type 3,
        // and otherwise returns null without calling back.
        if(data.is_praise == 2){
          return   toSubscribe(createDailyService(context).dailyCollection(data.id, 3, 1), new BaseSubscriber<HttpResult>() {
                @Override
                public void onError(Throwable e) {
                    callBack.onPraiseError(getErrorMsg(e));

                }

                @Override
                public void onNext(HttpResult httpResult) {
                    // The comment is marked liked and its count rises by one in place, so the view
                    // only needs to redraw that position.
                    data.is_praise = 1;
                    data.praise_count ++;
                    callBack.onReplyPraiseSuccess(httpResult.message,position);
                }
            });
        }
        return null;
    }

    private DailyServices createDailyService(Context context) {
        if (dailyListApi == null) {
            dailyListApi = RetrofitUtil.createApi(context, DailyServices.class);
        }
        return dailyListApi;
    }


    private Lib_SelectPhotoHelper getManager(Fragment context) {
        // The helper keeps the first fragment it was given, and later calls with another fragment
        // reuse it.
        if (manager == null) {
            manager = new Lib_SelectPhotoHelper(context);
        }
        return manager;
    }


    public void startCamera(_BaseFragment context) {
        getManager(context)._startTakePhoto(context);
    }

    public void selectPic(_BaseFragment context) {
        getManager(context)._startSelectPhoto(context);
    }


    /**
     * This must follow startCamera or selectPic, since manager is null until one of them runs.
     */
    public void selectPicResult(int requestCode, int resultCode, Intent data) {

        manager._onActivityResult(requestCode, resultCode, data, new Lib_SelectPhotoHelper.onDataListener() {
            @Override
            public void onPhoto(File f) {
                // The photo is decoded to fit 480 by 480 and saved as a new file on the io
                // scheduler. The resulting file is delivered on the main thread.
                Observable.just(f).map(new Func1<File, File>() {
                    @Override
                    public File call(File file) {
                        // The temp file lives in the app's temp folder and is named by the current
                        // time in milliseconds.
                        File temp = new File(PreferenceManager.tempFile.getPath(), System.currentTimeMillis() + ".jpg");
                        Bitmap b = _Bitmaps.decodeBitmap(file.getPath(), 480, 480, 30);
                        _Files.saveToFile(b, temp.getPath());
                        return temp;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        callBack.onPicSuccess(file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Failures while decoding or saving the image are reported through the
                        // same callback as comment failures.
                        callBack.sendCommentError(getErrorMsg(e));
                    }
                });
            }
        });
    }


}
