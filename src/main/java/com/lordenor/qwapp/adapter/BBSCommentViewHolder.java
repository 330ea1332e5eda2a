/*
 * Binds one forum comment into a list row: avatar, name, text, like count and state, attached
 * images, nested replies, relative time and a level badge. setData refills every view and
 * reattaches every click handler on each call. Most taps go to the OnReplyClickListener given at
 * construction, together with the comment and its position. Tapping the text instead opens
 * CommentDetailFragment, and tapping an image opens ImageViewPagerActivity directly.
 */
package com.lordenor.qwapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.ImageViewPagerActivity;
import com.lordenor.qwapp.ui.bbs.CommentDetailFragment;
import com.lordenor.qwapp.util.NavUtils;
import com.lordenor.qwapp.widget.BBSCommentsListLayout;
import com.lordenor.qwapp.widget.JustifyTextView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class BBSCommentViewHolder extends BaseViewHolder<BBSCommentsEntity.Comment> {
    private JustifyTextView commentsTv;
    private TextView nameTv;
    private SimpleImageView userHeaderImg;
    private BBSCommentsListLayout commentsListLayout;
    private LinearLayout rootLayout, imageLayout;
    private TextView praiseTv;
    private LinearLayout praiseLayout;
    private ImageView isPraiseImg;
    private TextView timeTv;
    private LayoutInflater inflater;
    /**
     * Image-viewer intent shared by all thumbnails of the current comment; updateImages rebuilds
     * it whenever the comment has pictures.
     */
    private Intent intent;
    private TextView replayTv;
    /**
     * May be null; every forwarding handler checks it before calling.
     */
    private OnReplyClickListener listener;
    private ImageView levelIv;

    /**
     * Inflates item_bbs_comment_layout through the base class and caches each child view once, so
     * setData only updates them.
     */
    public BBSCommentViewHolder(ViewGroup parent, OnReplyClickListener listener) {
        super(parent, R.layout.item_bbs_comment_layout);
        this.listener = listener;
        commentsTv = (JustifyTextView) findView(R.id.tv_comment);
        nameTv = (TextView) findView(R.id.tv_name);
        userHeaderImg = (SimpleImageView) findView(R.id.daily_user_img);
        commentsListLayout = (BBSCommentsListLayout) findView(R.id.llayout_comments);
        rootLayout = (LinearLayout) findView(R.id.rlayout_root);
        imageLayout = (LinearLayout) findView(R.id.llayout_imgs);
        praiseTv = (TextView) findView(R.id.tv_praise);
        praiseLayout = (LinearLayout) findView(R.id.llayout_praise);
        isPraiseImg = (ImageView) findView(R.id.img_praise);
        timeTv = (TextView) findView(R.id.tv_time);
        levelIv = (ImageView) findView(R.id.iv_level);
        replayTv = (TextView) findView(R.id.tv_reply);
        inflater = LayoutInflater.from(getContext());

    }

    /**
     * A recycled holder still shows the previous comment, so every view and listener is reset
     * here. The final data and position are captured by the handlers below.
     */
    @Override
    public void setData(final BBSCommentsEntity.Comment data, final int position) {
        userHeaderImg.setImageURI(Uri.parse(data.avatar));
        commentsTv.setText(data.content);
        nameTv.setText(data.other_name);
        praiseTv.setText(String.valueOf(data.praise_count));
        // The count text is set just above; this call only switches the icon and text color.
        updatePraiseTv(data);
        updateImages(data);
        commentsListLayout.setData(data);
        replayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.replyClick(data, position);
                }
            }
        });
        commentsListLayout.setListener(new BBSCommentsListLayout.MoreCommentsListener() {
            @Override
            public void moreCommentsClick(String commentId) {
                if (listener != null) {
                    listener.moreReplies(commentId);
                }
            }

            @Override
            public void replyToReplyClick(final BBSCommentsEntity.Reply reply) {
                if (listener != null) {
                    // A reply is forwarded unless it was written by the signed-in user; with no
                    // user or no user info, it is always forwarded.
                    if(UserManager.getInstance().getUserInfo()==null || UserManager.getInstance().getUserInfo().info==null
                            || !reply.user_id.equals(UserManager.getInstance().getUserInfo().info.user_id)){
                        listener.replyToReplyClick(data, position, reply);
                    }
                }
            }

            @Override
            public void userClick(String userId) {
                if (listener != null) {
                    listener.userClick(userId);
                }
            }
        });
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.praiseClick(data, position);
                }
            }
        });
        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.userClick(data.user_id);
                }
            }
        };
        userHeaderImg.setOnClickListener(userClickListener);
        nameTv.setOnClickListener(userClickListener);
        commentsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the comment id to the detail screen under the key "extra_id".
                Bundle bundle = new Bundle();
                bundle.putString("extra_id", data.id);
                NavUtils.startActivityForFragment(getContext(), CommentDetailFragment.class, bundle);
            }
        });
        timeTv.setText(getTime(data.created_at));
        updateLevel(data);
    }

    /**
     * Digits are checked in order 1, 2, 3, so a label "12" shows level 1. For 3, community_sex 1
     * shows iv_level_4, 2 shows iv_level_3, and any other value hides the badge. A label
     * containing none of these digits also hides it.
     */
    private void updateLevel(BBSCommentsEntity.Comment entity) {
        if (TextUtils.isEmpty(entity.user_label)) {
            levelIv.setVisibility(View.GONE);
        } else {
            levelIv.setVisibility(View.VISIBLE);
            if (entity.user_label.contains("1")) {
                levelIv.setImageResource(R.drawable.iv_level_1);
            } else if (entity.user_label.contains("2")) {
                levelIv.setImageResource(R.drawable.iv_level_2);
            } else if (entity.user_label.contains("3")) {
               if(entity.community_sex==1){
                   levelIv.setImageResource(R.drawable.iv_level_4);

               }else if(entity.community_sex==2){
                   levelIv.setImageResource(R.drawable.iv_level_3);
               }else{
                   levelIv.setVisibility(View.GONE);
               }
            } else {
                levelIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a creation time in epoch seconds into a label using the largest whole unit reached.
     * For 7500 seconds elapsed, 7500 is below 86400 but at least 3600, so the label is 7500/3600 =
     * 2 followed by 小时前. Under a minute, the raw seconds are shown.
     */
    private String getTime(String created_at) {
        StringBuffer buffer = new StringBuffer();
        // created_at must be a decimal number string, or Long.valueOf throws
        // NumberFormatException.
        long createTime = Long.valueOf(created_at);
        long curTime = System.currentTimeMillis() / 1000;
        long min = 60, hour = 3600, day = 86400;
        long disTime = curTime - createTime;
        return disTime >= day ? buffer.append(disTime / day).append("天前").toString() :
                (disTime >= hour ? buffer.append(disTime / hour).append("小时前").toString() : (disTime >= min ?
                        buffer.append(disTime / min).append("分钟前").toString() : buffer.append(disTime).append("秒前").toString()));
    }

    /**
     * is_praise equal to 1 selects the "on" icon and highlight color; any other value restores the
     * plain icon and c_66.
     */
    private void updatePraiseTv(BBSCommentsEntity.Comment data) {
        if (data.is_praise == 1) {
            isPraiseImg.setImageResource(R.drawable.praise_on_icon);
            praiseTv.setTextColor(getContext().getResources().getColor(R.color.c_highlightht));
        } else {
            isPraiseImg.setImageResource(R.drawable.praise_icon);
            praiseTv.setTextColor(getContext().getResources().getColor(R.color.c_66));
        }
    }

    /**
     * Old thumbnails are removed first so a recycled row does not keep the previous comment's
     * images. Each thumbnail shows small_image, while a tap sends the full image URL to the viewer
     * under "extra_String".
     */
    private void updateImages(BBSCommentsEntity.Comment data) {
        imageLayout.removeAllViews();
        if (data.pictures != null && data.pictures.size() > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            intent = new Intent(getContext(), ImageViewPagerActivity.class);
            for (int i = 0; i < data.pictures.size(); i++) {
                final DailyCommentsEntity.Pictures pictures = data.pictures.get(i);
                final View inflate = inflater.inflate(R.layout.item_daily_comment_img, null);
                SimpleImageView simpleImageView = (SimpleImageView) inflate.findViewById(R.id.daily_upload_img);
                simpleImageView.setImageURI(pictures.small_image);
                imageLayout.addView(inflate);
                simpleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_String", pictures.image);
                        // The extra is merged into the shared intent, so each tap overwrites the
                        // key with the tapped image.
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                });
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Implemented by the hosting screen to act on taps inside a comment row.
     */
    public interface OnReplyClickListener {
        public void replyClick(BBSCommentsEntity.Comment data, int position);

        public void praiseClick(BBSCommentsEntity.Comment data, int position);

        public void moreReplies(String commentId);

        public void userClick(String userId);

        public void reportClick(String id, String username);

        void replyToReplyClick(BBSCommentsEntity.Comment data, int position, BBSCommentsEntity.Reply reply);
    }
}
