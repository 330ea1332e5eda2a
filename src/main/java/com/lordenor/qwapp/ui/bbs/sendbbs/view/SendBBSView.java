/*
 * Screen operations the presenter calls. Each picture stage passes the path it started from along
 * with the new path, so the screen can swap the matching image.
 */
package com.lordenor.qwapp.ui.bbs.sendbbs.view;

import com.lordenor.qwapp.base.BaseView;

public interface SendBBSView extends BaseView {
    void selPicSuccess(String originalPath);

    void rotatePicSuccess(String originalPath, String rotatedPath);

    void compressPicSuccess(String originalPath, String compressedPath);

    void insertImgSuccess(String compressedPath, String remotePath);

    void insertImageFailed(String compressedPath, String errMsg);

    void showProgress();

    void hideProgress();

    void postTopicSuccess(String msg);

    void postTopicFailed(String errMsg);


}
