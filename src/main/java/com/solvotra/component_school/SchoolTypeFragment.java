/*
 * Loads the list of course types, then builds a tab strip and a pager with one
 * SchoolTypeContentFragment per type. Each page fragment gets its type's id under "extra_Integer"
 * and loads its own content. A successful response rebuilds the pager only when the number of tabs
 * differs from the number of types returned. Both callbacks check getView() before they touch
 * views, so a response that arrives after the view is gone does nothing.
 */
package com.solvotra.component_school;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotra.component_school.api.SchoolService;
import com.solvotra.component_school.entity.SchoolTypeEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.widget.TitleBarView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchoolTypeFragment extends SchoolBaseFragment {
    SlidingTabLayout tabLayout;
    ViewPager contentVp;
    TitleBarView titleBarView;
    /**
     * Read from the arguments and used two ways: as the type value in the request and as the tab
     * position selected after the pager is built.
     */
    public int curIndex = 0;
    /**
     * Always 1 when sent, since getInitData resets it and nothing here advances it.
     */
    public int curPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_type;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab_indicator);
        contentVp = view.findViewById(R.id.vp_content);
        titleBarView = view.findViewById(R.id.titlebar);
        this.curIndex = getArguments().getInt("extra_Integer", 0);
        titleBarView.setTitle("热门推荐");
        getInitData();
    }

    public void getInitData() {
        curPage = 1;
        // Loading and error views cover only layout_content, which keeps the title bar visible.
        showLoading(getView().findViewById(R.id.layout_content));
        addSubscriber(RetrofitUtil.createApi(getContext(), SchoolService.class).getSchoolTypeData(curIndex, curPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResult<SchoolTypeEntity>>() {
                    @Override
                    public void onNext(HttpResult<SchoolTypeEntity> schoolTypeEntityHttpResult) {
                        super.onNext(schoolTypeEntityHttpResult);
                        // Returns early when the view has already been destroyed, because the code
                        // below uses views and getChildFragmentManager.
                        if (getView() == null) {
                            return;
                        }
                        hideLoading();
                        // Compares the tab count with type_list size. For example, a first load
                        // has 0 tabs against 5 types and builds the pager, while a retry that
                        // again returns 5 types skips it.
                        if (tabLayout.getTabCount() != schoolTypeEntityHttpResult.data.type_list.size()) {
                            contentVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                                @Override
                                public Fragment getItem(int i) {
                                    Fragment fragment = new SchoolTypeContentFragment();
                                    Bundle bundle = new Bundle();
                                    // Passes each type's id rather than its position, and
                                    // SchoolTypeContentFragment reads it as its curIndex.
                                    bundle.putInt("extra_Integer", schoolTypeEntityHttpResult.data.type_list.get(i).id);
                                    fragment.setArguments(bundle);
                                    return fragment;
                                }

                                @Override
                                public int getCount() {
                                    return schoolTypeEntityHttpResult.data.type_list.size();
                                }

                                @Override
                                public CharSequence getPageTitle(int position) {
                                    return schoolTypeEntityHttpResult.data.type_list.get(position).name;

                                }
                            });
                            tabLayout.setVisibility(View.VISIBLE);
                            tabLayout.setViewPager(contentVp);
                            // Selects the tab at position curIndex, after setViewPager has created
                            // the tabs.
                            tabLayout.setCurrentTab(curIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the retry view only while the view exists, and the retry reruns
                        // the whole type request.
                        if (getView() != null) {
                            hideLoading();
                            showNetWorkError(getView().findViewById(R.id.layout_content), v -> {
                                getInitData();
                            });
                        }
                    }
                }));
    }
}
