package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * A page of the comments of a community post, with the first replies of each comment.
 */
public class BBSCommentsEntity {

    /**
     * The number of comment pages of the post.
     */
    public int page_total;
    public int c_page_next;
    public List<Comment> comment_list;

    public static class Comment {
        public String id;
        public String user_id;
        public String other_name;
        public String avatar;
        /**
         * Level labels, e.g. "1,3"; the icon is picked by the digits it contains.
         */
        public String user_label;
        public int community_sex;
        public String content;
        public List<DailyCommentsEntity.Pictures> pictures;
        /**
         * Seconds since the epoch, as text.
         */
        public String created_at;
        public int floor;
        public int praise_count;
        public int is_praise;
        /**
         * reply_number counts all replies, so it can exceed replies.size(), which holds only the
         * first ones.
         */
        public int reply_number;
        public List<Reply> replies;
    }

    /**
     * A reply; to_user_id/to_other_name name the user answered when it is not the comment's author.
     */
    public static class Reply {
        public String id;
        public String user_id;
        public String other_name;
        public String to_user_id;
        public String to_other_name;
        public String content;
    }
}
