package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * The category tree (传统分类): top categories and their sub categories.
 */
public class CategoryHomeEntity {

    public List<CategoryItem> category_list;

    public static class CategoryItem {
        public String cat_name;
        /**
         * The cells listed under this top category.
         */
        public List<CategorySubItem> sub_category;
    }

    public static class CategorySubItem {
        public String cat_name;
        public String cat_img;
        /**
         * The goods list to open.
         */
        public String link_url;
        /**
         * "1" shows the hot badge.
         */
        public String is_hot;
    }
}
