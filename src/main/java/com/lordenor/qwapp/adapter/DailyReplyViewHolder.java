/*
 * Binds one comment to a row showing the avatar, name, text, praise count, any attached thumbnails
 * and a nested CommentsListLayout of replies. Taps are reported to the OnReplyClickListener given
 * at construction in three ways: the root layout for replying, the praise area for praising, and
 * the nested list's more-replies callback with a comment id. Thumbnails are rebuilt from scratch
 * on every bind. Tapping a thumbnail opens ImageViewPagerActivity with that picture's full-size
 * address.
 */
package com.lordenor.qwapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.ui.ImageViewPagerActivity;
import com.lordenor.qwapp.widget.CommentsListLayout;
import com.lordenor.qwapp.widget.JustifyTextView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class DailyReplyViewHolder extends BaseViewHolder<DailyCommentsEntity.CommentInfo> {
    // 评论图片列表
    private LinearLayout imageLayout;
    // 评论内容
    private JustifyTextView commentsTv;
    // 用户名
    private TextView nameTv;
    // 用户头像
    private SimpleImageView userHeaderImg;
    // 回复列表控件
    private CommentsListLayout commentsListLayout;
    // 根布局
    private LinearLayout rootLayout;
    // 点赞按钮
    private LinearLayout praiseLayout;
    /**
     * These are the praise count label and icon, which updatePraiseTv switches between the on and
     * off styles.
     */
    private TextView praiseTv;
    private ImageView isPraiseImg;
    // 回复监听
    private OnReplyClickListener listener;

    /**
     * Holds the viewer Intent that updateImages builds. Every thumbnail listener from the current
     * bind reads this same field, and the next bind with pictures replaces it.
     */
    private Intent intent;

    /**
     * Created once from the holder's context and reused to inflate one thumbnail view per picture
     * on each bind.
     */
    private LayoutInflater inflater;

    public DailyReplyViewHolder(ViewGroup itemView,OnReplyClickListener listener) {
        super(itemView, R.layout.item_daily_comment_layout);
        this.listener = listener;
        commentsTv = (JustifyTextView) findView(R.id.tv_comment);
        nameTv = (TextView) findView(com.solvotra.chunxiao.R.id.tv_name);
        userHeaderImg = (SimpleImageView) findView(R.id.daily_user_img);
        commentsListLayout = (CommentsListLayout) findView(R.id.llayout_comments);
        rootLayout = (LinearLayout) findView(R.id.rlayout_root);
        imageLayout = (LinearLayout) findView(R.id.llayout_imgs);
        praiseTv = (TextView) findView(R.id.tv_praise);
        praiseLayout = (LinearLayout) findView(R.id.llayout_praise);
        isPraiseImg = (ImageView) findView(R.id.img_praise);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setData(final DailyCommentsEntity.CommentInfo data, final int position) {

        userHeaderImg.setImageURI(Uri.parse(data.avatar));
        commentsTv.setText(data.content);
        nameTv.setText(data.other_name);
        praiseTv.setText(String.valueOf(data.praise_count));

        updatePraiseTv(data);
        updateImages(data);
        // The nested list receives the whole CommentInfo and draws the replies itself. Its
        // more-comments callback is wired below and passes the comment id through unchanged.
        commentsListLayout.setData(data);

        // A tap on the root layout counts as a reply to this comment at this position. The praise
        // area has its own listener.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.replyClick(data,position);
                }
            }
        });

        commentsListLayout.setListener(new CommentsListLayout.MoreCommentsListener() {
            @Override
            public void moreCommentsClick(int commentId) {
                if (listener != null) {
                    listener.moreReplies(commentId);
                }
            }
        });

        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.praiseClick(data,position);
                }
            }
        });
    }

    /**
     * 更新点赞状态
     * @param data
     */
    private void updatePraiseTv(DailyCommentsEntity.CommentInfo data) {
        // Only is_praise equal to 1 counts as praised. In the off state this row colors the count
        // with c_66, while the post cards use c_99.
        if (data.is_praise == 1) {
            isPraiseImg.setImageResource(R.drawable.praise_on_icon);
            praiseTv.setTextColor(getContext().getResources().getColor(R.color.c_highlightht));
        } else {
            isPraiseImg.setImageResource(R.drawable.praise_icon);
            praiseTv.setTextColor(getContext().getResources().getColor(R.color.c_66));
        }
    }

    /**
     * 更新图片
     * @param data
     */
    private void updateImages(DailyCommentsEntity.CommentInfo data) {
        // 清空图片
        imageLayout.removeAllViews();

        // Old thumbnails were removed just above because the holder is recycled. A null or empty
        // pictures list then hides the container so no empty gap is left.
        if (data.pictures != null && data.pictures.size() > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            // 获取图片参数并显示
            intent = new Intent(getContext(), ImageViewPagerActivity.class);
            // One thumbnail is inflated and appended per picture, in list order, so three pictures
            // leave the container with three children.
            for (int i = 0; i < data.pictures.size(); i++) {
                final DailyCommentsEntity.Pictures pictures = data.pictures.get(i);
                // Inflated with a null parent, so the layout parameters of the item layout's root
                // are not applied and imageLayout uses its own defaults when the view is added.
                View v = inflater.inflate(R.layout.item_daily_comment_img,null);

                SimpleImageView simpleImageView = (SimpleImageView) v.findViewById(R.id.daily_upload_img);
                // The thumbnail shows small_image, while a tap passes the larger image field.
                simpleImageView.setImageURI(pictures.small_image);
                imageLayout.addView(v);
                final View finalV = simpleImageView;
                finalV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The full-size address goes under "extra_String" as a single string, not
                        // the list key the image cards use. It is put into the shared intent at
                        // the moment of the tap.
                        bundle.putString("extra_String", pictures.image);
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
     * These are the callbacks for a comment row. moreReplies receives only the comment id from the
     * nested list, while replyClick and praiseClick receive the bound CommentInfo and its adapter
     * position.
     */
    public interface OnReplyClickListener {
        // 更多回复
        void moreReplies(int comment_id);
        // 回复
        void replyClick(DailyCommentsEntity.CommentInfo data, int position);
        // 点赞
        void praiseClick(DailyCommentsEntity.CommentInfo data, int position);
    }
}
