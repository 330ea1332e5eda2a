/*
 * Lists the payment methods that PayWayEntity.toPayWay maps ids and codes onto, with 其他 as the
 * fallback.
 */
package com.lordenor.qwapp.entity;

public enum PayWay {

    支付宝支付,
    银联支付,
    微信支付,
    货到付款,
    其他

}
