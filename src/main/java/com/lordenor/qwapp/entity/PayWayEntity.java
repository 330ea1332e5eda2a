/*
 * Carries one payment option and turns payment identifiers into PayWay. The three toPayWay
 * overloads take a numeric pay_id, a pay_code string, or a whole entity, and the entity is
 * resolved by its pay_id alone.
 */
package com.lordenor.qwapp.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class PayWayEntity implements Serializable {

    public int pay_id;
    public String pay_name;
    public String pay_code;
    public int app_shipping_fee;
    public double discount;
    public String discount_msg;

    /**
     * Maps 4, 12, 11 and 3 to 支付宝支付, 微信支付, 银联支付 and 货到付款. Any other value, including zero and
     * negatives, gives 其他; for example, 7 returns 其他.
     */
    public static PayWay toPayWay(int payId) {
        if (payId > 0) {
            switch (payId) {
                case 4:
                    return PayWay.支付宝支付;
                case 12:
                    return PayWay.微信支付;
                case 11:
                    return PayWay.银联支付;
                case 3:
                    return PayWay.货到付款;
                default:
                    return PayWay.其他;

            }
        }

        return PayWay.其他;
    }

    /**
     * Exact, case-sensitive match on alipay, wxpay, gateway or cod. Null, empty or any other text,
     * such as Alipay, gives 其他.
     */
    public static PayWay toPayWay(String payCode) {
        if (!TextUtils.isEmpty(payCode)) {
            switch (payCode) {
                case "alipay":
                    return PayWay.支付宝支付;
                case "wxpay":
                    return PayWay.微信支付;
                case "gateway":
                    return PayWay.银联支付;
                case "cod":
                    return PayWay.货到付款;
                default:
                    return PayWay.其他;

            }
        }

        return PayWay.其他;
    }

    /**
     * Ignores pay_code, so an entity with a known pay_code but an unmapped pay_id yields 其他; en
     * must not be null.
     */
    public static PayWay toPayWay(PayWayEntity en) {
        return toPayWay(en.pay_id);
    }

}
