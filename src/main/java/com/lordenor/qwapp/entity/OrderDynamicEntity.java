/*
 * One order record for display; add_time is a long here, unlike the String add_time in the order
 * classes.
 */
package com.lordenor.qwapp.entity;

public class OrderDynamicEntity {

    public String username;
    public String city_name;
    public String goods_id;
    public long add_time;
    public String goods_name;
    public String order_string;

}
