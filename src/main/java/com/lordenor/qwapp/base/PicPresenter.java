/*
 * Presenter that wires a PicModel to a PicView: start and result calls are forwarded to the model,
 * and only a finished compression reaches the view, through onPicSuccess with the compressed file.
 * The other onPicListener callbacks are left empty for subclasses to override. createModel runs
 * inside the constructor, before subclass field initializers, so it must not depend on subclass
 * fields.
 */
package com.lordenor.qwapp.base;

import android.content.Intent;

import com.lordenor.qwapp.http.CommonPresenter;

import java.io.File;

public abstract class PicPresenter<T extends PicView> extends CommonPresenter<T> implements PicModel.onPicListener {

    private PicModel detailModel;

    public PicPresenter() {
        detailModel = createModel();
    }
    protected abstract PicModel createModel();

    @Override
    public void onSelPicSuccess(final File selPicFile) {

    }

    @Override
    public void onPicCompressing() {

    }
    @Override
    public void onPicRotateSuccess(File oldFile, File rotateFile) {

    }
    @Override
    public void onPicCompressSuccess(File oldFile,File successFile) {
        getMvpView().onPicSuccess(successFile);
    }

    @Override
    public void onPicCompressFailed() {

    }

    public void startCamera(_BaseFragment fragment) {
        detailModel.startCamera(fragment);
    }

    public void selectLocalPic(_BaseFragment fragment) {
        detailModel.selectPic(fragment);
    }

    public void selectPicResult(int requestCode, int resultCode, Intent data) {
        detailModel.selectPicResult(requestCode, resultCode, data);
    }



}
