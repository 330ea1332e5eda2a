package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.ui.community.view.PraiseBtnListener;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

/**
 * Feed of one tab of the daily community page. The recommended tab (page 0) shows article cards;
 * the other tabs show posts as video, image or text cards depending on what the post carries.
 */
public class DailyContentsAdapter extends RecyclerArrayAdapter<DailyHomeEntity.DailyHome> {
    /**
     * Page 0 only ever yields TYPE_ARTICLE; the other pages yield one of the other three types.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGES = 2;
    private static final int TYPE_TEXT = 3;

    private final int pageId;
    /**
     * Null until setPraiseListener is called; each holder takes the value current when it is
     * created.
     */
    private PraiseBtnListener praiseListener;

    public DailyContentsAdapter(Context context, int pageId) {
        super(context);
        this.pageId = pageId;
    }

    /** Receives the praise taps of the post cards. */
    public void setPraiseListener(PraiseBtnListener listener) {
        this.praiseListener = listener;
    }

    @Override
    public int getViewType(int position) {
        // The recommended tab shows every item as an article card, whatever media it carries.
        if (pageId == 0) {
            return TYPE_ARTICLE;
        }
        DailyHomeEntity.DailyHome item = getItem(position);
        // Video is checked first, so a post with both a video and a cover is shown as a video
        // card.
        if (!TextUtils.isEmpty(item.vedio_url)) {
            return TYPE_VIDEO;
        }
        if (!TextUtils.isEmpty(item.cover_img)) {
            return TYPE_IMAGES;
        }
        return TYPE_TEXT;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VIDEO:
                return new DailyVideoViewHolder(parent, praiseListener);
            case TYPE_IMAGES:
                return new DailyImagesViewHolder(parent, praiseListener);
            case TYPE_TEXT:
                return new DailyTextViewHolder(parent, praiseListener);
            // TYPE_ARTICLE and any unknown type get the article holder, which takes no praise
            // listener.
            default:
                return new DailyHomeViewHolder(parent);
        }
    }
}
