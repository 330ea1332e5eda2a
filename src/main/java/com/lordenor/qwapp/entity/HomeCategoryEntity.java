package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The discover (发现) page: men's and women's categories, hot recommendations and hot topics.
 * Handed to the child pages whole as "extra_Serializable".
 */
public class HomeCategoryEntity implements Serializable {

    public List<Category> man;
    public List<Category> woman;
    public List<Category> hot_recommend;
    public List<TopicCategory> hot_topic;

    /**
     * The nested types stay Serializable because the whole entity is handed to the child pages.
     */
    public static class Category implements Serializable {
        public int ad_id;
        public String cat_name;
        public String cat_desc;
        public String cat_img;
        /**
         * The goods list to open.
         */
        public String link_url;
    }

    public static class TopicCategory implements Serializable {
        public String main_title;
        public String img_url;
        public String link_url;
    }
}
