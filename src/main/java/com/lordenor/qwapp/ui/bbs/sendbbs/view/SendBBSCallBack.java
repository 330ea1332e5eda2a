/*
 * Results of image uploads and topic posts, added to the picture events that a SendBBSModel
 * reports to its listener.
 */
package com.lordenor.qwapp.ui.bbs.sendbbs.view;

import com.lordenor.qwapp.base.PicModel;

/**
 * 发帖回调
 */
public interface SendBBSCallBack extends PicModel.onPicListener {
    void onUploadImgSuccess(String compressedPath, String path);

    void onUploadImgFailed(String compressedPath, String errMsg);

    void onPostTopicSuccess(String msg);

    void onPostTopicFailed(String errMsg);
}
