/*
 * Holds a user's info, follow state and one page of topics, exposed through IPageData. getListData
 * returns topic_list as a raw List whose elements are PostItemEntity.
 */
package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

public class PostEntity implements IPageData<String> {

    /**
     * follow_id and is_follow sit at top level, not inside user_info.
     */
    public int follow_id;
    public int is_follow;
    public UserInfoBean user_info;
    public int c_total;
    public int page_total;

    public List<PostItemEntity> topic_list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List getListData() {
        return topic_list;
    }

    public static class UserInfoBean {
        public String avatar;
        public String user_label;
        public int fans_count;
        public int follow_count;
        public int reply_count;
        public int collect_count;
        public int exp_value;
        public int notice_count;
        public String rank_name;
        public int praise_count;
        public int sign_count;
        public String other_name;
        public int community_sex;
    }

}
