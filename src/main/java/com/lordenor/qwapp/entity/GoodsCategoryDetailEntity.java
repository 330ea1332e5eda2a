package com.lordenor.qwapp.entity;

import java.util.List;

/**
 * A page of a goods list (category or search): the goods, the sub categories or labels of the
 * header, its ad and the filter choices.
 */
public class GoodsCategoryDetailEntity {

    public int c_page_next;
    public List<GoodsInfo> goods_list;
    public List<Cat> cat_list;
    public List<Cat> category_labels;
    /**
     * The header ad has the same shape as an item of the home page.
     */
    public HomeEntity.HomeItem ad_info;
    public Screening screening;

    public static class GoodsInfo {
        public String goods_id;
        public String goods_name;
        public String img_url;
        public String app_price;
        public String sold_num;
        public String comment_num;
        /**
         * "1" / "0" flags.
         */
        public String vedio;
        public String is_new;
        public String hot;
        public String promote;
        /**
         * This is an int, unlike the "1" / "0" text flags above.
         */
        public int is_free_shipping;
        /**
         * Where the search words are in goods_name.
         */
        public List<Pos> word_pos;
        public List<Label> labels;
    }

    /**
     * Character positions in goods_name, end inclusive.
     */
    public static class Pos {
        /**
         * Because end is inclusive, the length is end - start + 1: start 2, end 4 marks three
         * characters.
         */
        public int start;
        public int end;
    }

    public static class Label {
        public String label_name;
    }

    public static class Cat {
        public String cat_name;
        public String link_url;
    }

    public static class Screening {
        public List<Brands> brands;
        public List<PriceGrade> price_grade;
        public List<Characteristic> characteristic;
    }

    public static class Brands {
        public String brand_id;
        public String brand_name;
    }

    public static class PriceGrade {
        /**
         * The bounds of one price filter choice, kept as text like the goods prices.
         */
        public String min;
        public String max;
        public String price_range;
    }

    public static class Characteristic {
        public String chara;
        public String name;
    }
}
