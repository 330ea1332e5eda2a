/*
 * Holds one page of orders behind IPageData: getTotalPageCount returns page_total and getListData
 * returns order_list as it is. c_total is a String here, while MessageEntity uses an int.
 */
package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListEntity implements IPageData<OrderListEntity.Order> {

    public int c_page_next;
    public String c_total;
    public int page_total;
    public List<Order> order_list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<Order> getListData() {
        return order_list;
    }

    /**
     * order_amount is a String here but a double in OrderDetail.Order, so code shared between the
     * two needs a conversion; being Serializable, an order can be put in a Bundle.
     */
    public static class Order implements Serializable {
        public String order_id;
        public String order_sn;
        public String add_time;
        public String order_amount;
        public String order_status;
        public int pay_id;
        public int is_comment;
        public double deposit;
        public String invoice_no;
        public String shipping_py;
        public String shipping_name;
        public ArrayList<ShoppingListEntity.ShopEntity> order_goods;

    }

}
