/*
 * Describes a third home-screen payload layout. It reuses HomeEntity.HomeItem and
 * HomeEntity1.Goods and defines only Promotion, OtherRecommend and HotDaily itself.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.List;

public class HomeEntity2 implements Serializable {

    public int template_id;
    public List<HomeEntity.HomeItem> top_ads;
    public List<HomeEntity.HomeItem> pop_layer;
    public List<HomeEntity.HomeItem> hot_list;
    public List<HomeEntity1.Goods> product_recommendation;
    public List<OtherRecommend> other_recommend_list;
    /**
     * A single Promotion object despite the plural name; its countdown sits inside it in
     * remaining_time, which HomeEntity1 keeps at top level.
     */
    public Promotion promotion_list;
    public List<HotDaily> hot_topic;

    public static class Promotion implements Serializable{
        public int remaining_time;
        public String img_url;
        public List<HomeEntity.HomeItem> ad_list;

    }

    public static class OtherRecommend implements Serializable{
        public String img_url;
        public int type;
        public String main_title;
        public String subtitle;
        public String link_url;
        public List<HomeEntity.HomeItem> ad_list;
    }

    public static class HotDaily implements Serializable{
        public String title;
        public String topic_id;
    }

}
