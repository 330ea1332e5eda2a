/*
 * Shows the coupon history in a ListView fed by a LoadData request and a ListViewHelper. The title
 * bar is hidden when the fragment is embedded and kept when it stands alone.
 */
package com.lordenor.qwapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.CouponAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CouponHistoryEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;

/**
 * 优惠券历史: the user's used and expired coupons, paged.
 */
public class CouponHistoryFragment extends _BaseFragment {

    private LoadData<CouponHistoryEntity> loadData;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_coupon_history;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View titleBar = view.findViewById(R.id.layout_title);
        if (getParentFragment() != null) {
            // Shown as a tab of CouponFragment, which has its own title bar.
            titleBar.setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_titleBar_title)).setText("历史优惠券");
            // Back finishes the host only in stand-alone mode. When embedded, the parent's own bar
            // provides navigation.
            view.findViewById(R.id.tv_titleBar_back).setOnClickListener(v -> finish());
        }

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new CouponAdapter(CouponAdapter.TYPE_HISTORY));
        loadData = new LoadData<>(LoadData.Api.优惠券历史, this);
        // The helper is attached before the first request is made by _refreshData.
        loadData._setOnLoadingListener(new ListViewHelper<>(listView, loadData));
        loadData._refreshData();
    }
}
