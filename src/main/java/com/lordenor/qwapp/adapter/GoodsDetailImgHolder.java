/*
 * Shows one goods detail image per row: it loads the URL into the image view, and when both source
 * dimensions are positive it sizes the row to full screen width at the source aspect ratio.
 */
package com.lordenor.qwapp.adapter;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.GoodsImageVideoEntity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class GoodsDetailImgHolder extends BaseViewHolder<GoodsImageVideoEntity.ImageUrls> {

    private SimpleImageView imageView;

    public GoodsDetailImgHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_graphic);
        imageView = (SimpleImageView) findView(R.id.imageview_graphic_bigimage);
    }

    @Override
    public void setData(GoodsImageVideoEntity.ImageUrls imageUrls) {
        super.setData(imageUrls);

        //显示一张图片
        displayFrescoNormalImage(imageUrls.img_url, imageView);

        //调整图片显示大小
        if (imageUrls.img_height > 0 && imageUrls.img_with > 0){
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Integer math keeps the source ratio at screen width, and the result is truncated: a
            // 1080 px screen with a 600 wide by 800 tall image gives 1080*800/600 = 1440 px tall.
            layoutParams.height = _getFullScreenWidth() * imageUrls.img_height / imageUrls.img_with;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * This is the whole display width in pixels, not the row's measured width.
     */
    private int _getFullScreenWidth() {
        DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
