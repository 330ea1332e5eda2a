package com.lordenor.qwapp.entity;

import java.io.Serializable;

/**
 * How many coupons an order can use, and the one chosen (the best one from the server).
 */
public class CouponCountEntity implements Serializable {

    public int count;
    /**
     * CouponsEntity is Serializable too, so the whole answer can travel in an Intent or Bundle.
     */
    public CouponsEntity coupon;
}
