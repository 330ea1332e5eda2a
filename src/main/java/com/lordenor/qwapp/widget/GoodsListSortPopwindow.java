/*
 * A full-width popup that offers four sort orders. The first child of each option row carries a
 * tag that is the sort key. showAsDropDown marks whichever of the four check images has a tag
 * equal to the stored sort, and a row click stores that key, reports it to the listener and
 * dismisses the popup.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.selsaza.core.utils._Views;

public class GoodsListSortPopwindow extends PopupWindow {
    @BindView(R.id.iv_default)
    ImageView defaultIv;
    @BindView(R.id.iv_video)
    ImageView videoIv;
    @BindView(R.id.iv_promotion)
    ImageView promotionIv;
    @BindView(R.id.iv_hot)
    ImageView hotIv;
    private String sort = "default";

    GoodsListSortPopwindow(Context context, GoodsListSortListener listener) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_goods_list_sort, null);
        setContentView(root);
        setOutsideTouchable(true);
        // A popup that is outside-touchable and has a background is dismissed by touches outside
        // it; the empty BitmapDrawable supplies that background. A height of -1 is MATCH_PARENT.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(_Views.getWidth(context));
        setHeight(-1);
        setAnimationStyle(0);

        listSortListener = listener;
        ButterKnife.bind(this, root);

        // layout_null works as a tap-to-close area.
        root.findViewById(R.id.layout_null).setOnClickListener(v -> dismiss());
    }

    void setSort(String sort) {
        this.sort = sort;
    }

    void updateImgState(String sort, ImageView iv) {
        // Each image must carry a tag, or getTag().toString() throws.
        iv.setImageResource(sort.equals(iv.getTag().toString()) ? R.drawable.imageview_pay : R.drawable.imageview_pay_null);
    }

    @Override
    public void showAsDropDown(View anchor) {
        updateImgState(sort, defaultIv);
        updateImgState(sort, videoIv);
        updateImgState(sort, promotionIv);
        updateImgState(sort, hotIv);
        super.showAsDropDown(anchor);
    }

    @OnClick({R.id.layout_default, R.id.layout_video, R.id.layout_promotion, R.id.layout_hot})
    void onClick(View view) {
        // The clicked row must be a ViewGroup whose first child has a tag.
        setSort(((ViewGroup) view).getChildAt(0).getTag().toString());
        callBack(((ViewGroup) view).getChildAt(0).getTag().toString());
        dismiss();
    }

    void callBack(String sort) {
        if (listSortListener != null) {
            listSortListener.onSort(sort);
        }
    }

    interface GoodsListSortListener {
        void onSort(String sort);
    }

    GoodsListSortListener listSortListener;
}
