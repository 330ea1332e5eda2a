package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

/**
 * A page of the users a user follows, or of their fans (by the request's type).
 */
public class FollowFansEntity implements IPageData<FollowFansEntity.Item> {

    public int page_total;
    public List<Item> list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<Item> getListData() {
        return list;
    }

    /**
     * Follows and fans share this item shape; the request decides which list it is.
     */
    public static class Item {
        public String user_id;
        public String other_name;
        public String avatar;
        public String rank_name;
        public String user_label;
        public int community_sex;
        /**
         * These counts belong to the listed user, not to the viewer.
         */
        public int topic_count;
        public int fans_count;
    }
}
