/*
 * Binds one goods item to a grid cell: the name with optional new and hot badges and highlighted
 * keyword ranges, the price, the sold count, a picture and a video marker. Tapping the cell opens
 * GoodsDetailRootFragemet through NavUtils with the goods id. When refer_type and zt_id from
 * construction are non-empty, they are added too. Those two values are fixed for the holder, so
 * every item it shows sends the same ones.
 */
package com.lordenor.qwapp.adapter;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.util.NavUtils;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class DoubleViewHolder extends BaseViewHolder<GoodsCategoryDetailEntity.GoodsInfo> {
    // 商品单价
    private TextView goodsPriceTv;
    //商品名称
    private TextView goodsNameTv;
    //商品销售数量
    private TextView goodsSalesTv;
    //商品展示照片
    private SimpleImageView goodsImg;
    // 小视频
    private ImageView videoIv;

    /**
     * Optional values passed on to the detail page. If one is null or empty, its key is left out
     * of the bundle.
     */
    private String zt_id;
    private String refer_type;

    //构造函数
    public DoubleViewHolder(ViewGroup parent,String zt_id,String refer_type) {
        //加载视图
        super(parent, R.layout.item_grid_goods_show);

        this.zt_id=zt_id;
        this.refer_type=refer_type;
        //获取商品单价
        goodsPriceTv = (TextView) findView(R.id.tv_goods_price);
        //获取商品名称
        goodsNameTv = (TextView) findView(R.id.tv_goods_name);
        //获取商品销售数量
        goodsSalesTv = (TextView) findView(R.id.tv_sales);
        //获取商品展示照片
        goodsImg = (SimpleImageView) findView(R.id.img_goods_bg);
        videoIv = (ImageView) findView(R.id.iv_video);
    }


    @Override
    public void setData(final GoodsCategoryDetailEntity.GoodsInfo goodInfo) {

        // Only the exact string "1" shows the video icon. null or any other value hides it.
        if ("1".equals(goodInfo.vedio)) {
            videoIv.setVisibility(View.VISIBLE);
        }else {
            videoIv.setVisibility(View.GONE);
        }

        String goodsName = goodInfo.goods_name;
        // A trailing "-" is added as a placeholder for a badge image. For example, the name "Shoe"
        // marked new becomes "Shoe-" with five characters, and the span below covers index 4 to 5.
        if ("1".equals(goodInfo.is_new) || "1".equals(goodInfo.hot)) {
            goodsName += "-";
        }

        SpannableString spannableString = new SpannableString(goodsName);
        if ("1".equals(goodInfo.is_new)) {
            spannableString.setSpan(new ImageSpan(getContext(), R.drawable.icon_new), goodsName.length() - 1, goodsName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // When both flags are "1", the hot span is attached to the same placeholder character
        // after the new span, so both spans cover that one character.
        if ("1".equals(goodInfo.hot)) {
            spannableString.setSpan(new ImageSpan(getContext(), R.drawable.icon_hot), goodsName.length() - 1, goodsName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (goodInfo.word_pos != null && goodInfo.word_pos.size() > 0) {
            for (GoodsCategoryDetailEntity.Pos pos : goodInfo.word_pos) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_highlightht));
                // word_pos end values are inclusive, hence end + 1: start 0 and end 2 colors the
                // first three characters. A range that runs past the name, placeholder included,
                // makes setSpan throw.
                spannableString.setSpan(foregroundColorSpan, pos.start, pos.end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        goodsNameTv.setText(spannableString);
        goodsPriceTv.setText(goodInfo.app_price);
        // A null or empty sold_num is shown as "0" through the goods_sold_num_tv format string.
        goodsSalesTv.setText(getContext().getString(R.string.goods_sold_num_tv, !TextUtils.isEmpty(goodInfo.sold_num) ? goodInfo.sold_num : "0"));
        displayFrescoNormalImage(goodInfo.img_url, goodsImg);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_id", goodInfo.goods_id);

                // A non-empty refer_type is parsed as an integer. Text that is not a number makes
                // Integer.valueOf throw NumberFormatException when the cell is tapped.
                if((refer_type!=null) && (refer_type.length()>=1)){
                    bundle.putInt("referer_type", Integer.valueOf(refer_type));
                }

                if((zt_id!=null) && (zt_id.length()>=1)){
                    bundle.putString("topic_id",zt_id);
                }

                NavUtils.startActivityForFragment(getContext(), GoodsDetailRootFragemet.class,
                        bundle);
            }
        });
    }
}
