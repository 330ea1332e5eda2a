/*
 * Binds a DailyHome record to a card with the author's name and avatar, text, one content image
 * and a praise button. A cover URL ending in "gif" marks the item as animated. For such items the
 * overlay icon is shown and gif_img is loaded, and a tap plays the animation through
 * displayFrescoGif instead of opening the full-screen viewer. Praise taps are forwarded with the
 * adapter position to the PraiseBtnListener passed in, and the holder itself changes no praise
 * state.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.ui.ImageViewPagerActivity;
import com.lordenor.qwapp.ui.community.view.PraiseBtnListener;
import com.lordenor.qwapp.widget.JustifyTextView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

import java.util.ArrayList;

public class DailyImagesViewHolder extends BaseViewHolder<DailyHomeEntity.DailyHome> {
    // 内容简介
    private JustifyTextView formatContentTv;

    // 用户名
    private TextView userNameTv;

    // 用户头像
    private SimpleImageView userHeaderImg;

    // 图片
    private SimpleImageView contentImg;

    // GiF图标
    private ImageView overLayImg;

    // 点赞
    private LinearLayout praiseLayout;
    // 点赞图标
    private ImageView praiseImg;
    // 点赞个数
    private TextView praiseTv;

    // 点赞按钮监听
    private PraiseBtnListener listener;

    public DailyImagesViewHolder(ViewGroup parent,PraiseBtnListener listener) {
        super(parent, R.layout.item_daily_image_layout);
        this.listener = listener;

        formatContentTv = (JustifyTextView) findView(R.id.daily_content_tv);
        userNameTv = (TextView) findView(R.id.daily_user_name);
        userHeaderImg = (SimpleImageView) findView(R.id.daily_user_img);
        contentImg = (SimpleImageView) findView(R.id.daily_img);
        overLayImg = (ImageView) findView(R.id.daily_img_overlay);

        praiseLayout = (LinearLayout) findView(R.id.llayout_praise);
        praiseImg = (ImageView) findView(R.id.img_praise);
        praiseTv = (TextView) findView(R.id.tv_praise);
    }

    /**
     * Receives the adapter position so the praise tap can report its row. Overlay visibility,
     * praise styling and both click listeners are set again on every call because the holder is
     * reused for other records.
     */
    @Override

    public void setData(final DailyHomeEntity.DailyHome dailyHome,final int position) {
        // 设置文本内容
        formatContentTv.setText(dailyHome.content);

        // 设置用户名称
        userNameTv.setText(dailyHome.author_name);

        //  设置用户头像
        displayFrescoNormalImage(dailyHome.author_img,userHeaderImg);

        // 设置晒单图片
        if (dailyHome.cover_img.endsWith("gif")) {
            // The branch is chosen by the suffix of cover_img, but it loads gif_img, so animated
            // items rely on both fields. img_with and img_height are passed on as the display
            // size.
            overLayImg.setVisibility(View.VISIBLE);
            displayFrescoImage(dailyHome.gif_img, dailyHome.img_with, dailyHome.img_height, contentImg,getContext());
        } else {
            // The overlay is hidden explicitly because a recycled holder that last showed a GIF
            // would otherwise keep the icon over a still image.
            overLayImg.setVisibility(View.GONE);
            displayFrescoImage(dailyHome.cover_img, dailyHome.img_with, dailyHome.img_height, contentImg, getContext());
        }

        contentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Still images open ImageViewPagerActivity with the single cover URL. GIF items
                // instead pass cover_img, gif_img, the overlay, the size and the content view to
                // displayFrescoGif, so the tap is handled inside the list.
                if (!dailyHome.cover_img.endsWith("gif")) {
                    gotoImagePager(dailyHome.cover_img);
                }else {
                    displayFrescoGif(dailyHome.cover_img,dailyHome.gif_img,overLayImg,dailyHome.img_with,dailyHome.img_height,contentImg,true,getContext());
                }
            }
        });

        // 点赞
        praiseTv.setText(String.valueOf(dailyHome.praise_count));
        // Only is_praise equal to 1 selects the highlighted icon and text color. Any other value,
        // including 0, gets the plain icon and c_99 text.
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
                // With no listener the praise area does nothing when tapped.
                if (listener != null) {
                    listener.onClick(dailyHome, position);
                }
            }
        });

    }

    /**
     * Wraps the one URL in a one-element list under "extra_Strings" and starts
     * ImageViewPagerActivity from the holder's context, so the viewer receives a list of a single
     * image.
     */
    protected void gotoImagePager(String url) {
        Context context = getContext();

        Bundle b = new Bundle();
        ArrayList<String> list=new ArrayList<>();
        list.add(url);
        b.putStringArrayList("extra_Strings", list);
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }
}
