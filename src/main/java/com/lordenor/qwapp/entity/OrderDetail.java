/*
 * Holds one order's detail: the header in order_info and the items in order_goods, which reuse the
 * cart's ShopEntity type.
 */
package com.lordenor.qwapp.entity;

import java.util.ArrayList;

public class OrderDetail {

    public Order order_info;
    public ArrayList<ShoppingListEntity.ShopEntity> order_goods;

    /**
     * Most amounts are doubles, but goods_amount and shipping_fee_discount are Strings. pay_id is
     * an int that PayWayEntity.toPayWay(int) can turn into a PayWay.
     */
    public static class Order {
        public String order_id;
        public String order_sn;
        public String add_time;
        public String consignee;
        public String order_tel;
        public String order_address;
        public double ordinary_goods_prices;
        public double specialty_goods_prices;
        public String goods_amount;
        public double payment_discount_price;
        public String shipping_name;
        public String shipping_fee_discount;
        public double shipping_fee;
        public String shipping_py;
        public String invoice_no;
        public double deposit;
        public double bonus;
        public double integral_money;
        public double user_discount_price;
        public double order_amount;
        public String order_status;
        public int pay_id;
        public int is_comment;

    }

}
