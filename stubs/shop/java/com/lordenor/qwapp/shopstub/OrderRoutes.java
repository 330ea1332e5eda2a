package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.OrderState.Order;
import com.lordenor.qwapp.shopstub.OrderState.PayWay;
import com.lordenor.qwapp.shopstub.ShopState.Address;
import com.lordenor.qwapp.shopstub.ShopState.Coupon;
import com.lordenor.qwapp.shopstub.ShopState.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.lordenor.qwapp.shopstub.GoodsRoutes.map;

/**
 * Checkout and orders: the delivery address, the pay methods, the coupons an order can use, orders
 * made from the cart (or a pre-sale goods with its deposit), the order list, detail, cancel, delete,
 * the expected arrival, shipment tracking, the cash-on-delivery SMS check, reviews and image upload.
 */
public class OrderRoutes implements ShopRoutes {

    @Override
    public void register(ShopServer s) {
        s.userInfoParts.add(OrderRoutes::userInfo);

        s.get("/users/address", r -> address(r));
        s.post("/users/address", OrderRoutes::saveAddress);
        s.get("/common/payment", r -> orders(r).payWays);

        s.post("/users/coupon/usable", r -> {
            User u = r.requireUser();
            double amount = couponAmount(r.param("goods"));
            List<Map<String, Object>> usable = new ArrayList<>();
            List<Map<String, Object>> invalid = new ArrayList<>();
            for (Coupon c : orders(r).unusedCoupons(u)) {
                if (c.min_goods_amount <= amount) usable.add(coupon(c, 1));
                else invalid.add(coupon(c, 0));
            }
            return map("bonus_list", usable, "invalid_bonus_list", invalid, "free_shipping_bonus_list", new ArrayList<>());
        });
        s.post("/users/coupon/count", r -> {
            User u = r.requireUser();
            double amount = couponAmount(r.param("goods"));
            Coupon best = null;
            int count = 0;
            for (Coupon c : orders(r).unusedCoupons(u)) {
                if (c.min_goods_amount > amount) continue;
                count++;
                if (best == null || best.type_money < c.type_money) best = c;
            }
            return map("count", count, "coupon", best == null ? null : coupon(best, 1));
        });
        // redeeming a coupon code (POST /users/coupon/exchange) is UserRoutes'

        s.post("/orders", OrderRoutes::create);
        s.post("/orders/deposit", OrderRoutes::createDeposit);
        s.get("/orders", r -> {
            int tab = r.intParam("type", 0);
            int page = Math.max(1, r.intParam("page", 1));
            List<Order> all = orders(r).list(r, tab);
            int size = 10;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(listItem(all.get(i)));
            int pages = (all.size() + size - 1) / size;
            return map("c_page_next", page < pages ? page + 1 : 0, "c_total", String.valueOf(all.size()),
                    "page_total", pages, "order_list", list);
        });
        s.get("/orders/{order_sn}", r -> detail(orders(r).requireOrder(r, r.param("order_sn"))));
        s.post("/orders/{order_sn}/cancel", r -> {
            OrderState os = orders(r);
            Order o = os.requireOrder(r, r.param("order_sn"));
            if (!OrderState.UNPAID.equals(o.status) && !OrderState.UNCONFIRMED.equals(o.status)) {
                throw new ShopError(422, OrderState.CANCELLED.equals(o.status) ? "订单已取消" : "订单已付款，不能取消");
            }
            o.status = OrderState.CANCELLED;
            o.cancel_reason = r.param("reason");
            Coupon c = o.bonus_id == null ? null : os.coupon(o.bonus_id);
            if (c != null) c.order_id = "0";
            for (OrderState.Line l : o.goods) {
                ShopState.Goods g = r.state.goods(l.goods_id);
                if (g != null && l.extension_code.isEmpty()) g.goods_number += l.goods_number;
            }
            return ShopServer.Reply.of(null, "订单已取消");
        });
        s.delete("/orders/{order_sn}", r -> {
            Order o = orders(r).requireOrder(r, r.param("order_sn"));
            if (!OrderState.CANCELLED.equals(o.status) && !OrderState.DONE.equals(o.status)) {
                throw new ShopError(422, "只能删除已取消或已完成的订单");
            }
            o.deleted = true;
            return ShopServer.Reply.of(null, "订单已删除");
        });
        s.get("/orders/{order_sn}/arrival", r -> {
            Order o = orders(r).requireOrder(r, r.param("order_sn"));
            return "预计" + new SimpleDateFormat("M月d日").format(new Date((o.add_time + 3 * 86400) * 1000)) + "送达";
        });
        s.get("/common/express", r -> {
            String invoice = r.required("invoice_no", "暂无物流信息");
            for (Order o : orders(r).list(r, 0)) {
                if (invoice.equals(o.invoice_no)) return map("data", o.tracks);
            }
            throw new ShopError(404, "暂无物流信息");
        });

        s.post("/common/sms", r -> {
            String mobile = r.required("mobile", "请输入手机号码");
            if (!mobile.matches("1\\d{10}")) throw new ShopError(422, "手机号码错误");
            String type = r.param("type") == null ? "0" : r.param("type");
            if ("1".equals(type)) {
                Order o = orders(r).requireOrder(r, r.required("order_sn", "订单不存在"));
                if (!OrderState.UNCONFIRMED.equals(o.status)) throw new ShopError(422, "该订单无需短信验证");
                if (!mobile.equals(o.mobile)) throw new ShopError(422, "手机号码与订单不符");
            }
            r.state.area(SmsState.class).send(mobile, type);
            return ShopServer.Reply.of(null, "验证码已发送");
        });
        s.post("/orders/{order_sn}/cod-verify", r -> {
            Order o = orders(r).requireOrder(r, r.param("order_sn"));
            if (!OrderState.UNCONFIRMED.equals(o.status)) throw new ShopError(422, "该订单无需短信验证");
            if (!r.state.area(SmsState.class).check(o.mobile, "1", r.required("code", "请填写验证码"))) {
                throw new ShopError(422, "验证码错误");
            }
            o.status = OrderState.TO_SHIP;
            return ShopServer.Reply.of(null, "验证成功");
        });

        s.post("/orders/{order_sn}/comment", OrderRoutes::review);
        s.post("/common/upload-image", r -> {
            Request.Part file = r.parts.get("file");
            if (file == null || file.bytes.length == 0) throw new ShopError(422, "请选择图片");
            OrderState os = orders(r);
            String url = r.state.host + "/img/upload/" + (os.uploads.size() + 1) + ".jpg";
            os.uploads.put(url, file.bytes);
            return ShopServer.Reply.of(url, "上传成功");
        });
    }

