/*
 * A callback contract for the goods page that adds timer expiry, load failure, image success and
 * cart-button refresh to DragScrollView scroll events.
 */
package com.lordenor.qwapp.listener;

import android.view.View;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.widget.DragScrollView;

public interface GoodsHomePageListener extends DragScrollView.OnJDScrollListener {
    void timeOver();

    void loadError(View view);

    void imageLoadSuccess(View view, GoodsDetailEntity goodsDetail);

    void updateAddCarTv();
}
