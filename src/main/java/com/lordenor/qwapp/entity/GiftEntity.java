package com.lordenor.qwapp.entity;

/**
 * A gift goods of a promotion.
 */
public class GiftEntity {

    public String goods_id;
    public String goods_name;
    public String img_url;
    /**
     * The price is kept as text, as in the other goods entities.
     */
    public String app_price;
}