    static OrderState orders(Request r) {
        return r.state.area(OrderState.class);
    }

    /** The user's order counts and member rank in GET /users. */
    private static void userInfo(Request r, User u, Map<String, Object> info) {
        OrderState os = orders(r);
        int[] counts = new int[OrderState.TAB_STATES.length];
        for (int tab = 0; tab < counts.length; tab++) counts[tab] = os.list(r, tab).size();
        info.put("order_info", map("wait_paying", counts[1], "wait_send", counts[2], "wait_collect", counts[3],
                "wait_comment", counts[4], "total", counts[0]));
        info.put("orders_count", counts[0]);
        OrderState.Rank rank = os.rank(u);
        info.put("rank_info", map("rank_name", u.rank_name, "next_rank_name", "见习版主", "discount", rank.discount,
                "shipping_fee", rank.shipping_fee, "max_points", "0"));
    }

    // ---- addresses ----

    private static Address address(Request r) {
        return orders(r).address(r);
    }

    private static Object saveAddress(Request r) {
        OrderState os = orders(r);
        String consignee = r.required("consignee", "收货人必须填写");
        String mobile = r.required("mobile", "手机号码必须填写");
        if (!mobile.matches("1\\d{10}")) throw new ShopError(422, "手机号码错误");
        OrderState.Region province = os.region(r.param("province"));
        OrderState.Region city = os.region(r.param("city"));
        String districtId = r.param("district");
        OrderState.Region district = os.region(districtId);
        boolean chain = province != null && province.parent == 1 && city != null && city.parent == province.id
                && (district != null ? district.parent == city.id : "0".equals(districtId) && !os.hasChildren(city.id));
        if (!chain) throw new ShopError(422, "请选择配送区域");
        String detail = r.required("address", "请填写收货地址");

        Address old = os.address(r);
        String id = r.param("address_id");
        if (id != null && (old == null || !id.equals(old.address_id))) throw new ShopError(404, "收货地址不存在");
        Address a = new Address();
        a.address_id = id != null ? id : os.newAddressId();
        a.consignee = consignee;
        a.mobile = mobile;
        a.province = String.valueOf(province.id);
        a.province_text = province.name;
        a.city = String.valueOf(city.id);
        a.city_text = city.name;
        a.district = district != null ? String.valueOf(district.id) : "0";
        a.district_text = district != null ? district.name : city.name;
        a.address = detail;
        os.setAddress(r, a);
        return ShopServer.Reply.of(a.address_id, "保存成功");
    }

