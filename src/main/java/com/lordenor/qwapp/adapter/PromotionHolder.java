/*
 * Binds a promotional goods entry to a row showing its name, sale price, struck-through market
 * price, discount and picture. Both the buy button and the whole row open the goods detail screen
 * with the same arguments, built from the entry bound at that moment.
 */
package com.lordenor.qwapp.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.util.NavUtils;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class PromotionHolder extends BaseViewHolder<HomeEntity1.Goods> {

    private TextView titleTv;
    private TextView priceTv;
    private TextView originPriceTv;
    private TextView discountTv;
    private Button promotionBtn;
    private SimpleImageView goodsIv;


    public PromotionHolder(ViewGroup parent) {
        super(parent, R.layout.item_promotion_goods);

        titleTv = (TextView) findView(R.id.tv_title);
        priceTv = (TextView) findView(com.solvotra.baselib.R.id.tv_price);
        originPriceTv = (TextView) findView(R.id.tv_origin_price);
        discountTv = (TextView) findView(R.id.tv_discount);
        promotionBtn = (Button) findView(R.id.btn_promotion);
        goodsIv = (SimpleImageView) findView(R.id.iv_goods);
    }

    @Override
    public void setData(final HomeEntity1.Goods data) {
        super.setData(data);

        titleTv.setText(data.goods_name);
        // Prices are shown as given with a yuan sign in front, so an app_price of 59 shows as ¥59.
        priceTv.setText("¥" + data.app_price);
        originPriceTv.setText("¥" + data.market_price);
        // This is reapplied on every bind, so the market price is struck through on each reused
        // row.
        originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);       //中划线
        // A discount value of 8 shows as 8折.
        discountTv.setText(data.discount + "折");
        displayFrescoNormalImage(data.img_url, goodsIv);

        // This uses the same navigation as the row click below.
        promotionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // extra_id carries the goods id, and extra_Strings holds the special id followed
                // by the special type as text, in that order.
                bundle.putString("extra_id", data.goods_id);
                bundle.putStringArray("extra_Strings", new String[]{
                        data.special_id, String.valueOf(data.special_type)});
                NavUtils.startActivityForFragment(getContext(), GoodsDetailRootFragemet.class, bundle);
            }
        });


        // Listeners are replaced on each bind, so a recycled row opens the goods it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("extra_id", data.goods_id);
                bundle.putStringArray("extra_Strings", new String[]{
                        data.special_id, String.valueOf(data.special_type)});
                NavUtils.startActivityForFragment(getContext(), GoodsDetailRootFragemet.class, bundle);
            }
        });
    }
}
