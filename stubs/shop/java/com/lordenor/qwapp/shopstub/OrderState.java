package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Address;
import com.lordenor.qwapp.shopstub.ShopState.Coupon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order area's state (seed shop/order.json): the regions the address form offers (the same
 * as the app's assets/diqu.db), the pay methods (with WeChat's own app of those WeChat pays), the
 * members' ranks, the pre-sale deposits, the ad of the pay strings, the orders (a few seeded for
 * user 1), and the uploaded images. A signed-in user's
 * address is the catalog user's; a guest's is kept here by device token, as the cart is.
 */
public class OrderState {

    public static class Region {
        public int id;
        public int parent;
        public String name;
    }

    /** PayWayEntity; app_shipping_fee is the goods amount from which shipping is free. */
    public static class PayWay {
        public int pay_id;
        public String pay_code;
        public String pay_name;
        public int app_shipping_fee;
        public double discount;
        public String discount_msg;
    }

    /** rank_info of a member: the discount in percent and the shipping fee below the free-shipping amount. */
    public static class Rank {
        public int discount = 100;
        public String shipping_fee = "10";
    }

    /** One goods line of an order (ShoppingListEntity.ShopEntity in the order screens). */
    public static class Line {
        public String goods_id;
        public String extension_code = "";
        public String goods_name;
        public String goods_img;
        public String goods_attr = "";
        public double app_price;
        public int goods_number;
        public int is_comment;
    }

    /** The shop's app at WeChat: a pay method with one is paid through WeChat's own SDK, else through SwiftPass. */
    public static class WeChatApp {
        public String appid;
        public String partnerid;
    }

    /** WeiXinPayEntity.AfterSettlementAd; the order_id is the paying order's. */
    public static class Ad {
        public int type;
        public String link_url;
        public String img_url;
    }

    public static class Track {
        public String time;
        public String content;
    }

    public static class Order {
        public String order_id;
        public String order_sn;
        /** Whose order: "u" + user_id or "t" + device token (as CartState.owner). */
        public String owner;
        public long add_time;
        public String status;
        public int pay_id;
        public String pay_code;
        public String consignee;
        public String mobile;
        public String address;
        public double goods_amount;
        public double user_discount_price;
        public double bonus;
        public String bonus_id;
        public double shipping_fee;
        public double payment_discount_price;
        public double order_amount;
        public double deposit;
        public String shipping_name;
        public String shipping_py;
        public String invoice_no;
        public List<Track> tracks = new ArrayList<>();
        public String cancel_reason;
        public boolean deleted;
        public List<Line> goods = new ArrayList<>();

        public int isComment() {
            for (Line l : goods) if (l.is_comment != 1) return 0;
            return 1;
        }
    }

    private static class Seed {
        List<Region> regions;
        List<PayWay> pay_ways;
        Map<String, Rank> ranks;
        Map<String, Double> deposits;
        Map<String, WeChatApp> wechat_apps;
        Ad after_settlement_ad;
        List<Order> orders;
    }

    public static final String UNPAID = "待付款";
    /** A cash-on-delivery order waiting for its SMS confirmation. */
    public static final String UNCONFIRMED = "待确认";
    public static final String TO_SHIP = "待发货";
    public static final String SHIPPED = "待收货";
    public static final String TO_REVIEW = "待评价";
    public static final String DONE = "已完成";
    public static final String CANCELLED = "已取消";

    /** The states listed by the order tabs 1-4 (tab 0 lists all). */
    static final String[][] TAB_STATES = {{}, {UNPAID}, {TO_SHIP, UNCONFIRMED}, {SHIPPED}, {TO_REVIEW}};

