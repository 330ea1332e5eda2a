/*
 * Displays one image full screen in a zoomable Fresco-backed photo view. The image is loaded from
 * a local URI if the intent has one, and otherwise from the remote path extra. A controller
 * listener passes the decoded size to the view once the final image is set. A tap on the photo or
 * the back key finishes the activity.
 */
package com.quanetix.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanetix.R;
import com.quanetix.base.EaseBaseActivity;
import com.quanetix.widget.photoview.OnPhotoTapListener;
import com.quanetix.widget.photoview.PhotoDraweeView;

/**
 * Shows an image full screen; tapping it closes the screen.
 *
 */
public class EaseShowBigImageActivity extends EaseBaseActivity {

    private static final String TAG = "ShowBigImage";
    public PhotoDraweeView easePhotoView;

    /**
     * @param savedInstanceState
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ease_activity_show_big_image);
        super.onCreate(savedInstanceState);

        easePhotoView = (PhotoDraweeView) findViewById(R.id.img_photo);

        // The local uri extra takes priority over remotepath. getExtras() is used without a check,
        // so the intent must carry extras.
        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getExtras().getString("remotepath");
        getIntent().getExtras().getString("secret");

        String mImg = null;

        if (uri != null) {
            mImg = "file://" + uri;
        }else{
            mImg =  remotePath;
        }

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        builder.setUri(Uri.parse(mImg));
        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one.
        builder.setOldController(easePhotoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>(){

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                super.onFinalImageSet(id, imageInfo, animatable);
                // Nothing to size if no image info came back or the view field is null.
                if (imageInfo == null || easePhotoView == null) {
                    return;
                }
                // Hands the decoded width and height in pixels to the photo view.
                easePhotoView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });

        easePhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float v, float v1) {
                finishActivity();
            }

        });

        easePhotoView.setController(builder.build());
    }

    private void finishActivity() {
        finish();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

}
