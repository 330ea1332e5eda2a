package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.OrderState.Order;

import java.util.Map;

import static com.lordenor.qwapp.shopstub.GoodsRoutes.map;

/**
 * The payment strings of an unpaid order (WeiXinPayEntity): Alipay's order string, WeChat's own
 * pay request when the data gives the WeChat pay method an app at WeChat (else the SwiftPass token),
 * UnionPay's tn; each with the data's ad for after the payment. Nothing here marks an order paid:
 * that would be the payment provider's notice, and no provider can pay here.
 */
public class PayRoutes implements ShopRoutes {

    @Override
    public void register(ShopServer s) {
        s.get("/orders/{order_sn}/alipay", r -> {
            Order o = payable(r);
            // Fixed sign, where Alipay expects an RSA signature of the other parameters made with
            // the merchant's key.
            return withAd(r, o, "pay_id", "4", "alipay_string", "partner=\"2088000000000000\"&seller_id=\"pay@example.com\""
                    + "&out_trade_no=\"" + o.order_sn + "\"&subject=\"订单" + o.order_sn + "\"&body=\"" + o.goods.get(0).goods_name
                    + "\"&total_fee=\"" + OrderRoutes.fmt(toPay(o)) + "\"&notify_url=\"" + r.state.host + "/notify/alipay\""
                    + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\""
                    + "&sign=\"c3RhbmQtaW4%3D\"&sign_type=\"RSA\"");
        });
        s.get("/orders/{order_sn}/wxpay", r -> {
            Order o = payable(r);
            long cents = Math.round(toPay(o) * 100);
            OrderState.WeChatApp app = OrderRoutes.orders(r).wechatApps.get("wxpay");
            if (app == null) {
                Map<String, Object> wft = map("token_id", "wft" + o.order_sn + cents, "app_id", "wx0000000000000000");
                return withAd(r, o, "pay_id", "12", "wftpay_string", wft);
            }
            // the prepay order WeChat would give for the order's amount, and the shop's signature of the request
            String prepay = "wx" + o.order_sn + cents, nonce = Integer.toHexString(o.order_sn.hashCode());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // WeChat's sign hashes the sorted key=value pairs with the merchant key; this one
            // joins the bare values.
            Map<String, Object> wx = map("appid", app.appid, "partnerid", app.partnerid, "prepayid", prepay,
                    "noncestr", nonce, "timestamp", time, "wxpackage", "Sign=WXPay",
                    "sign", Request.md5(app.appid + app.partnerid + prepay + nonce + time + "Sign=WXPay"));
            return withAd(r, o, "pay_id", "12", "wxpay_string", wx);
        });
        s.get("/orders/{order_sn}/unionpay", r -> {
            Order o = payable(r);
            return withAd(r, o, "pay_id", "11", "union_string", "20" + o.order_sn + String.format("%08d", Math.round(toPay(o) * 100)));
        });
    }

    /** The pay string kv, with the data's after_settlement_ad for the order. */
    private static Map<String, Object> withAd(Request r, Order o, Object... kv) {
        OrderState.Ad ad = OrderRoutes.orders(r).ad;
        Map<String, Object> m = map(kv);
        if (ad != null) m.put("after_settlement_ad", map("order_id", o.order_id, "type", ad.type, "img_url", ad.img_url, "link_url", ad.link_url));
        return m;
    }

    /** The owner's order while it waits for payment; otherwise the reason it can't be paid. */
    private static Order payable(Request r) {
        Order o = OrderRoutes.orders(r).requireOrder(r, r.param("order_sn"));
        if (OrderState.CANCELLED.equals(o.status)) throw new ShopError(422, "订单已取消，不能支付");
        if (!OrderState.UNPAID.equals(o.status)) throw new ShopError(422, "该订单无需支付");
        return o;
    }

    /** What is paid online: the deposit of a pre-sale order, else the whole amount. */
    private static double toPay(Order o) {
        return o.deposit > 0 ? o.deposit : o.order_amount;
    }
}
