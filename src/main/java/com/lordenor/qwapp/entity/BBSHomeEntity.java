package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

/**
 * The community home: banner ads and hot circles (first page), and a page of hot posts.
 */
public class BBSHomeEntity implements IPageData<PostItemEntity> {

    public List<HomeEntity.HomeItem> top_ads;
    public List<HotCircleBean> hot_circle;
    public int page_total;
    public List<PostItemEntity> topic_list;

    /**
     * page_total counts the pages of topic_list only.
     */
    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<PostItemEntity> getListData() {
        return topic_list;
    }

    /**
     * A circle, as in PostItemEntity.circle_info.
     */
    public static class HotCircleBean extends PostItemEntity.CircleInfoBean {
    }
}
