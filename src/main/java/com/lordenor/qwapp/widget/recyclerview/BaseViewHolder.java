package com.lordenor.qwapp.widget.recyclerview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lordenor.qwapp.widget.SimpleImageView;

/**
 * Row holder of a RecyclerArrayAdapter: inflates its layout into the list, finds its views and is
 * bound through setData.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // applies the layout's root layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * Empty by default. A holder overrides this or setData(M, int).
     */
    public void setData(M data) {
    }

    /**
     * Called by the adapter with the item's data position; holders that need the position override
     * this one, the others setData(M).
     */
    public void setData(M data, int position) {
        setData(data);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    /** Like findView, but remembers each view it found. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(@IdRes int id) {
        // A null result is cached as well, but SparseArray.get returns null for it too, so an id
        // missing from the row is searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    protected BaseViewHolder<M> setText(@IdRes int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected void displayFrescoNormalImage(String url, SimpleImageView imageView) {
        imageView.setImageURI(url);
    }

    /**
     * Shows the image at the aspect ratio of its known size, decoded no larger than that size
     * (and the screen width).
     */
    protected void displayFrescoImage(String url, int width, int height, SimpleImageView imageView, Context context) {
        // With an unknown size or no URL, this is a plain load with no aspect ratio and no
        // resizing.
        if (width <= 0 || height <= 0 || url == null) {
            imageView.setImageURI(url);
            return;
        }
        // Example: 1080 by 720 gives a ratio of 1.5, and the view keeps that width-to-height
        // ratio.
        imageView.setAspectRatio(width * 1f / height);
        // Passing the old controller lets Fresco reuse it when a recycled row is bound again.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(sizedRequest(url, width, height, context))
                .setOldController(imageView.getController())
                .build();
        imageView.setController(controller);
    }

    /**
     * Plays the animated image in place: the still cover stays as the low-resolution image while
     * the GIF loads, and the play overlay is hidden.
     */
    protected void displayFrescoGif(String coverUrl, String gifUrl, ImageView overlay, int width, int height,
                                    SimpleImageView imageView, boolean autoPlay, Context context) {
        // The overlay is hidden before loading starts, even if both URLs are null.
        overlay.setVisibility(View.GONE);
        if (width > 0 && height > 0) {
            imageView.setAspectRatio(width * 1f / height);
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(coverUrl == null ? null : ImageRequest.fromUri(coverUrl))
                .setImageRequest(gifUrl == null ? null : ImageRequest.fromUri(gifUrl))
                .setAutoPlayAnimations(autoPlay)
                .setOldController(imageView.getController())
                .build();
        imageView.setController(controller);
    }

    /**
     * Keeps the aspect ratio while capping the width at the screen width. Example: 2160 by 1440 on
     * a 1080 px screen becomes 1080 by 720.
     */
    private ImageRequest sizedRequest(String url, int width, int height, Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth > 0 && width > screenWidth) {
            // A long product, so height times screen width cannot overflow int before the
            // division.
            height = (int) ((long) height * screenWidth / width);
            width = screenWidth;
        }
        // The height is kept at 1 or more because a very wide image can scale to 0. Example: 5000
        // by 2 on a 1080 px screen gives 0.
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, Math.max(height, 1)))
                .build();
    }
}