    // ---- coupons ----

    /** What a coupon is checked against: the goods lines' amounts (app_price = line total) but the flash-sale ones. */
    static double couponAmount(String goodsJson) {
        if (goodsJson == null || goodsJson.isEmpty()) return 0;
        try {
            JsonArray goods = new JsonParser().parse(goodsJson).getAsJsonArray();
            double amount = 0;
            for (JsonElement e : goods) {
                JsonObject g = e.getAsJsonObject();
                boolean special = g.has("is_special") && g.get("is_special").getAsInt() == 1;
                if (!special && g.has("app_price")) amount += g.get("app_price").getAsDouble();
            }
            return amount;
        } catch (RuntimeException e) {
            throw new ShopError(422, "参数错误: goods");
        }
    }

    /** CouponsEntity; status 1: usable on these goods. */
    private static Map<String, Object> coupon(Coupon c, int status) {
        Map<String, Object> m = map("bonus_id", c.bonus_id, "type_money", c.type_money,
                "bonus_description", c.bonus_description, "start_date", c.start_date, "end_date", c.end_date,
                "is_expiring", 0, "landing_type", 0, "order_id", c.order_id, "status", status);
        if (status != 1) m.put("unavailable_desc", "未满" + fmt(c.min_goods_amount) + "元");
        return m;
    }

    // ---- making orders ----

    /** POST /orders: the order of the cart lines rec_ids, to the address, paid with pay_code, less the coupon bonus_id. */
    private static Object create(Request r) {
        OrderState os = orders(r);
        CartState cs = r.state.area(CartState.class);
        User u = r.user();
        List<CartState.Line> lines = new ArrayList<>();
        String recIds = r.param("rec_ids");
        if (recIds != null) {
            for (String id : recIds.split(",")) if (!id.trim().isEmpty()) lines.add(cs.requireLine(r, id));
        }
        if (lines.isEmpty()) throw new ShopError(422, "请选择商品");
        Address a = requireAddress(r, os);
        PayWay pay = requirePay(r, os);
        if (r.param("shipping_bonus_id") != null) throw new ShopError(422, "包邮券不可用");

        double goodsAmount = 0;
        double due = 0;
        double couponBase = 0;
        boolean freeShipping = false;
        int discount = u == null ? 100 : os.rank(u).discount;
        for (CartState.Line l : lines) {
            String why = cs.expiry(l);
            if (why != null) throw new ShopError(422, name(cs.json(r, l)) + why);
            double line = cs.unitPrice(r, l) * l.number;
            goodsAmount += line;
            boolean fullPrice = l.special_id != null || l.isPackage;
            due += fullPrice ? line : line * (1f * discount / 100);
            if (l.special_id == null) couponBase += line;
            freeShipping |= l.special_type == 6 || (!l.isPackage && r.state.goods(l.goods_id).is_free_shipping == 1);
        }
        Order o = build(r, os, u, a, pay, goodsAmount, due, couponBase, freeShipping);
        for (CartState.Line l : lines) {
            Map<String, Object> j = cs.json(r, l);
            OrderState.Line ol = new OrderState.Line();
            ol.goods_id = l.goods_id;
            ol.extension_code = l.isPackage ? "package_buy" : "";
            ol.goods_name = name(j);
            ol.goods_img = (String) j.get("goods_img");
            ol.goods_attr = (String) j.get("goods_spec_name");
            ol.app_price = cs.unitPrice(r, l);
            ol.goods_number = l.number;
            o.goods.add(ol);
            ShopState.Goods g = l.isPackage ? null : r.state.goods(l.goods_id);
            if (g != null) {
                g.goods_number -= l.number;
                g.sold_num += l.number;
            }
        }
        cs.remove(r, lines);
        feed(r, o);
        return ShopServer.Reply.of(answer(os, o, pay, o.order_amount), "下单成功");
    }

