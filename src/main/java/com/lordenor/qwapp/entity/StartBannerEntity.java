/*
 * Wraps a start-screen ad status and a single BannerEntity; start_ads_list is one object, not a
 * list.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;

public class StartBannerEntity {

    public int ads_status;
    public BannerEntity start_ads_list;

    /**
     * Serializable, unlike its enclosing class.
     */
    public static class BannerEntity implements Serializable{
        public String img_url;

        public int type;

        public String main_title;
        public String type_name;
        public String link_url;
        public String subtitle;
        public int time;
    }

}
