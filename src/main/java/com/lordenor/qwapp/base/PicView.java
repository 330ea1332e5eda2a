/*
 * MVP view that receives the finished image file.
 */
package com.lordenor.qwapp.base;

import java.io.File;

public interface PicView extends BaseView {

    void onPicSuccess(File selPicFile);

}
