/*
 * Holds home-page data: the free section with its nav type, the top ads, the free and recommended
 * course lists, and the hot items.
 */
package com.solvotra.component_school.entity;

import java.util.List;

/**
 * 青岛 首页数据实体
 */
public class SchoolEntity {
    public SchoolTypeEntity.Type free_nav;
    public List<Course> free_list;
    public List<Ad> top_ads;
    public List<Course> recommendation_list;
    public List<Hot> hot_list;
    /**
     * Reused by the category, tab and my-course results. id is a String that
     * SchoolCourseViewHolder parses with Integer.valueOf, so a non-numeric id throws
     * NumberFormatException on tap.
     */
    public static class Course {
        public String id;
        public String chapter_count;
        public String course_sale;
        public String course_img;
        public String course_title;
        public String original_price;
        /**
         * Prices are strings, and the view holder treats only the exact text "0" as zero.
         */
        public String promotion_price;
        public int is_free;
        public int is_new;
        public int is_hot;
        public String zid;
    }
    public static class Ad {
        public String ad_id;
        public String ad_code;
        public int media_type;
        public int ad_link;
        public String link_email;
        public int link_man;
        public String cat_id;
        public String chapter_id;
    }
    public static class Hot{
        public int type;
        public String id;
        public String cover_img;
        public String title;
    }
}
