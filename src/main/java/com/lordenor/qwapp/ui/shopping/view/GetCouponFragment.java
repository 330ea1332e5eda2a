/*
 * Shows two coupon lists, those the user can still claim and those already claimed, both read from
 * a BonusInfo passed in the fragment arguments. Tapping one coupon's button or the "get all"
 * button sends type ids through GetCouponPresenter and queues the matching Bonus objects in
 * bonusLst. When the presenter reports success, the queued coupons move from the claimable list to
 * the claimed list, both sections are redrawn, and a new BonusInfo is posted on the default
 * EventBus. On error the queue is trimmed instead, by an amount that depends on claimingAll.
 */
package com.lordenor.qwapp.ui.shopping.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.ui.shopping.presenter.GetCouponPresenter;
import com.lordenor.qwapp.widget.AdaptiveListView;
import com.lordenor.qwapp.widget.CustomToast;
import com.selsaza.core.adapter.Lib_BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 领取优惠券
 */

public class GetCouponFragment extends _BaseFragment implements GetCouponView {

    @BindView(R.id.tv_get_coupon_count)
    TextView getCouponCountTv;
    @BindView(R.id.tv_usable_coupon_count)
    TextView usableCouponCountTv;
    @BindView(com.solvotra.chunxiao.R.id.llayout_coupon)
    View getCouponLayout;
    @BindView(R.id.lst_get_coupon)
    AdaptiveListView getCouponLstView;
    @BindView(R.id.llayout_usable_coupon)
    View usableCouponLayout;
    @BindView(R.id.lst_usable_coupon)
    AdaptiveListView usableCouponLstView;
    private GetCouponPresenter presenter = new GetCouponPresenter();
    /**
     * Coupons whose claim request is pending; getCouponSuccess moves them between lists and
     * getCouponError drops them.
     */
    private List<GoodsDetailEntity.Bonus> bonusLst = new ArrayList<>();
    /**
     * True only between a claim-all click and its reply; decides whether an error discards the
     * whole queue or one entry.
     */
    private boolean claimingAll = false;
    /**
     * Built once, on the first non-empty initCanReceive call; getCouponSuccess edits the list from
     * _getListsData and redraws.
     */
    private _BaseAdapter<GoodsDetailEntity.Bonus> canReceiveBonusAdapter;
    /**
     * Replaced on every initUsableCoupon call.
     */
    private _BaseAdapter<GoodsDetailEntity.Bonus> notReceiveBonusAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_coupon, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before any claim can be sent; onDestroyView detaches it.
        presenter.attachView(this);
        // The arguments must hold a BonusInfo under "extra_Serializable"; its can_receive list
        // fills the top section and already_receive the bottom one.
        GoodsDetailEntity.BonusInfo bonusInfo = (GoodsDetailEntity.BonusInfo) getArguments().getSerializable("extra_Serializable");
        //领取优惠券
        initCanReceive(bonusInfo.can_receive);
        // 已领取可用优惠券
        initUsableCoupon(bonusInfo.already_receive);
    }

    /**
     * With at least one coupon, shows the section and its count; otherwise hides it together with
     * the "get all" button. Later calls after the adapter exists only update visibility and count,
     * leaving row redraws to notifyDataSetChanged.
     */
    private void initCanReceive(List<GoodsDetailEntity.Bonus> can_receive) {
        if (can_receive != null && can_receive.size() >= 1) {
            getCouponLayout.setVisibility(View.VISIBLE);
            getCouponCountTv.setText(String.format(getString(R.string.goods_get_coupon_count), can_receive.size()));
            if (canReceiveBonusAdapter == null) {
                getCouponLstView.setAdapter(canReceiveBonusAdapter = new _BaseAdapter<GoodsDetailEntity.Bonus>(getActivity(), can_receive) {
                    @Override
                    public View getView(LayoutInflater layoutInflater, final GoodsDetailEntity.Bonus bonus, int i, View view, ViewGroup viewGroup) {
                        Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(view, viewGroup, R.layout.item_shopping_able_coupon);
                        viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon).setEnabled(true);
                        ((TextView)viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon)).setTextColor(getResources().getColor(R.color.red_quwang));
                        viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bonus is queued as the request goes out, so the success or
                                // error reply can find it.
                                presenter.getCoupon(getContext(), bonus.type_id);
                                bonusLst.add(bonus);
                            }
                        });
                        viewHolder.getView(R.id.checkbox_select).setVisibility(View.GONE);
                        viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon).setVisibility(View.VISIBLE);
                        viewHolder.setText(com.solvotra.baselib.R.id.tv_price, "¥" + bonus.type_money);
                        if (!TextUtils.isEmpty(bonus.bonus_description)) {
                            // For "A, B" the trimmed "B" goes to tv_message and "A" to tv_desc;
                            // any third part is ignored, and text without a comma goes whole to
                            // tv_message.
                            String[] st = bonus.bonus_description.split(",");
                            if (st.length >= 2) {
                                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_message, st[1].trim());
                                viewHolder.setText(R.id.tv_desc, st[0]);
                            } else {
                                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_message, bonus.bonus_description);
                            }
                        }
                        // A non-empty due_days wins; otherwise start and end dates are formatted
                        // through coupon_use_during.
                        if (!TextUtils.isEmpty(bonus.due_days)) {
                            viewHolder.setText(R.id.tv_date, bonus.due_days);
                        } else {
                            viewHolder.setText(R.id.tv_date, String.format(getString(R.string.coupon_use_during), _toDateString(bonus.use_start_date), _toDateString(bonus.use_end_date)));
                        }

                        return viewHolder.rootView;
                    }
                });
            }
        } else {
            getCouponLayout.setVisibility(View.GONE);
            getView().findViewById(R.id.tv_get_all).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the claimed section's count and visibility, then always installs a new adapter, so a
     * null list yields an empty list.
     */
    private void initUsableCoupon(List<GoodsDetailEntity.Bonus> not_receive) {
        if (not_receive != null && not_receive.size() >= 1) {
            usableCouponCountTv.setText(String.format(getString(R.string.goods_usable_coupon_count), not_receive.size()));
            usableCouponLayout.setVisibility(View.VISIBLE);

        } else {
            usableCouponLayout.setVisibility(View.GONE);
        }
        // The adapter gets its own copy, so later changes to the caller's list do not reach it.
        ArrayList<GoodsDetailEntity.Bonus> data = new ArrayList<>();
        if (not_receive != null) {
            data.addAll(not_receive);
        }
        usableCouponLstView.setAdapter(notReceiveBonusAdapter = new _BaseAdapter<GoodsDetailEntity.Bonus>(getActivity(), data) {
            @Override
            public View getView(LayoutInflater layoutInflater, GoodsDetailEntity.Bonus s, int i, View view, ViewGroup viewGroup) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(view, viewGroup, R.layout.item_shopping_able_coupon);
                viewHolder.getView(R.id.checkbox_select).setVisibility(View.GONE);
                // Claimed rows show a disabled grey label with fixed text in place of the claim
                // action.
                viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon).setEnabled(false);
                ((TextView)viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon)).setTextColor(getResources().getColor(R.color.c_99));
                viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon).setVisibility(View.VISIBLE);
                _toTextView(viewHolder.getView(com.solvotra.chunxiao.R.id.tv_get_coupon)).setText("已领取");
                _toTextView(viewHolder.getView(com.solvotra.baselib.R.id.tv_price)).setText("¥" + s.type_money);
                if (!TextUtils.isEmpty(s.bonus_description)) {
                    String[] st = s.bonus_description.split(",");
                    if (st.length >= 2) {
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_message, st[1].trim());
                        viewHolder.setText(R.id.tv_desc, st[0]);
                    } else {
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_message, s.bonus_description);
                    }

                }
                if (!TextUtils.isEmpty(s.due_days)) {
                    viewHolder.setText(R.id.tv_date, s.due_days);
                } else {
                    viewHolder.setText(R.id.tv_date, String.format(getString(R.string.coupon_use_during), _toDateString(s.use_start_date), _toDateString(s.use_end_date)));
                }
                return viewHolder.rootView;
            }
        });
    }

    /**
     * Order matters: queued coupons leave the claimable list before initCanReceive reads its size,
     * and join the claimed list before initUsableCoupon copies it. Example: three claimable and
     * one claimed, claim-all succeeds, the top section hides and the bottom shows four.
     */
    @Override
    public void getCouponSuccess(String msg) {
        //移除领取过的优惠券
        for (int i = 0; i < bonusLst.size(); i++) {
            canReceiveBonusAdapter._getListsData().remove(bonusLst.get(i));
        }
        initCanReceive(canReceiveBonusAdapter._getListsData());
        canReceiveBonusAdapter.notifyDataSetChanged();
        notReceiveBonusAdapter._getListsData().addAll(bonusLst);
        initUsableCoupon(notReceiveBonusAdapter._getListsData());
        bonusLst.clear();
        claimingAll = false;
        //通过 eventbus 发送优惠券信息
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("bonus_info", bundle);
        // Subscribers to BonusInfo on the default EventBus receive both updated lists.
        GoodsDetailEntity.BonusInfo bonusInfo = new GoodsDetailEntity.BonusInfo();
        bonusInfo.can_receive = canReceiveBonusAdapter._getListsData();
        bonusInfo.already_receive = notReceiveBonusAdapter._getListsData();
        EventBus.getDefault().post(bonusInfo);
        _showToastForBig(CustomToast.ToastStyle.Success, msg);
    }

    @Override
    public void getCouponError(String errMsg) {
        // A failed claim-all drops the whole queue; otherwise only the most recently queued coupon.
        if (claimingAll) {
            bonusLst.clear();
            claimingAll = false;
        } else {
            // Example: after taps on coupons A then B, one error removes B and leaves A queued.
            bonusLst.remove(bonusLst.size() - 1);
        }
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg);
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the attachView call in onViewCreated.
        presenter.detachView();
    }


    @OnClick(R.id.tv_get_all)
    public void onClick() {
        // Joins every claimable type id with a trailing comma, e.g. ids 12 and 15 give "12,15,",
        // sent as one request. Nothing happens while the adapter is null, as when the fragment
        // opened with no claimable coupons.
        StringBuffer buffer = new StringBuffer();
        if (canReceiveBonusAdapter != null) {
            StatService.onEvent(getContext(), "getCouponAll", "优惠券-一键领取");
            for (int i = 0; i < canReceiveBonusAdapter.getCount(); i++) {
                buffer.append(canReceiveBonusAdapter.getItem(i).type_id).append(",");
            }
            // Clearing first replaces any single claims still queued with the full list.
            bonusLst.clear();
            bonusLst.addAll(canReceiveBonusAdapter._getListsData());
            claimingAll = true;
            presenter.getCoupon(getContext(), buffer.toString());
        }
    }
}
