/*
 * Describes another home-screen payload layout with fewer sections than HomeEntity, and it has no
 * routing logic. It reuses HomeEntity.HomeItem for ad-style entries. It defines its own Promotion,
 * Recommend and Goods, each with no more fields than HomeEntity's types of the same name, and
 * HomeEntity2 borrows this file's Goods.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.List;

public class HomeEntity1 implements Serializable {

    public int remaining_time;
    public int template_id;
    public List<HomeEntity.HomeItem> top_ads;
    public List<HomeEntity.HomeItem> pop_layer;
    public List<Goods> product_recommendation;
    public List<Recommend> other_recommend_list;
    public List<HomeEntity.HomeItem> hot_list;
    public List<Promotion> promotion_list;
    public List<HomeEntity.HomeItem> everyone_is_buying;

    /**
     * Lacks the market_price that HomeEntity.Promotion has; app_price is still a double.
     */
    public static class Promotion implements Serializable{
        public String special_id;
        public int goods_id;
        public int goods_attr;
        public String goods_name;
        public String img_url;
        public double app_price;
        public int special_type;
    }

    /**
     * Has no img_url or show_style, unlike HomeEntity.Recommend.
     */
    public static class Recommend implements Serializable{
        public String link_url;
        public String main_title;
        public String subtitle;
        public int type;
        public List<HomeEntity.HomeItem> ad_list;
    }

    /**
     * Same fields as HomeEntity.Goods, all Strings; HomeEntity2.product_recommendation uses this
     * class.
     */
    public static class Goods implements Serializable{
        public String special_id;
        public String goods_id;
        public String goods_attr;
        public String goods_name;
        public String goods_sn;
        public String img_url;
        public String app_price;
        public String discount;
        public String market_price;
        public String special_type;
        public String seller_note;
        public String goods_number;
        public String sold_num;
        public String user_number;
        public String difference;
        public String sort_order;
        public String special_price;
    }


}
