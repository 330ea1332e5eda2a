/*
 * Full-width bottom sheet that lists the product's promotion and gift lines from a
 * GoodsDetailEntity. Each section is made visible only when its list is non-null and non-empty,
 * and the divider only when both are shown. Tapping the gift text opens GiftFragment for this
 * product and closes the sheet.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.ui.shopping.GiftFragment;
import com.lordenor.qwapp.util.NavUtils;
import com.selsaza.core.utils._Views;

public class GoodsPromotionDialog extends Dialog {

    public GoodsPromotionDialog(@NonNull Context context, GoodsDetailEntity goodsDetailEntity) {
        super(context, R.style.lib_dialog_NoTitle);
        setContentView(R.layout.dialog_goods_promotion);
        // The window's attributes object is edited in place, before the dialog is shown.
        getWindow().getAttributes().width = _Views.getWidth(getContext());
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().windowAnimations = R.style.bottom_dialog_anim;
        boolean isHasPromotion = false;
        boolean isHasGift = false;

        if (goodsDetailEntity.promotion_list == null || goodsDetailEntity.promotion_list.isEmpty()) {
            isHasPromotion = false;
        } else {
            isHasPromotion = true;
        }
        if (goodsDetailEntity.gift_list == null || goodsDetailEntity.gift_list.isEmpty()) {
            isHasGift = false;
        } else {
            isHasGift = true;
        }
        if (isHasPromotion) {
            findViewById(R.id.llayout_price_minus).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_price_minus)).setText(goodsDetailEntity.promotion_list.get(0));
        }
        if (isHasGift) {
            findViewById(R.id.llayout_gift).setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            // Joins gifts with newlines and no trailing newline, so ["A", "B"] gives "A\nB".
            for (int i = 0; i < goodsDetailEntity.gift_list.size(); i++) {
                stringBuilder.append(goodsDetailEntity.gift_list.get(i));
                if (i != goodsDetailEntity.gift_list.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            ((TextView) findViewById(R.id.tv_gift)).setText(stringBuilder.toString());
            findViewById(R.id.tv_gift).setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // Passes the product's zt_id as a string under extra_id.
                bundle.putString("extra_id", String.valueOf(goodsDetailEntity.goods_info.zt_id));
                NavUtils.startActivityForFragment(context, GiftFragment.class, bundle);
                dismiss();
            });
        }
        if (isHasGift && isHasPromotion) {
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // The close handler is bound each time the dialog is shown.
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
        });
        super.show();
    }
}
