package com.lordenor.qwapp.entity;

/**
 * One favourite goods of the user (收藏列表). collection_id is what DELETE /users/collection/{id}
 * takes; goods_id opens the goods detail.
 */
public class CollectGoodsEntity {
    public int collection_id;
    public String goods_id;
    public String goods_name;
    public String goods_img;
    /**
     * The price as text, shown as given.
     */
    public String shop_price;
}