    /** POST /orders/deposit: one pre-sale goods, its deposit paid online, the rest on delivery. */
    private static Object createDeposit(Request r) {
        OrderState os = orders(r);
        User u = r.user();
        ShopState.Goods g = r.state.requireGoods(r.required("goods_id", "请选择商品"));
        Double deposit = os.deposits.get(g.goods_id);
        if (deposit == null) throw new ShopError(422, "该商品不支持订金购买");
        int number = r.intParam("goods_number", 1);
        if (number < 1) throw new ShopError(422, "购买数量不能小于1");
        if (number > g.goods_number) throw new ShopError(422, "库存不足");
        Address a = requireAddress(r, os);
        PayWay pay = requirePay(r, os);
        if ("cod".equals(pay.pay_code)) throw new ShopError(422, "订金订单不支持货到付款");

        // the goods page hands over the spec's attr_price, or the goods' app_price without a spec
        CartState cs = r.state.area(CartState.class);
        String attr = r.param("goods_attr_id");
        ShopState.Spec sp = attr == null || attr.isEmpty() || "0".equals(attr) ? null : cs.spec(g, attr);
        if (sp == null && !(attr == null || attr.isEmpty() || "0".equals(attr))) throw new ShopError(422, "请选择商品规格");
        double unit = CartState.num(sp != null ? sp.attr_price : g.app_price);
        double goodsAmount = unit * number;
        int discount = u == null ? 100 : os.rank(u).discount;
        Order o = build(r, os, u, a, pay, goodsAmount, goodsAmount * (1f * discount / 100), goodsAmount,
                r.intParam("special_type", 0) == 6);
        o.deposit = deposit;
        OrderState.Line ol = new OrderState.Line();
        ol.goods_id = g.goods_id;
        ol.goods_name = g.goods_name;
        ol.goods_img = g.img_url;
        ol.goods_attr = sp == null ? "" : sp.attr_value;
        ol.app_price = unit;
        ol.goods_number = number;
        o.goods.add(ol);
        g.goods_number -= number;
        g.sold_num += number;
        feed(r, o);
        return ShopServer.Reply.of(answer(os, o, pay, deposit), "下单成功");
    }

    private static Address requireAddress(Request r, OrderState os) {
        Address a = os.address(r);
        String id = r.param("address_id");
        if (id == null || id.isEmpty() || a == null || !id.equals(a.address_id)) throw new ShopError(422, "请填写收货地址");
        return a;
    }

    private static PayWay requirePay(Request r, OrderState os) {
        String code = r.param("pay_code");
        PayWay pay = code == null ? null : os.payWay(code);
        if (pay == null) throw new ShopError(422, "请选择支付方式");
        return pay;
    }

    /**
     * The order's money: the member-discounted goods (rounded half down, as the app does), less the
     * coupon, plus the shipping, less the pay method's discount; at least 0.01.
     */
    private static Order build(Request r, OrderState os, User u, Address a, PayWay pay, double goodsAmount,
                               double due, double couponBase, boolean freeShipping) {
        goodsAmount = OrderState.round(goodsAmount);
        due = new BigDecimal(due).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        Coupon coupon = null;
        String bonusId = r.param("bonus_id");
        if (bonusId != null && !bonusId.isEmpty()) {
            coupon = os.coupon(bonusId);
            if (u == null || coupon == null || !os.unusedCoupons(u).contains(coupon) || coupon.min_goods_amount > couponBase) {
                throw new ShopError(422, "该优惠券不可用");
            }
        }
        double shipping = os.shipping(u, pay, goodsAmount, freeShipping);
        double amount = due - (coupon == null ? 0 : coupon.type_money) + shipping - pay.discount;
        amount = OrderState.round(Math.max(0.01, amount));
        if ("cod".equals(pay.pay_code) && amount <= 50) throw new ShopError(422, "商品金额满50元，才能选择货到付款");

        Order o = os.newOrder(r);
        o.status = "cod".equals(pay.pay_code) ? OrderState.UNCONFIRMED : OrderState.UNPAID;
        o.pay_id = pay.pay_id;
        o.pay_code = pay.pay_code;
        o.consignee = a.consignee;
        o.mobile = a.mobile;
        o.address = a.province_text + " " + a.city_text + " " + a.district_text + " " + a.address;
        o.goods_amount = goodsAmount;
        o.user_discount_price = OrderState.round(goodsAmount - due);
        o.shipping_fee = shipping;
        o.payment_discount_price = pay.discount;
        o.order_amount = amount;
        if (coupon != null) {
            o.bonus = coupon.type_money;
            o.bonus_id = coupon.bonus_id;
            coupon.order_id = o.order_id;
        }
        return o;
    }

    /** OrderEntity: the chosen pay method first, the other online ones after it. */
    private static Map<String, Object> answer(OrderState os, Order o, PayWay pay, double toPay) {
        List<PayWay> others = new ArrayList<>();
        for (PayWay p : os.payWays) if (p != pay && !"cod".equals(p.pay_code)) others.add(p);
        return map("order_id", o.order_id, "order_sn", o.order_sn, "order_amount", toPay,
                "default_order_payment", Arrays.asList(pay), "other_order_payment", others);
    }

