/*
 * Holds one page of a video list with its paging counters. Unlike MessageEntity it does not
 * implement IPageData, so callers read page_total and video_list directly.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class LiveListEntity {

    public int c_page_next;
    public int c_total;
    public int page_total;

    public List<LiveEntity> video_list;

    /**
     * Has the same fields as HomeEntity.Live except is_show and video_icon, and is not
     * Serializable.
     */
    public static class LiveEntity {
        public String userid;
        public String nickname;
        public String headpic;
        public String frontcover;
        public String location;
        public String title;
        public String fileid;
        public String groupid;
        public String play_url;
        public String hls_play_url;
        public String id;
        public int status;
        public int viewer_count;
        public String timestamp;
        public int type;
        public int like_count;

    }
}
