/*
 * Compresses a list of image files into JPEG files in the app's external cache directory and
 * reports each one through a CompressListener. init must run first: it creates the single shared
 * instance and sets the static cache directory. After load(List) and the chained setters,
 * compress() handles each path on the io scheduler. startCompress decodes the file with
 * power-of-two subsampling, lets customCompress store a target size of at most 1280 on the long
 * side in the shared imageWidth and imageHeight fields, draws the image at that size and hands it
 * to NativeUtil.saveBitmap with the quality field.
 */
package com.lordenor.qwapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.solvotra.pl.utils.NativeUtil;
import com.lordenor.qwapp.entity.CompressImageEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BitmapCompress {
    /**
     * One instance serves every caller, so a listener or setting left by one caller is still there
     * for the next.
     */
    private static volatile BitmapCompress instance = null;
    /**
     * Reset on every init call. When getExternalCacheDir returns null, new File(null, name) treats
     * the name as a relative path.
     */
    private static File cacheFileDir;
    public CompressListener compressListener;

    private List<String> pathList;
    private Bitmap bitmap;
    /**
     * customCompress overwrites both fields for each image before they are used, so the drawn size
     * comes from the decoded image.
     */
    private int imageWidth = 1280;
    private int imageHeight = 760;
    private int quality = 85;


    private BitmapCompress() {
    }

    public static BitmapCompress init(Context context) {
        if (instance == null) {
            instance = new BitmapCompress();
        }
        cacheFileDir = context.getExternalCacheDir();

        if (cacheFileDir != null && !cacheFileDir.exists()) {
            cacheFileDir.mkdirs();
        }
        return instance;
    }

    public BitmapCompress load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BitmapCompress load(List<String> pathList) {
        this.pathList = pathList;
        return this;
    }

    public BitmapCompress setScale(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        return this;
    }

    /**
     * jni压缩质量
     */
    public BitmapCompress quality(int quality) {
        this.quality = quality;
        return this;
    }

    public BitmapCompress setCompressListener(CompressListener listener) {
        this.compressListener = listener;
        return this;
    }


    /**
     * pathList must have been set by load(List) first. The method returns at once and the work
     * runs asynchronously. map, and with it onStart, runs on the io thread, while onError and
     * onSuccess arrive on the main thread. The first thrown exception is reported and then
     * replaced by an empty stream, which ends the run, so any paths left after a failing one are
     * not compressed.
     */
    public BitmapCompress compress() {
        Observable.from(pathList)
                .map(new Func1<String, CompressImageEntity>() {
                    @Override
                    public CompressImageEntity call(String path) {
                        if (compressListener != null) {
                            compressListener.onStart(path);
                        }
                        return startCompress(path);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (compressListener != null) {
                            compressListener.onError(throwable);
                        }
                    }
                })
                .onErrorResumeNext(Observable.<CompressImageEntity>empty())
                .filter(new Func1<CompressImageEntity, Boolean>() {
                    @Override
                    public Boolean call(CompressImageEntity compressImageEntity) {
                        return compressImageEntity.file != null;
                    }
                })
                .subscribe(new Action1<CompressImageEntity>() {
                    @Override
                    public void call(CompressImageEntity compressImageEntity) {
                        if (compressListener != null) {
                            compressListener.onSuccess(compressImageEntity.path, compressImageEntity.file.getAbsolutePath());
                        }
                    }
                });
        return this;
    }


    private CompressImageEntity startCompress(String path) {
        CompressImageEntity entity = new CompressImageEntity();
        File file = new File(cacheFileDir, System.currentTimeMillis() + ".jpg");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // The sample size doubles while half of the long side, divided by the current size, is
        // still at least 1280. For a long side of 5000, 2500 qualifies, so the size becomes 2, and
        // 1250 does not, so the decoded image is about 2500 on its long side. For 2559 the size
        // stays 1.
        while (longSide / (sampleSize * 2) >= 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Sets the shared imageWidth and imageHeight from the decoded bitmap before they size the
        // output bitmap.
        customCompress(bitmap);
        Bitmap imageBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(

                imageBitmap);
        Rect mRect = new Rect(0, 0, imageWidth, imageHeight);
        // A null source rect draws the whole decoded bitmap, scaled to fill the target rect.
        mCanvas.drawBitmap(bitmap, null, mRect, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        NativeUtil.saveBitmap(imageBitmap, quality, file.getAbsolutePath(), true);
        // Recycling frees both bitmaps' pixel memory, so neither may be used after this.
        if (!imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        entity.path = path;
        entity.file = file;
        return entity;
    }

    /**
     * Keeps sizes under 1280 as they are, and otherwise scales the long side to exactly 1280 and
     * keeps the aspect ratio. A 2500×1875 image gives 1280×960, and a square image of 1280 or more
     * becomes 1280×1280 through the else branch.
     */
    private void customCompress(@NonNull Bitmap image) {
        float width = image.getWidth();
        float height = image.getHeight();
        float max = Math.max(width, height);
        if (max < 1280) {
            imageWidth = (int) width;
            imageHeight = (int) height;
        } else if (width > height) {
            imageWidth = 1280;
            imageHeight = (int) ((height / width) * 1280f);
        } else {
            imageHeight = 1280;
            imageWidth = (int) ((width / height) * 1280f);
        }
    }

    private void initBitmapSize(Bitmap bitmap) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int widthBasic;
        int heightBasic;
        if (imageWidth % 2 == 1) {//如果不是偶数，加一
            imageWidth += 1;
        }
        if (imageHeight % 2 == 1) {
            imageHeight += 1;
        }
        if (imageWidth > imageHeight) {//以宽高中最小的值为基准值
            widthBasic = imageHeight;
            heightBasic = imageWidth;
        } else {
            widthBasic = imageWidth;
            heightBasic = imageHeight;
        }
        double scale = ((double) widthBasic / heightBasic);
        if (scale <= 1 && scale > 0.5625) {
            if (heightBasic < 1664) {
                int byteCount = bitmap.getByteCount();
                if (byteCount / 1024 < 150) {
                    return;
                }

            } else if (heightBasic >= 1664 && heightBasic < 4990) {
                imageWidth = widthBasic / 2;
                imageHeight = heightBasic / 2;
            } else if (heightBasic >= 4990 && heightBasic < 10240) {
                imageWidth = widthBasic / 4;
                imageHeight = heightBasic / 4;
            } else {
                int multiple = heightBasic / 1280 == 0 ? 1 : heightBasic / 1280;
                imageWidth = widthBasic / multiple;
                imageHeight = heightBasic / multiple;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            if (heightBasic < 1280 && bitmap.getByteCount() / 1024 < 200) {
                return;
            } else {
                int multiple = heightBasic / 1280 == 0 ? 1 : heightBasic / 1280;
                imageWidth = widthBasic / multiple;
                imageHeight = heightBasic / multiple;
            }
        } else {
            int multiple = (int) Math.ceil(heightBasic / (1280.0 / scale));
            imageWidth = widthBasic / multiple;
            imageHeight = heightBasic / multiple;
        }
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * onStart is called on the io thread, and onSuccess and onError on the main thread.
     */
    public interface CompressListener {
        void onStart(String srcPath);

        void onSuccess(String srcPath, String destFile);

        void onError(Throwable throwable);
    }
}
