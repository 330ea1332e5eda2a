/*
 * Groups coupons into three separately delivered lists of CouponsEntity: bonus_list,
 * invalid_bonus_list and free_shipping_bonus_list.
 */
package com.lordenor.qwapp.entity;

import java.util.List;

public class MyCouponsEntity {

    public List<CouponsEntity> bonus_list;
    public List<CouponsEntity> invalid_bonus_list;
    public List<CouponsEntity> free_shipping_bonus_list;

}
