package com.lordenor.qwapp.entity;

import com.selsaza.core.interfaces.IPageData;

import java.util.List;

/**
 * One page of the user's used and expired coupons (优惠券历史).
 */
public class CouponHistoryEntity implements IPageData<CouponsEntity> {
    public int page_total;
    /**
     * Holds both used and expired coupons; a non-empty order_id other than "0" marks a used one.
     */
    public List<CouponsEntity> bonus_list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<CouponsEntity> getListData() {
        return bonus_list;
    }
}
