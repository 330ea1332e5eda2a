/*
 * Model that lets a fragment take or pick a photo with Lib_SelectPhotoHelper, then rotates it
 * upright and compresses it, reporting each stage to one onPicListener. startCamera or selectPic
 * must run first, because getManager creates the helper, the cache directory and the context
 * reference; selectPicResult does nothing until then. On a result, the original file is reported,
 * a rotation step runs as an Observable map passed to toSubscribe, and BitmapCompress then
 * compresses the single resulting path at quality 60. GIF files skip the rotation and compression
 * steps.
 */
package com.lordenor.qwapp.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;

import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.util.BitmapCompress;
import com.lordenor.qwapp.util.ImageDispose;
import com.selsaza.core.helper.Lib_SelectPhotoHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public abstract   class PicModel extends BaseModel {

    /**
     * One listener; a later setOnPicListener replaces the earlier one.
     */
    private onPicListener listener;
    /**
     * Built once from the first fragment passed in and reused for every later call, even with a
     * different fragment.
     */
    private Lib_SelectPhotoHelper manager;
    private File cacheFileDir;

    /**
     * Held weakly so the model does not keep the activity alive; compression is skipped once it is
     * cleared.
     */
    private WeakReference<Context> context;

    public void setOnPicListener(onPicListener listener) {
        this.listener = listener;
    }

    public interface onPicListener {
        void onSelPicSuccess(File selPicFile);//获取到原始图片

        void onPicCompressing();

        void onPicRotateSuccess(File oldFile,File rotateFile);
        void onPicCompressSuccess(File oldFile,File successFile);
        void onPicCompressFailed();
    }

    /**
     * @return 设置图片的manger
     */
    private Lib_SelectPhotoHelper getManager(Fragment fragment) {
        // Refetched on each start call; getExternalCacheDir returns null when external storage is
        // unavailable, so the directory is created only when a path exists.
        cacheFileDir = fragment.getActivity().getExternalCacheDir();
        if (cacheFileDir != null) {
            if (!cacheFileDir.exists()) {
                cacheFileDir.mkdirs();
            }
        }
        context = new WeakReference<Context>(fragment.getActivity());
        if (manager == null) {
            manager = new Lib_SelectPhotoHelper(fragment);
        }
        return manager;
    }


    /**
     * 启动相机对话框
     */
    public void startCamera(_BaseFragment fragment) {
        getManager(fragment)._startTakePhoto(fragment);
    }

    /**
     * 启动图库
     */
    public void selectPic(_BaseFragment fragment) {
        getManager(fragment)._startSelectPhoto(fragment);
    }

    /**
     * 获取选取图片结果
     */
    public void selectPicResult(int requestCode, int resultCode, Intent data) {
        if (manager == null) {
            return;
        }
        manager._onActivityResult(requestCode, resultCode, data, new Lib_SelectPhotoHelper.onDataListener() {
            @Override
            public void onPhoto(final File f) {

                if (null!=listener){
                    listener.onSelPicSuccess(f);
                }
                // gif 不做旋转和压缩
                if (f.getAbsolutePath().toLowerCase().contains(".gif")) {
                    listener.onPicCompressSuccess(f, f);
                } else {
                    toSubscribe(Observable.just(f)
                            .map(new Func1<File, List<String>>() {
                                @Override
                                public List<String> call(File file) {
                                    List<String> pathNames = new ArrayList<String>();
                                    // At 0 degrees the original path goes on; otherwise, e.g. at
                                    // 90, the image is decoded, rotated, saved as
                                    // <currentTimeMillis>.jpg in the cache directory, both bitmaps
                                    // are recycled, and the new path goes on.
                                    int rotateDegree = ImageDispose.readPictureDegree(file.getAbsolutePath());
                                    if (rotateDegree == 0) {
                                        pathNames.add(file.getAbsolutePath());
                                        listener.onPicRotateSuccess(f,file);

                                    } else {
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        Bitmap rotateBitmap = ImageDispose.rotatingImageView(rotateDegree, bitmap);
                                        File tmpFile = new File(cacheFileDir, System.currentTimeMillis() + ".jpg");
                                        ImageDispose.saveBitmapFile(rotateBitmap, tmpFile);
                                        pathNames.add(tmpFile.getAbsolutePath());
                                        bitmap.recycle();
                                        rotateBitmap.recycle();
                                        listener.onPicRotateSuccess(f,tmpFile);
                                    }
                                    // The list always holds exactly one path.
                                    return pathNames;
                                }
                            }), new BaseSubscriber<List<String>>() {

                                @Override
                                public void onNext(List<String> pathnameList) {

                                    // If the activity has been collected, neither compress success
                                    // nor failure is reported.
                                    if (context.get() != null) {
                                        BitmapCompress.init(context.get())
                                                .load(pathnameList)
                                                .quality(60)
                                                .setCompressListener(new BitmapCompress.CompressListener() {
                                                    @Override
                                                    public void onStart(String filename) {
                                                        //开始压缩
                                                    }

                                                    @Override
                                                    public void onSuccess(String filename, String compressedFilename) {
                                                        if (null != listener) {
                                                            // The success callback pairs the originally selected
                                                            // file with the compressed file, not the rotated
                                                            // copy.
                                                            listener.onPicCompressSuccess(f, new File(compressedFilename));
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        if (null != listener) {
                                                            listener.onPicCompressFailed();
                                                        }
                                                    }
                                                }).compress();
                                    }
                                }
                            });
                }

            }
        });
    }


}
