/*
 * Binds a goods entry to a single-column list row: price, sold and review counts, picture, video
 * badge and tags. It also builds a name line with a trailing new or hot icon and highlighted
 * search-match ranges. A row click opens the goods detail screen and adds the topic id and
 * referrer type from the adapter when they are non-empty.
 */
package com.lordenor.qwapp.adapter;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotra.baselib.R;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.util.NavUtils;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

/**
 * 单列
 */
public class SingleViewHolder extends BaseViewHolder<GoodsCategoryDetailEntity.GoodsInfo> {

    private TextView priceShowTv;
    private TextView nameShowTv;
    private TextView saleCountTv;
    private TextView commentCountTv;
    private ImageView isVideoIv;
    private SimpleImageView goodsImg;
    private TextView activityTagTv;
    private TextView promotionTagTv;
    private TextView freeShipTagTv;
    /**
     * This is kept only to add to the click arguments.
     */
    private String zt_id;
    private String refer_type;

    public SingleViewHolder(ViewGroup parent, String zt_id, String refer_type) {
        super(parent, com.lordenor.qwapp.R.layout.item_list_goods_show);

        priceShowTv = (TextView) findView(R.id.tv_price);
        nameShowTv = (TextView) findView(com.solvotra.chunxiao.R.id.tv_name);
        saleCountTv = (TextView) findView(com.solvotra.chunxiao.R.id.tv_count);
        commentCountTv = (TextView) findView(com.lordenor.qwapp.R.id.tv_commentCount);
        isVideoIv = (ImageView) findView(com.lordenor.qwapp.R.id.iv_video);
        goodsImg = (SimpleImageView) findView(com.solvotra.chunxiao.R.id.iv_image);
        activityTagTv = (TextView) findView(com.lordenor.qwapp.R.id.tv_activity_tag);
        promotionTagTv = (TextView) findView(com.lordenor.qwapp.R.id.tv_promotion_tag);
        freeShipTagTv = (TextView) findView(com.lordenor.qwapp.R.id.tv_free_ship_tag);

        this.zt_id = zt_id;
        this.refer_type = refer_type;
    }

    @Override
    public void setData(final GoodsCategoryDetailEntity.GoodsInfo goodInfo) {


        priceShowTv.setText(goodInfo.app_price);
        // An empty or null count shows as 0, for example 销量:0.
        saleCountTv.setText("销量:".concat(!TextUtils.isEmpty(goodInfo.sold_num) ? goodInfo.sold_num : "0"));
        commentCountTv.setText("评价:".concat(!TextUtils.isEmpty(goodInfo.comment_num) ? goodInfo.comment_num : "0"));
        // The plain name is set for now and is replaced by the styled name further down.
        nameShowTv.setText(goodInfo.goods_name);
        //根据视频状态
        displayFrescoNormalImage(goodInfo.img_url, goodsImg);

        // Only the exact string 1 shows the video badge; null or any other value hides it.
        if ("1".equals(goodInfo.vedio)) {//true
            isVideoIv.setVisibility(View.VISIBLE);
        } else {
            isVideoIv.setVisibility(View.GONE);
        }

        String goodsName = goodInfo.goods_name;

        // 末尾追加占位字符，用于放置新品/热卖图标
        if ("1".equals(goodInfo.is_new) || "1".equals(goodInfo.hot)) {
            // For example, Tea with is_new 1 becomes Tea-, and the icon span covers the dash at
            // [3,4).
            goodsName += "-";
        }
        SpannableString spannableString = new SpannableString(goodsName);

        if ("1".equals(goodInfo.is_new)) {
            ImageSpan icon = new ImageSpan(getContext(), com.lordenor.qwapp.R.drawable.icon_new);
            spannableString.setSpan(icon, goodsName.length() - 1, goodsName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // If both flags are 1, both icons span the same single placeholder character.
        if ("1".equals(goodInfo.hot)) {
            ImageSpan icon2 = new ImageSpan(getContext(), com.lordenor.qwapp.R.drawable.icon_hot);
            spannableString.setSpan(icon2, goodsName.length() - 1, goodsName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }

        // Each range is inclusive, so end+1 is passed as the exclusive span end; in Green Tea (9
        // chars), start 6 and end 8 highlight Tea. A range whose start or end lies past the last
        // index is skipped, and the last index includes the placeholder.
        if (goodInfo.word_pos != null && goodInfo.word_pos.size() > 0) {
            for (GoodsCategoryDetailEntity.Pos pos : goodInfo.word_pos) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(com.lordenor.qwapp.R.color.c_highlightht));
                if (pos.start <= goodsName.length() - 1 && pos.end <= goodsName.length() - 1) {
                    spannableString.setSpan(foregroundColorSpan, pos.start, pos.end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        nameShowTv.setText(spannableString);

        //包邮标签
        freeShipTagTv.setVisibility(goodInfo.is_free_shipping == 1 ? View.VISIBLE : View.GONE);

        //促销标签
        promotionTagTv.setVisibility("1".equals(goodInfo.promote) ? View.VISIBLE : View.GONE);

        // Only the first label's name is shown.
        if (goodInfo.labels != null && goodInfo.labels.size() > 0) {
            activityTagTv.setText(goodInfo.labels.get(0).label_name);
            activityTagTv.setVisibility(View.VISIBLE);
        } else {
            activityTagTv.setVisibility(View.GONE);
        }


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("extra_id", goodInfo.goods_id);
                // Integer.valueOf throws NumberFormatException if refer_type is not a plain
                // integer string, and the exception propagates out of the click.
                if (refer_type != null && refer_type.length() >= 1) {
                    args.putInt("referer_type", Integer.valueOf(refer_type));
                }
                // topic_id is left out when the adapter got a null or empty id.
                if (zt_id != null && zt_id.length() >= 1) {
                    args.putString("topic_id", zt_id);
                }
                NavUtils.startActivityForFragment(getContext(), GoodsDetailRootFragemet.class, args);
            }
        });
    }
}
