/*
 * Binds a text-only DailyHome record to a card with the author's name and avatar, the body text
 * and a praise button. Praise taps are forwarded with the adapter position to the
 * PraiseBtnListener given at construction. The holder never changes the praise look itself; it
 * changes only when the card is bound again.
 */
package com.lordenor.qwapp.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.ui.community.view.PraiseBtnListener;
import com.lordenor.qwapp.widget.JustifyTextView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class DailyTextViewHolder extends BaseViewHolder<DailyHomeEntity.DailyHome> {
    // 用户名
    private TextView userName;
    // 用户头像
    private SimpleImageView userImg;
    // 文本内容
    private JustifyTextView content;
    // 数字字体
    private Typeface typeFace;

    // 点赞
    private LinearLayout praiseLayout;
    private ImageView praiseImg;
    private TextView praiseTv;

    private PraiseBtnListener listener;
    public DailyTextViewHolder(ViewGroup parent,PraiseBtnListener listener) {
        super(parent, R.layout.item_daily_text_layout);
        this.listener = listener;

        userName = (TextView) findView(R.id.daily_user_name);
        content = (JustifyTextView) findView(R.id.daily_content_tv);
        // The number font is loaded from assets once per holder, in the constructor, and kept for
        // every record the holder shows. Only the body text uses it. If the asset is missing,
        // createFromAsset throws while the holder is being created.
        typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/pfnumber-l.ttf");
        content.setTypeface(typeFace);
        userImg = (SimpleImageView) findView(R.id.daily_user_img);

        praiseLayout = (LinearLayout) findView(R.id.llayout_praise);
        praiseImg = (ImageView) findView(R.id.img_praise);
        praiseTv = (TextView) findView(R.id.tv_praise);
    }


    @Override
    public void setData(final DailyHomeEntity.DailyHome dailyHome, final int position) {

        userName.setText(dailyHome.author_name);
        content.setText(dailyHome.content);
        displayFrescoNormalImage(dailyHome.author_img,userImg);
        // 点赞
        praiseTv.setText(String.valueOf(dailyHome.praise_count));
        // An is_praise value of 1 selects the highlighted icon and color. Any other value shows
        // the plain icon with c_99 text.
        if (dailyHome.is_praise == 1) {
            praiseImg.setImageResource(R.drawable.praise_on_icon);
            praiseTv.setTextColor(getContext().getResources().getColor(R.color.c_highlightht));
        } else {
            praiseImg.setImageResource(R.drawable.praise_icon);
            praiseTv.setTextColor(getContext().getResources().getColor(R.color.c_99));
        }

        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record and position captured at bind time. With no listener the tap
                // does nothing.
                if (listener != null) {
                    listener.onClick(dailyHome, position);
                }
            }
        });
    }
}
