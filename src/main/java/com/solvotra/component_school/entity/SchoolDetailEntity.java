/*
 * Holds course detail: the course, its current chapter, a comment count with one sample comment,
 * and the full chapter list.
 */
package com.solvotra.component_school.entity;

import java.util.List;

/**
 * 青岛 课程详情实体
 */
public class SchoolDetailEntity {
    public Course course;
    public Chapter chapter;
    public int comment_count;
    public Comment comment;
    public java.util.List<Chapter> chapter_list;

    public static class Chapter {
        /**
         * Flags such as is_buy are ints, not booleans, so compare them with numeric values.
         */
        public int is_buy;
        public String chapter_price;
        public String detail;
        public List<String> focus;
        public String pic;
        public String play_url;
        public String chapter_long;
        public String chapter_title;
        public int type;
        /**
         * zid is an int here, but the service methods and SchoolEntity.Course carry zid as a
         * String, so it must be converted before use with them.
         */
        public int zid;
    }

    public static class Course {
        public int chapter_count;
        public int all_chapters_count;
        public int can_play_all;
        public int can_play;
        public int now_id;
        public int id;
        public String course_title;
        public String content;
        public int course_sale;
        public String original_price;
        public String price;
        public String pic;
        public int has_buy;
        public int is_loot;
        public int is_single;
    }
    /**
     * Also used as the element type of SchoolCommentEntity's comment list.
     */
    public static class Comment{
        public String content;
        public String name;
        public String add_time;
        public String avatar;
    }
}
