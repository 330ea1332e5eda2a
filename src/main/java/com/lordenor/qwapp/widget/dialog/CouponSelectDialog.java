/*
 * Bottom-sheet list of coupons where the user taps one and confirms, and subclasses receive the
 * outcome through onSelect and onCancel. setData loads bonus_list into the adapter and preselects
 * a coupon. Taps store both the row position and the coupon, and rows highlight by comparing
 * bonus_id with currentCoupon.
 */
package com.lordenor.qwapp.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.CouponsEntity;
import com.lordenor.qwapp.entity.MyCouponsEntity;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.app.Lib_BaseDialog;

public abstract class CouponSelectDialog extends Lib_BaseDialog {


  @BindView(R.id.listView)
  ListView mListView;

  _BaseAdapter<CouponsEntity> adapter;

    /**
     * Position of the row tapped since the last setData or cancel, or -1 if none; submit reports a
     * choice only when this is set.
     */
    int current = -1;
    /**
     * Drives the highlight; it can come from setData without any tap, so it may be set while
     * current is -1.
     */
    CouponsEntity currentCoupon;

  public CouponSelectDialog(@NonNull Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_coupon_select);
    _setGravity(Gravity.BOTTOM);
    _setBackgroundColor(Color.WHITE);
    _setWindowAnimations(R.style.bottom_dialog_anim);
    ButterKnife.bind(this);
    mListView.setAdapter(adapter = new _BaseAdapter<CouponsEntity>() {
      @Override
      public View getView(LayoutInflater inflater, final CouponsEntity bean, final int position, View convertView, ViewGroup parent) {
        final Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_coupon);
        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, bean.bonus_description);
        viewHolder.setText(com.solvotra.baselib.R.id.tv_price, "¥" +  bean.type_money);
        if(currentCoupon == null){
            viewHolder.getView(com.solvotra.chunxiao.R.id.tv_name).setSelected(false);
        }else{
            // The match is by bonus_id, so a coupon object passed in from elsewhere still marks
            // its row.
            if(bean.bonus_id.equals(currentCoupon.bonus_id)){
                viewHolder.getView(com.solvotra.chunxiao.R.id.tv_name).setSelected(true);
            }else{
                viewHolder.getView(com.solvotra.chunxiao.R.id.tv_name).setSelected(false);
            }
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            current = position;
              currentCoupon = bean;
            viewHolder.getView(com.solvotra.chunxiao.R.id.tv_name).setSelected(true);
            // Redrawing the list clears the previous highlight, since every row recomputes its
            // state from currentCoupon.
            notifyDataSetChanged();
          }
        });
        return viewHolder.rootView;
      }
    });
  }

  public void setData(MyCouponsEntity bean, CouponsEntity coupon) {
    // Resets the tapped position but keeps the given coupon highlighted, so confirming right away
    // just dismisses without calling onSelect.
    current = -1;
    currentCoupon = coupon;
    adapter._setItemToUpdate(bean.bonus_list);
  }

  @OnClick({R.id.tv_submit, R.id.iv_close, R.id.tv_cancel})
  public void onClick(View v) {
    switch (v.getId()) {
      // Cancel clears both selection fields before calling onCancel, while close only dismisses
      // and keeps them.
      case R.id.tv_cancel:
        current = -1;
          currentCoupon = null;
        onCancel();
        dismiss();
        break;
        case R.id.tv_submit:
          if(current == -1){//关闭
              dismiss();
          }else{//选择
              onSelect(adapter.getItem(current));
              dismiss();
          }
            break;
        case R.id.iv_close:
            dismiss();
            break;
    }
  }

    public abstract void onSelect(CouponsEntity coupon);
    public abstract void onCancel();
}