    private final ShopState state;
    public final List<Region> regions;
    public final List<PayWay> payWays;
    public final Map<String, Rank> ranks;
    /** The deposit of each pre-sale goods, by goods_id. */
    public final Map<String, Double> deposits;
    /** WeChat's own app of a pay method, by pay_code. */
    public final Map<String, WeChatApp> wechatApps;
    /** The ad the pay strings carry, shown after a payment; null: none. */
    public final Ad ad;
    /** Newest last. */
    public final List<Order> orders;
    private final Map<String, Address> guestAddresses = new HashMap<>();
    /** Uploaded images: URL -> bytes. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int nextOrder = 1;
    private int nextAddress = 601;

    OrderState(ShopState state) {
        this.state = state;
        Seed seed = state.load("order.json", Seed.class);
        regions = seed.regions;
        payWays = seed.pay_ways;
        ranks = seed.ranks;
        deposits = seed.deposits;
        wechatApps = seed.wechat_apps != null ? seed.wechat_apps : new HashMap<>();
        ad = seed.after_settlement_ad;
        orders = seed.orders != null ? seed.orders : new ArrayList<>();
        nextOrder = orders.size() + 1;
    }

    // ---- addresses ----

    public Address address(Request r) {
        ShopState.User u = r.user();
        return u != null ? u.address : guestAddresses.get(CartState.owner(r));
    }

    void setAddress(Request r, Address a) {
        ShopState.User u = r.user();
        if (u != null) u.address = a;
        else guestAddresses.put(CartState.owner(r), a);
    }

    String newAddressId() {
        return String.valueOf(nextAddress++);
    }

    public Region region(String id) {
        for (Region g : regions) if (String.valueOf(g.id).equals(id)) return g;
        return null;
    }

    boolean hasChildren(int id) {
        for (Region g : regions) if (g.parent == id) return true;
        return false;
    }

    // ---- members and pay methods ----

    public Rank rank(ShopState.User u) {
        Rank rank = u == null ? null : ranks.get(u.user_id);
        return rank != null ? rank : new Rank();
    }

    public PayWay payWay(String payCode) {
        for (PayWay p : payWays) if (p.pay_code.equals(payCode)) return p;
        return null;
    }

    public PayWay payWay(int payId) {
        for (PayWay p : payWays) if (p.pay_id == payId) return p;
        return null;
    }

    /**
     * The shipping an order pays: nothing with a free-shipping goods or a goods amount reaching the
     * pay method's free-shipping amount, else the member rank's fee, or 15 for a guest.
     */
    double shipping(ShopState.User u, PayWay pay, double goodsAmount, boolean freeShipping) {
        if (freeShipping || goodsAmount >= pay.app_shipping_fee) return 0;
        return u == null ? 15 : Double.parseDouble(rank(u).shipping_fee);
    }

    // ---- coupons ----

    /** The user's coupons not yet used on an order, within their dates. */
    public List<Coupon> unusedCoupons(ShopState.User u) {
        long now = System.currentTimeMillis() / 1000;
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : state.coupons) {
            if (u.user_id.equals(c.user_id) && "0".equals(c.order_id)
                    && Long.parseLong(c.start_date) <= now && now <= Long.parseLong(c.end_date)) list.add(c);
        }
        return list;
    }

    public Coupon coupon(String bonusId) {
        for (Coupon c : state.coupons) if (c.bonus_id.equals(bonusId)) return c;
        return null;
    }

    // ---- orders ----

    Order newOrder(Request r) {
        Order o = new Order();
        int n = nextOrder++;
        o.order_id = String.valueOf(7000 + n);
        o.order_sn = String.valueOf(2024060100L + n);
        o.owner = CartState.owner(r);
        o.add_time = System.currentTimeMillis() / 1000;
        orders.add(o);
        return o;
    }

    /** The request owner's order, or the error the app shows for an unknown one. */
    public Order requireOrder(Request r, String orderSn) {
        String owner = CartState.owner(r);
        for (Order o : orders) {
            if (o.order_sn.equals(orderSn) && o.owner.equals(owner) && !o.deleted) return o;
        }
        throw new ShopError(404, "订单不存在");
    }

    /** The owner's orders of a tab, newest first. */
    public List<Order> list(Request r, int tab) {
        String owner = CartState.owner(r);
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.owner.equals(owner) || o.deleted) continue;
            if (tab <= 0 || tab >= TAB_STATES.length) {
                list.add(o);
            } else {
                for (String s : TAB_STATES[tab]) if (s.equals(o.status)) list.add(o);
            }
        }
        return list;
    }

    static double round(double d) {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
