/*
 * Collects a payment order response in which each channel has its own field: a structured WeChat
 * pay parameter set, a WftPay token pair, and plain strings for Alipay and union payment. It also
 * carries pay_id and an optional after-settlement advert, of which only the advert class is
 * Serializable.
 */
package com.lordenor.qwapp.entity;

import java.io.Serializable;

public class WeiXinPayEntity {

    public PayString wxpay_string;
    public WftPay wftpay_string;
    public String alipay_string;
    public String pay_id;
    public String union_string;
    public AfterSettlementAd after_settlement_ad;
    public static class PayString {

        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
        public String wxpackage;
    }

    public static class AfterSettlementAd implements Serializable{

        public String order_id;
        public int type;
        public String img_url;
        public String link_url;
    }


    public static class WftPay{
        public String token_id;
        public String app_id;

    }


}
