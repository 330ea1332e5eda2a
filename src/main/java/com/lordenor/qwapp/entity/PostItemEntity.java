/*
 * Describes one topic post: author, counters, flags, an optional video_url and a list of pictures,
 * with the circle it belongs to nested in circle_info.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class PostItemEntity {

    public int id;
    public int circle_id;
    public CircleInfoBean circle_info;
    public String user_id;
    public String user_name;
    public String avatar;
    public String title;
    public String content;
    public int is_top;
    public int is_hot;
    public int is_essence;
    public String cover_img;
    /**
     * send_time is an int, while OrderDynamicEntity keeps add_time as a long.
     */
    public int send_time;
    public int click_count;
    public int praise_count;
    public int step_on_count;
    public int comment_count;
    public String video_url;
    public List<Pictures> pictures;

    public static class CircleInfoBean {
        public int id;
        public String img_cover;
        public String title;
        public String sub_title;
    }

    public static class Pictures{
        public String small_image;
        public String image;
    }

}
