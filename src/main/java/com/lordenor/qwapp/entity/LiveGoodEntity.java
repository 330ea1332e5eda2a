/*
 * Carries one goods record, with every field, ids and prices included, held as a String.
 */
package com.lordenor.qwapp.entity;

public class LiveGoodEntity {

    public String special_id;
    public String goods_id;
    public String goods_name;
    public String img_url;
    public String discount;
    public String market_price;
    public String app_price;
    public String special_type;
    public String goods_attr;

}