    private static void feed(Request r, Order o) {
        ShopState.OrderFeedItem f = new ShopState.OrderFeedItem();
        f.username = o.mobile.substring(0, 3) + "****" + o.mobile.substring(7);
        f.city_name = o.address.split(" ")[1];
        f.goods_id = o.goods.get(0).goods_id;
        f.goods_name = o.goods.get(0).goods_name;
        f.add_time = o.add_time;
        f.order_string = f.username + " 刚刚购买了 " + f.goods_name;
        r.state.order_feed.add(0, f);
    }

    private static String name(Map<String, Object> cartLine) {
        return (String) cartLine.get("goods_name");
    }

    // ---- reviews ----

    private static Object review(Request r) {
        Order o = orders(r).requireOrder(r, r.param("order_sn"));
        if (!OrderState.TO_REVIEW.equals(o.status)) throw new ShopError(422, "订单未完成，不能评价");
        String goodsId = r.required("goods_id", "请选择商品");
        OrderState.Line line = null;
        for (OrderState.Line l : o.goods) if (l.goods_id.equals(goodsId) && l.extension_code.isEmpty()) line = l;
        if (line == null) throw new ShopError(404, "订单中没有该商品");
        if (line.is_comment == 1) throw new ShopError(422, "该商品已评价");
        String content = r.required("content", "写写您对商品的感受吧!");
        int rank = r.intParam("rank", 5);
        if (rank < 1 || rank > 5) throw new ShopError(422, "参数错误: rank");
        User u = r.user();

        line.is_comment = 1;
        ShopState.Goods g = r.state.goods(goodsId);
        if (g != null) {
            ShopState.Comment c = new ShopState.Comment();
            c.user_name = o.mobile.substring(0, 3) + "****" + o.mobile.substring(7);
            c.avatar = u != null ? u.avatar : "";
            c.rank_name = u != null ? u.rank_name : "";
            c.region = o.address.split(" ")[0];
            c.user_comment = content;
            String images = r.param("images");
            if (images != null) {
                for (String img : images.split(",")) if (!img.trim().isEmpty()) c.comment_img_list.add(img.trim());
            }
            c.rank = rank;
            c.add_time = System.currentTimeMillis() / 1000;
            g.comments.add(0, c);
            g.comment_num++;
        }
        if (o.isComment() == 1) o.status = OrderState.DONE;
        return ShopServer.Reply.of(null, "评价成功");
    }

    // ---- answers ----

    private static List<Map<String, Object>> goods(Order o) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (OrderState.Line l : o.goods) {
            list.add(map("goods_id", l.goods_id, "extension_code", l.extension_code, "goods_name", l.goods_name,
                    "goods_img", l.goods_img, "goods_attr", l.goods_attr, "app_price", l.app_price,
                    "goods_number", l.goods_number, "is_comment", l.is_comment));
        }
        return list;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** OrderListEntity.Order. */
    private static Map<String, Object> listItem(Order o) {
        return map("order_id", o.order_id, "order_sn", o.order_sn, "add_time", time(o.add_time),
                "order_amount", fmt(o.order_amount), "order_status", o.status, "pay_id", o.pay_id,
                "is_comment", o.isComment(), "deposit", o.deposit, "invoice_no", o.invoice_no,
                "shipping_py", o.shipping_py, "shipping_name", o.shipping_name, "order_goods", goods(o));
    }

    /** OrderDetail. */
    private static Map<String, Object> detail(Order o) {
        double special = 0;
        for (OrderState.Line l : o.goods) if (!l.extension_code.isEmpty()) special += l.app_price * l.goods_number;
        Map<String, Object> info = map("order_id", o.order_id, "order_sn", o.order_sn, "add_time", time(o.add_time),
                "consignee", o.consignee, "order_tel", o.mobile, "order_address", o.address,
                "ordinary_goods_prices", OrderState.round(o.goods_amount - special), "specialty_goods_prices", special,
                "goods_amount", fmt(o.goods_amount), "payment_discount_price", o.payment_discount_price,
                "shipping_name", o.shipping_name, "shipping_fee_discount", "0", "shipping_fee", o.shipping_fee,
                "shipping_py", o.shipping_py, "invoice_no", o.invoice_no, "deposit", o.deposit, "bonus", o.bonus,
                "integral_money", 0, "user_discount_price", o.user_discount_price, "order_amount", o.order_amount,
                "order_status", o.status, "pay_id", o.pay_id, "is_comment", o.isComment());
        return map("order_info", info, "order_goods", goods(o));
    }

    static String fmt(double d) {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
