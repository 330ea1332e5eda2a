/*
 * Carries one page of a post's reward ranking. Through IPageData, page_total is the page count and
 * reward_list the rows. Each row holds the giver's name, avatar, level labels, sex code and the
 * beans given.
 */
package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

/**
 * The reward (打赏) ranking of a post.
 */
public class ExceptionalEntity implements IPageData<ExceptionalEntity.RewardListBean> {

    public int page_total;
    public List<RewardListBean> reward_list;

    @Override
    public int getTotalPageCount() {
        // This is 0 when the answer carries no page_total, because an int field defaults to zero.
        return page_total;
    }

    @Override
    public List<RewardListBean> getListData() {
        return reward_list;
    }

    public static class RewardListBean {
        public String other_name;
        public String avatar;
        public String user_label;
        public int community_sex;
        /**
         * The beans (趣豆) given, as text.
         */
        public String reward_bean;
    }
}
