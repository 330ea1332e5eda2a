/*
 * Holds one comment in comment_info plus one page of its replies, and serves the replies through
 * IPageData unchanged. c_page_next and c_total are paging fields outside that interface.
 */
package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

public class ReplyEntity implements IPageData<ReplyEntity.RepliesBean> {


    public int c_total;
    public int page_total;
    public int c_page_next;
    public CommentInfoBean comment_info;
    public List<RepliesBean> replies;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<RepliesBean> getListData() {
        return replies;
    }


    /**
     * Pictures reuse DailyCommentsEntity.Pictures. created_at is an int and user_id is a String
     * here, while RepliesBean keeps user ids as ints.
     */
    public static class CommentInfoBean {
        public int id;
        public int floor;
        public String content;
        public String other_name;
        public String avatar;
        public int is_praise;
        public int community_sex;
        public String user_label;
        public String user_id;
        public int praise_count;
        public int created_at;
        public int topic_id;
        public int reply_number;

        public List<DailyCommentsEntity.Pictures> pictures;
    }

    public static class RepliesBean {
        public int id;
        public String content;
        public String other_name;
        public int user_id;
        public String to_other_name;
        public int to_user_id;
    }

}
