/*
 * Holds sign-in counters, calendar days and a goods or ad item. The class itself is not
 * Serializable, although its Item is.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.List;

public class SignEntity {

    public int flag;
    public int pay_points;
    public int sign_in_total;
    public int sign_in_count;
    public List<CalendarEntity> day;
    /**
     * pay_point and pay_points are two independent fields; neither is derived from the other.
     */
    public int pay_point;
    public int type;
    public String url;
    public String img_url;
    public String goods_id;
    public String goods_name;
    public String info;
    public String market_price;

    public Item ad;

    public static class Item implements Serializable{
        public String img_url;
        public String link_url;
        public String main_title;
        public int type;
        public String subtitle;
        public String type_name;
    }
}
