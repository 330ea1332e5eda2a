/*
 * Hosts the daily section: a ViewPager holding one DailyContentFragment per title in the
 * daily_top_menus array, linked to a TabLayout. Above it sits a banner showing an account name and
 * id read from preferences, which the user can copy to the clipboard or close. It also reports
 * page start and end to StatService, but only inside MainActivity. The isPageEnd flag keeps the
 * start and end calls paired across hide, show, resume and pause.
 */
package com.lordenor.qwapp.ui.community.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.widget.CustomToast;

/**
 * 每日一推 首页
 */
public class DailyHomeFragment extends _BaseFragment {

    @BindArray(R.array.daily_top_menus)
    public String[] TOP_TITLES;

    @BindView(R.id.tlayout_sliding)
    public TabLayout topTitleTabLayout;

    @BindView(R.id.vpager_daily)
    public ViewPager dailyPager;


    @BindView(R.id.tv_weinxin)
    public TextView weixinTv;

    @BindView(R.id.tv_title)
    public TextView weixinTitleTv;

    @BindView(R.id.rlayout_weinxin)
    public RelativeLayout weiChatLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initFragments();
    }

    private void initFragments() {
        FragmentManager fm = getChildFragmentManager();
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(fm);
        dailyPager.setAdapter(adapter);
        // Keeps up to three pages alive on each side of the current one, so with four or fewer
        // titles no page is destroyed when switching tabs.
        dailyPager.setOffscreenPageLimit(3);
        topTitleTabLayout.setupWithViewPager(dailyPager);

        // Both preference reads fall back to built-in defaults when the values are unset.
        String weixin = PreferenceManager.getString(PreferenceManager.PreKey.s微信小号,"sample_wx01");
        weixinTv.setText(weixin);
        String weixinname = PreferenceManager.getString(PreferenceManager.PreKey.s微信中文名,"小助手");
        weixinTitleTv.setText(weixinname+"：");
        // The banner is made visible each time the view is created, so closing it lasts only until
        // then.
        weiChatLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_close,R.id.rlayout_weinxin})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rlayout_weinxin:
                weiChatLayout.setVisibility(View.GONE);
                final ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the id text shown in the banner, not the preference value itself, after
                // the banner has been hidden.
                clipboardManager.setText(((TextView) weiChatLayout.findViewById(R.id.tv_weinxin)).getText());
                _showToastForBig(CustomToast.ToastStyle.Success, "复制成功，赶快打开微信\r\n添加我为好友吧！\r\n");
                break;
            case R.id.iv_close:
                weiChatLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Both the page count and the titles come from TOP_TITLES; the class is an inner class so it
     * can read that array.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a fresh fragment whose "extra_id" is its tab index, e.g. the third
            // tab gets 2; the pager calls this only when no fragment exists yet for that position.
            DailyContentFragment fragment = new DailyContentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("extra_id", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; for any position below getCount it
            // simply returns TOP_TITLES[position].
            return TOP_TITLES[position % TOP_TITLES.length];
        }

        @Override
        public int getCount() {
            return TOP_TITLES.length;
        }


    }


    /**
     * True while no page start is open; it starts as true so the first show or resume sends
     * onPageStart.
     */
    boolean isPageEnd = true;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(getActivity() instanceof MainActivity) {
            if (!hidden) {
                if (isPageEnd) {
                    StatService.onPageStart(getActivity(), getClass().getSimpleName());
                    isPageEnd = false;
                }
            } else {
                if (!isPageEnd) {
                    StatService.onPageEnd(getActivity(), getClass().getSimpleName());
                    isPageEnd = true;
                }
            }
        }
    }




    @Override
    public void onResume() {
        super.onResume();

        // Skipped while hidden, because onHiddenChanged sends the start when the fragment is shown
        // again.
        if(isPageEnd && !isHidden() && getActivity() instanceof MainActivity) {
            StatService.onPageStart(getActivity(), getClass().getSimpleName());
            isPageEnd = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes an open page visit; if hiding already sent the end, the flag is true and nothing
        // is sent twice.
        if(!isPageEnd && getActivity() instanceof MainActivity) {
            StatService.onPageEnd(getActivity(), getClass().getSimpleName());
            isPageEnd = true;
        }
    }
}
