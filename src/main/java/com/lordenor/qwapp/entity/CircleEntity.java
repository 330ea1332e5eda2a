package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

/**
 * A page of the posts of one circle, with the circle itself.
 */
public class CircleEntity implements IPageData<PostItemEntity> {

    /**
     * Has the same shape as a post's circle_info.
     */
    public PostItemEntity.CircleInfoBean circle_info;
    public int page_total;
    public List<PostItemEntity> topic_list;

    @Override
    public int getTotalPageCount() {
        // Counts the pages of topic_list.
        return page_total;
    }

    @Override
    public List<PostItemEntity> getListData() {
        return topic_list;
    }
}
