/*
 * Hosts two coupon lists as swipeable tabs. A FragmentPagerAdapter on the child fragment manager
 * creates the pages as they are needed, and TabLayout takes its labels from getPageTitle.
 */
package com.lordenor.qwapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;

/**
 * 我的优惠券 from the user centre: the usable coupons (with code exchange, UserCouponsFragment)
 * and the coupon history (CouponHistoryFragment) as two tabs.
 */
public class CouponFragment extends _BaseFragment {

    private static final String[] TITLES = {"可用优惠券", "历史优惠券"};

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_coupon_tabs;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_titleBar_title)).setText("我的优惠券");
        view.findViewById(R.id.tv_titleBar_back).setOnClickListener(v -> finish());

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Using the child fragment manager makes this fragment the parent of each page.
        // CouponHistoryFragment checks for that parent to hide its own title bar.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the history page. getCount returns 2, so
                // positions stay at 0 and 1.
                return position == 0 ? new UserCouponsFragment() : new CouponHistoryFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The index matches getItem, so label 0 sits over the usable coupons and label 1
                // over the history.
                return TITLES[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
