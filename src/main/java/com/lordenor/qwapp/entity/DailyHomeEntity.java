package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * A page of the daily (微社区) article list.
 */
public class DailyHomeEntity {

    public int c_page_next;
    public List<DailyHome> list;

    /**
     * One daily article. The detail page (DailyDetailEntity.info) uses the same shape plus
     * send_time.
     */
    public static class DailyHome {
        /**
         * An int id, as in DailyCommentsEntity.CommentInfo.
         */
        public int id;
        public String title;
        public String content;
        public String author_name;
        public String author_img;
        /**
         * A non-empty cover_img makes the post an image card in DailyContentsAdapter, unless
         * vedio_url is also set.
         */
        public String cover_img;
        /**
         * The animated image shown when cover_img is a gif; img_with/img_height size it.
         */
        public String gif_img;
        /**
         * Size of gif_img for sizing its view; for example, 400 and 300 keep a 4:3 box at any
         * width.
         */
        public int img_with;
        public int img_height;
        /**
         * Empty when the article has no video.
         */
        public String vedio_url;
        public int comment_count;
        public int praise_count;
        /**
         * 1 praised by the user, 2 not.
         */
        public int is_praise;
        /**
         * Seconds since the epoch, as text.
         */
        public String send_time;
    }
}
