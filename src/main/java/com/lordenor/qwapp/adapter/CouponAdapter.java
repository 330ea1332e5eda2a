/*
 * Renders coupons in one of four modes chosen at construction: the user's list, usable for an
 * order, not usable for an order, and history. Every row shows the amount, a description split
 * into message and detail, and a validity range. The mode then decides badges, background and
 * click behaviour. In order-use mode the adapter also tracks the selected coupon, which the caller
 * reads through getSelItem after the picker activity finishes.
 */
package com.lordenor.qwapp.adapter;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.CouponsEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.selsaza.core.adapter.Lib_BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 优惠券列表
 */
public class CouponAdapter extends _BaseAdapter<CouponsEntity> {

    public static final int TYPE_USER_CENTER = 1;
    public static final int TYPE_ORDER_USE = 2;
    public static final int TYPE_ORDER_NO_USE = 3;
    public static final int TYPE_HISTORY = 4;//历史记录
    /**
     * Lets lint check that only these four constants reach the constructors.
     */
    @IntDef({TYPE_USER_CENTER, TYPE_ORDER_USE, TYPE_ORDER_NO_USE, TYPE_HISTORY})
    public @interface Type { }

    /**
     * Set when the row whose bonus_id matches id is bound, or when a row is tapped in order-use
     * mode; null otherwise.
     */
    private CouponsEntity selCoupon = null;

    private int type = TYPE_USER_CENTER;

    /**
     * bonus_id of the coupon already chosen for the order, used to pre-check its row.
     */
    private String id;

    public CouponAdapter(@Type int type) {
        this.type = type;
    }

    public CouponAdapter(@Type int type, String id) {
        this.type = type;
        this.id = id;
    }

    public CouponsEntity getSelItem() {
        return selCoupon;
    }

    @Override
    public View getView(LayoutInflater inflater, final CouponsEntity coupon, int position, View convertView, ViewGroup parent) {

        Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_shopping_able_coupon);

        // The cast to int drops any fraction, so 12.5 shows as ¥12.
        viewHolder.setText(R.id.tv_price, "¥" + (int) coupon.type_money);
        if (!TextUtils.isEmpty(coupon.bonus_description)) {
            // For "A, B" the trimmed second part "B" becomes the message and "A" the detail. Any
            // parts after the second are dropped, and text without a comma becomes the whole
            // message.
            String[] st = coupon.bonus_description.split(",");
            if (st.length >= 2) {
                viewHolder.setText(R.id.tv_message, st[1].trim());
                viewHolder.setText(R.id.tv_desc, st[0]);
            } else {
                viewHolder.setText(R.id.tv_message, coupon.bonus_description);
                viewHolder.setText(R.id.tv_desc, "");
            }
        } else {
            viewHolder.setText(R.id.tv_message, "");
            viewHolder.setText(R.id.tv_desc, "");
        }
        viewHolder.setText(R.id.tv_date, _toDateString(coupon.start_date) + " - " +
                _toDateString(coupon.end_date));

        switch (type) {
            case TYPE_USER_CENTER:
                // The use button appears only with a nonzero landing_type and a link. Types 1 and
                // 2 map to gotoActivity targets 4 and 6; other types do nothing on tap.
                if (coupon.landing_type != 0 && !TextUtils.isEmpty(coupon.landing_link)) {
                    viewHolder.setText(R.id.tv_get_coupon, "立即使用");
                    viewHolder.getView(R.id.tv_get_coupon).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_get_coupon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (coupon.landing_type) {
                                case 1:
                                    HomeEntity.gotoActivity(4, coupon.landing_link, v.getContext());
                                    break;
                                case 2:
                                    HomeEntity.gotoActivity(6, coupon.landing_link, v.getContext());
                                    break;
                            }
                        }
                    });
                } else {
                    viewHolder.getView(R.id.tv_get_coupon).setVisibility(View.GONE);
                }
                if (coupon.is_expiring == 1) {
                    viewHolder.getView(R.id.iv_expire).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.iv_expire).setVisibility(View.GONE);
                }

                viewHolder.getView(R.id.tv_price).setBackgroundResource(R.drawable.iv_coupon_bg);
                break;
            case TYPE_ORDER_USE:
                viewHolder.getView(R.id.checkbox_select).setVisibility(View.VISIBLE);
                if (coupon.is_expiring == 1) {
                    viewHolder.getView(R.id.iv_expire).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.iv_expire).setVisibility(View.GONE);
                }

                viewHolder.getView(R.id.tv_price).setBackgroundResource(R.drawable.iv_coupon_bg);
                // Since rows bind only when shown, the preselected coupon is recorded only once
                // its row has been drawn.
                if (coupon.bonus_id != null && coupon.bonus_id.equals(id)) {
                    selCoupon = coupon;
                    viewHolder.setCheck(R.id.checkbox_select, true);
                } else {

                    viewHolder.setCheck(R.id.checkbox_select, false);
                }
                // Free-shipping coupons are deducted on their own, so tapping one only shows a
                // toast.
                if(coupon.isBaoYouQuan){
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(v.getContext(), "包邮券自行抵扣,无需选择", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    // Tapping records the coupon and finishes the host, which requires the row's
                    // context to be an Activity.
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selCoupon = coupon;
                            ((Activity) v.getContext()).finish();
                        }
                    });
                }
                break;
            case TYPE_HISTORY://历史记录
                viewHolder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                // A positive order_id marks the coupon as used, otherwise as expired; order_id
                // must be numeric or parseLong throws.
                if (!TextUtils.isEmpty(coupon.order_id) && Long.parseLong(coupon.order_id) > 0) {
                    ((ImageView) viewHolder.getView(R.id.iv_status)).setImageResource(R.drawable.iv_expire_use);
                } else {
                    ((ImageView) viewHolder.getView(R.id.iv_status)).setImageResource(R.drawable.iv_expire_ed);
                }
                viewHolder.getView(R.id.tv_price).setBackgroundResource(R.drawable.iv_coupon_un_bg);
                break;
            case TYPE_ORDER_NO_USE:
                viewHolder.getView(R.id.tv_price).setBackgroundResource(R.drawable.iv_coupon_un_bg);
                if(TextUtils.isEmpty(coupon.unavailable_desc)){
                    viewHolder.getView(R.id.layout_unavailable).setVisibility(View.GONE);
                }else{
                    viewHolder.getView(R.id.layout_unavailable).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_unavailable_desc,coupon.unavailable_desc);
                }
                viewHolder.setCheck(R.id.checkbox_select, false);
                break;
        }
        return viewHolder.rootView;
    }

    /**
     * Appending "000" turns a seconds timestamp into milliseconds, so "1500000000" becomes
     * 1500000000000, formatted as yyyy.MM.dd in the device's default time zone.
     */
    public String _toDateString(String timestamp) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(timestamp + "000")));
    }
}
