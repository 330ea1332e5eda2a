/*
 * Holds the shopping cart payload: cart lines in carts_list, bonus and shipping info, ads, and
 * recommendation lists. Through SelectGoodsPriceInterface it returns total_amount and
 * rec_ids_array exactly as stored, without recomputing them from carts_list. ShopEntity is also
 * used for order items in OrderDetail and OrderListEntity.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShoppingListEntity implements SelectGoodsPriceInterface {

    /**
     * carts_count is a String here, while TokenBaseEntity.carts_count is an int.
     */
    public String carts_count;
    public int count_page;
    public List<String> rec_ids_array;
    public Bonus bonus_info;
    public double total_amount;
    public List<Goods> recommend_goods;
    public List<ShopEntity> carts_list;
    public HomeEntity.HomeItem top_ad;
    public HomeEntity.HomeItem float_ad;
    public List<ShoppingListEntity.ProductGoods> product_recommendation;

    /**
     * Splits GoodsDetailEntity.Bonus coupons into can_receive and already_receive lists, next to a
     * shipping fee and its description.
     */
    public static class Bonus implements Serializable {
        public List<GoodsDetailEntity.Bonus> can_receive;
        public List<GoodsDetailEntity.Bonus> already_receive;
        public String shopping_fee_description;
        public double shopping_fee;
    }

    public static class ShopEntity implements Serializable {
        public String goods_id;
        public String extension_code;


        public String goods_name;
        public String goods_img;
        public String goods_attr;
        public double app_price;
        public double total_amount;
        public double user_price;
        public int goods_number;
        public String goods_spec_name;
        /**
         * rec_id is an int here, though getRecIds returns Strings from rec_ids_array.
         */
        public int rec_id;

        public int is_comment;
        public String expire_msg;
        public double min_goods_amount;
        public double goods_attr_price;
        public int special_id;
        public int special_type;
        public String promotion_msg;
        public int is_free_shipping;
        public int is_expiry;

        /**
         * Nothing in this class sets isCheck, itemMode or is_special. isCheck and itemMode are
         * camelCase, unlike the snake_case fields around them, and isCheck is false until
         * something sets it.
         */
        public boolean isCheck;
        public int itemMode;
        public int is_special;
    }

    /**
     * Not Serializable, and app_price is an int, unlike the double app_price in ShopEntity and
     * Goods.
     */
    public static class ProductGoods{
        public int goods_id;
        public String img_url;
        public String goods_name;
        public int app_price;
        public int promote;
        public int vedio;
        public int is_free_shipping;
        public int is_new;
        public int hot;
        public int comment_num;
        public int sold_num;

    }

    @Override
    public double getPayTotalPrice() {
        return total_amount;
    }

    @Override
    public List<String> getRecIds() {
        return rec_ids_array;
    }

    public static class Goods implements Serializable {
        public String goods_id;
        public String goods_name;
        public String goods_img;
        public double app_price;

    }
}
