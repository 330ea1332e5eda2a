/*
 * Fills a ListView-style adapter with forum post rows using two layouts. Posts with three or more
 * pictures get a three-image row, and all others get a title-and-content row with at most one
 * picture. getItemViewType picks the layout for each item, and getView inflates or reuses the
 * matching holder and binds its text and images. The two _displayFrescoImage overloads load URLs
 * and skip empty ones.
 */
package com.lordenor.qwapp.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.PostItemEntity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.utils._Lists;

import java.util.List;

/**
 * 贴子列表适配器
 */
public class PostAdapter extends _BaseAdapter<PostItemEntity> {
    public PostAdapter() {
        super();
    }

    public PostAdapter(List<PostItemEntity> list) {
        super(list);
    }

    @Override
    public View getView(LayoutInflater mInflater, PostItemEntity item, int position, View convertView, ViewGroup parent) {
        Lib_BaseAdapter.ViewHolder viewHolder = null;
        if (getItemViewType(position) == 0) {
            // Type 0 guarantees at least three pictures, so indexes 0 to 2 below are in range.
            viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_bbs_post2);
            viewHolder.setText(R.id.tv_title, item.title);
            if (item.circle_info != null) {
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, item.circle_info.title);
                _displayFrescoImage(item.circle_info.img_cover, (SimpleImageView) viewHolder.getView(R.id.iv_header));
            }
            _displayFrescoImage(item.pictures.get(0), (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
            _displayFrescoImage(item.pictures.get(1), (SimpleImageView) viewHolder.getView(R.id.iv_image1));
            _displayFrescoImage(item.pictures.get(2), (SimpleImageView) viewHolder.getView(R.id.iv_image2));
            viewHolder.setText(R.id.tv_praise, String.valueOf(item.praise_count));
            viewHolder.setText(R.id.tv_comment, String.valueOf(item.comment_count));
        }
        if (getItemViewType(position) == 1) {
            viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_bbs_post);
            viewHolder.setText(R.id.tv_title, item.title);
            viewHolder.setText(R.id.tv_content, item.content);
            if (item.circle_info != null) {
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, item.circle_info.title);
                _displayFrescoImage(item.circle_info.img_cover, (SimpleImageView) viewHolder.getView(R.id.iv_header));
            }
            viewHolder.setText(R.id.tv_praise, String.valueOf(item.praise_count));
            viewHolder.setText(R.id.tv_comment, String.valueOf(item.comment_count));
            // With no pictures the image view is hidden, so a reused row doesn't keep showing a
            // previous post's image slot.
            if (!_Lists.isEmpty(item.pictures)) {
                viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image).setVisibility(View.VISIBLE);
                _displayFrescoImage(item.pictures.get(0), (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
            } else {
                viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image).setVisibility(View.GONE);
            }
        }
        // viewHolder is always set here because getItemViewType only returns 0 or 1.
        return viewHolder.rootView;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PostItemEntity entity = getItem(position);
        // For example, 3 or 5 pictures give 0, while 2 pictures, an empty list or null give 1.
        if (!_Lists.isEmpty(entity.pictures) && entity.pictures.size() >= 3) {
            return 0;
        }
        return 1;
    }

    /**
     * An empty or null URL returns early and leaves whatever the view already shows.
     */
    public void _displayFrescoImage(String url, SimpleImageView iv) {
        if (TextUtils.isEmpty(url)) return;
        iv.setImageURI(Uri.parse(url));

    }

    public void _displayFrescoImage(PostItemEntity.Pictures url, SimpleImageView iv) {
        if (TextUtils.isEmpty(url.image)) return;
        // GIFs load the full image and other pictures load the small image. The suffix check is
        // case-sensitive, so a.GIF takes the small-image branch and returns early if small_image
        // is empty.
        if (url.image.endsWith(".gif")) {
            iv.setImageURI(url.image);
        } else {
            if (TextUtils.isEmpty(url.small_image)) return;
            iv.setImageURI(url.small_image);
        }


    }
}
