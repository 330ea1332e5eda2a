/*
 * Holds recommended products as a list of plain records with public fields and no behaviour of
 * their own. Code that fills or reads the data works on the fields directly.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class YouLikeEntity {

    /**
     * Starts as null, because nothing in the class creates the list, so readers must check for
     * null before iterating.
     */
    public List<ProductRecommendationBean> product_recommendation;

    public static class ProductRecommendationBean {
        /**
         * goods_id : 310493
         * goods_sn : 67080675
         * goods_name : 零基础玩转ps  短视频特效剪辑合成基础视频教程
         * goods_number : 0
         * app_price : 0.23
         * market_price : 0
         * special_price : 0
         * special_id : 0
         * is_special : 2
         * discount : 10.00
         * total_comment : 1793
         * start : 14h:12m:32s
         * goods_attr :
         * goods_attr_text:
         * sold_num : 19411
         * seller_note : 好评率(%)：|100|
         * rec_id:69597;
         * user_number:0
         * difference
         * recommend
         */
        public String goods_id;
        public String goods_sn;
        public String goods_name;
        public int goods_number;
        public double app_price;
        public double market_price;
        public double special_price;
        public int special_id;
        public double discount;
        /**
         * Counts such as total_comment and sold_num are kept as text, so arithmetic on them needs
         * parsing first.
         */
        public String total_comment;
        public String img_url;
        /**
         * Holds a duration as formatted text rather than as a number of seconds.
         */
        public String start;
        public String sold_num;
        public String seller_note;
        public String recommend;
        public int difference;
        public String goods_attr_text;

        public String goods_attr;

        public int user_number;
        public String special_type;
        public String sort_order;
    }
}
