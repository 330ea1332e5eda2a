package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * A page of the comments of a daily article, with the first replies of each comment.
 */
public class DailyCommentsEntity {

    public int c_total;
    public int c_page_next;
    public List<CommentInfo> comment_list;

    public static class CommentInfo {
        /**
         * An int here, but a String in BBSCommentsEntity.Comment.
         */
        public int id;
        public String other_name;
        public String avatar;
        public String content;
        public List<Pictures> pictures;
        public int praise_count;
        /**
         * 1 praised by the user, 2 not.
         */
        public int is_praise;
        /**
         * reply_number counts all replies; the replies list holds only the first ones.
         */
        public int reply_number;
        public List<ReplyInfo> replies;
    }

    public static class ReplyInfo {
        /**
         * A reply carries no id, so it cannot be addressed on its own.
         */
        public String other_name;
        public String avatar;
        public String content;
    }

    /**
     * A comment picture: the thumbnail and the full image, as for posts.
     */
    public static class Pictures extends PostItemEntity.Pictures {
    }
}
