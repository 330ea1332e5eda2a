/*
 * Binds a video DailyHome record to a card with a preview image, text, author and a praise button.
 * Tapping the card calls gotoDetailPage, which checks the network type held in
 * ZsxApplicationManager. On Wi-Fi the player starts at once; on any other network a confirmation
 * dialog comes first. startVideoPlayer opens VideoPlayerActivity with the record's vedio_url.
 * Praise taps go to the PraiseBtnListener along with the adapter position.
 */
package com.lordenor.qwapp.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.player.VideoPlayerActivity;
import com.lordenor.qwapp.ui.community.view.PraiseBtnListener;
import com.lordenor.qwapp.widget.JustifyTextView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.selsaza.core.manager.ZsxApplicationManager;
import com.selsaza.core.utils._Networks;

public class DailyVideoViewHolder extends BaseViewHolder<DailyHomeEntity.DailyHome> {
    // 容器布局
    private FrameLayout rootLayout;
    // 视频预览图
    private SimpleImageView videoContentImg;
    // 内容简介
    private JustifyTextView formatContentTv;
    // 用户名
    private TextView userNameTv;
    // 用户头像
    private SimpleImageView userHeaderImg;
    // 点赞布局
    private LinearLayout praiseLayout;
    // 点赞图标
    private ImageView praiseImg;
    //点赞个数
    private TextView praiseTv;

    // 点赞按钮监听
    private PraiseBtnListener listener;

    public DailyVideoViewHolder(ViewGroup parent,PraiseBtnListener listener) {
        super(parent, R.layout.item_daily_vedio_layout);

        this.listener = listener;

        formatContentTv = (JustifyTextView) findView(R.id.daily_content_tv);
        userNameTv = (TextView) findView(R.id.daily_user_name);
        videoContentImg = (SimpleImageView) findView(R.id.daily_content_img);
        userHeaderImg = (SimpleImageView) findView(R.id.daily_user_img);
        rootLayout = (FrameLayout) findView(R.id.root_layout);

        praiseLayout = (LinearLayout) findView(R.id.llayout_praise);
        praiseImg = (ImageView) findView(R.id.img_praise);
        praiseTv = (TextView) findView(R.id.tv_praise);
    }

    /**
     * The preview comes from cover_img. It is first set directly by URI and then loaded again
     * through displayFrescoImage, with img_with and img_height as the size.
     */
    @Override
    public void setData(final DailyHomeEntity.DailyHome dailyHome,final int position) {
        // 设置预览图
        videoContentImg.setImageURI(Uri.parse(dailyHome.cover_img));
        // 设置文本内容
        formatContentTv.setText(dailyHome.content);
        // 设置用户名称
        userNameTv.setText(dailyHome.author_name);
        //  设置用户头像
        displayFrescoNormalImage(dailyHome.author_img,userHeaderImg);

        // 设置晒单图片
        displayFrescoImage(dailyHome.cover_img, dailyHome.img_with, dailyHome.img_height, videoContentImg,getContext());

        // The whole card, not only the preview, starts playback. The record is captured on each
        // bind, so a recycled card plays the record it currently shows.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetailPage(dailyHome);
            }
        });

        // 点赞
        praiseTv.setText(String.valueOf(dailyHome.praise_count));
        // Only is_praise equal to 1 gives the highlighted icon and color. Every other value gives
        // the plain c_99 style.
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
                if (listener != null) {
                    listener.onClick(dailyHome, position);
                }
            }
        });
    }

    private void gotoDetailPage(final DailyHomeEntity.DailyHome dailyHome) {
        // Reads a static status field instead of asking the system, so the choice depends on that
        // field's current value. Any type other than Wifi leads to the dialog.
        if (ZsxApplicationManager._Current_NetWork_Status == _Networks.NetType.Wifi) {
            startVideoPlayer(dailyHome);
        } else {
            // The dialog's positive slot is labeled 取消 and has a null listener, so it only closes
            // the dialog. The negative slot, labeled 确定, is the one that starts the player.
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.video_wifi_notify)
                    .setPositiveButton("取消 ",null)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startVideoPlayer(dailyHome);
                        }
                    }).create().show();
        }
    }

    /**
     * It is public and does no network check of its own. The video URL is passed under the
     * "extra_id" key.
     */
    public void startVideoPlayer(final DailyHomeEntity.DailyHome dailyHome) {
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        intent.putExtra("extra_id", dailyHome.vedio_url);
        getContext().startActivity(intent);
    }
}
