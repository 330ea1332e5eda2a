/*
 * Binds one DailyHome record to a card showing its cover image, title, comment count and praise
 * count. Tapping the cover opens DailyDetailFragment through NavUtils, passing the record's id.
 * The views are looked up once in the constructor, and setData refills them and replaces the click
 * listener on every bind.
 */
package com.lordenor.qwapp.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.ui.community.fragment.DailyDetailFragment;
import com.lordenor.qwapp.util.NavUtils;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class DailyHomeViewHolder extends BaseViewHolder<DailyHomeEntity.DailyHome> {
    // 背景图
    private SimpleImageView dailyBgImg;
    // 标题
    private TextView titleTv;
    // 点赞个数
    private TextView praiseCountTv;
    // 评论个数
    private TextView commentCountTv;

    public DailyHomeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_daily_home_layout);

        titleTv = (TextView) findView(R.id.daily_title);
        dailyBgImg = (SimpleImageView) findView(R.id.daily_img);
        praiseCountTv = (TextView) findView(R.id.daily_praise_tv);
        commentCountTv = (TextView) findView(R.id.daily_comment_tv);
    }

    @Override
    public void setData(final DailyHomeEntity.DailyHome dailyHome) {
        dailyBgImg.setImageURI(Uri.parse(dailyHome.cover_img));
        titleTv.setText(dailyHome.title);
        // Counts are printed as the number followed directly by the label with no space, so a
        // comment_count of 12 shows as 12评论.
        commentCountTv.setText(String.valueOf(dailyHome.comment_count).concat("评论"));
        praiseCountTv.setText(String.valueOf(dailyHome.praise_count).concat("赞"));

        dailyBgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The numeric id is sent as a String under "extra_id". The listener captures the
                // record from this bind, so a recycled card opens whichever record it was last
                // bound to.
                b.putString("extra_id", String.valueOf(dailyHome.id));
                NavUtils.startActivityForFragment(getContext(), DailyDetailFragment.class, b);
            }
        });
    }
}
