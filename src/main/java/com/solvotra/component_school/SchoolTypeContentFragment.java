/*
 * Shows the courses of one type, taken from the fragment's arguments, as a paged list, with an
 * optional banner header built from the response's top ads. getInitData resets to page 1, clears
 * the list and header, and rebuilds both from the response. onLoadMore requests the next page and
 * appends only its courses. Both paths call getSchoolTypeData with the same curIndex and share
 * curPage, which a failed load-more rolls back. The banner and indicator fields are set when the
 * header view is created and used when it is bound.
 */
package com.solvotra.component_school;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvotra.component_school.api.SchoolService;
import com.solvotra.component_school.entity.SchoolEntity;
import com.solvotra.component_school.entity.SchoolTypeEntity;
import com.solvotra.component_school.holder.SchoolCourseViewHolder;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.widget.CircleBarView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.TopViewPager;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;
import com.selsaza.core.adapter.Lib_BasePagerAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchoolTypeContentFragment extends SchoolBaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener {
    RecyclerArrayAdapter<SchoolEntity.Course> adapter;
    EasyRecyclerView recyclerView;
    /**
     * Type value sent with every request. It is read from the "extra_Integer" argument, which
     * SchoolTypeFragment fills with a type id.
     */
    public int curIndex = 0;
    public int curPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_type_content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler);
        // getArguments() must be non-null here. When the key is absent, the value falls back to 0.
        this.curIndex = getArguments().getInt("extra_Integer", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerArrayAdapter<SchoolEntity.Course>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SchoolCourseViewHolder(parent);
            }
        };
        // The error footer's click calls resumeMore, after onLoadMore has paused the adapter on
        // failure.
        adapter.setMore(R.layout.sample_common_footer_loading, this);
        adapter.setNoMore(R.layout.sample_common_footer_end);
        adapter.setError(R.layout.sample_common_footer_error).setOnClickListener(v -> {
            adapter.resumeMore();
        });
        recyclerView.setAdapter(adapter);
        getInitData();
    }

    /**
     * These are assigned in the header's onCreateView and then read in its onBindView, so binding
     * relies on creation having run first.
     */
    TopViewPager banner;
    CircleBarView circleBarView;

    /**
     * Requests are subscribed on the IO scheduler and observed on the Android main thread, so the
     * callbacks can touch views.
     */
    public void getInitData() {
        // A reload always restarts at page 1, whatever page load-more had reached.
        curPage = 1;
        showLoading(recyclerView);
        addSubscriber(RetrofitUtil.createApi(getContext(), SchoolService.class).getSchoolTypeData(curIndex, curPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResult<SchoolTypeEntity>>() {
                    @Override
                    public void onNext(HttpResult<SchoolTypeEntity> schoolTypeEntityHttpResult) {
                        super.onNext(schoolTypeEntityHttpResult);
                        hideLoading();
                        // Clearing items and headers before adding stops a reload or a retry from
                        // stacking duplicate courses or banners.
                        adapter.clear();
                        adapter.removeAllHeader();
                        // The header is added only when top_ads is non-null and non-empty.
                        // Otherwise the list shows courses alone.
                        if (schoolTypeEntityHttpResult.data.top_ads != null && schoolTypeEntityHttpResult.data.top_ads.size() > 0) {
                            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                                @Override
                                public View onCreateView(ViewGroup parent) {
                                    View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_school_type_header, parent, false);
                                    banner = headerView.findViewById(R.id.banner);
                                    circleBarView = headerView.findViewById(R.id.banner_indicator);
                                    return headerView;
                                }

                                @Override
                                public void onBindView(View headerView) {
                                    // Each bind installs a fresh pager adapter over this
                                    // response's top_ads list.
                                    banner.setAdapter(new Lib_BasePagerAdapter<SchoolEntity.Ad>(schoolTypeEntityHttpResult.data.top_ads) {
                                        @Override
                                        public View getView(LayoutInflater layoutInflater, int i, SchoolEntity.Ad ad, View view, ViewGroup viewGroup) {
                                            // Reuses the recycled page view when there is one, and
                                            // inflates item_school_banner only when the view is
                                            // null.
                                            SimpleImageView iv = (SimpleImageView) (view == null ? layoutInflater.inflate(R.layout.item_school_banner, viewGroup, false) : view);
                                            _displaySimpleFrescoImage(ad.ad_code, iv);
                                            iv.setOnClickListener(v -> {
                                                // Opens the course detail screen with this ad's link
                                                // and chapter id.
                                                SchoolDetailActivity.Companion.jumpToSchoolDetail(getContext(), ad.ad_link, ad.chapter_id);
                                            });
                                            return iv;
                                        }
                                    });
                                    // The indicator is bound to the pager after the adapter is
                                    // set, and both views are then made visible.
                                    circleBarView._setViewPager(banner);
                                    banner.setVisibility(View.VISIBLE);
                                    circleBarView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        adapter.addAll(schoolTypeEntityHttpResult.data.course_list);
                        // Jumps back to the top so that a reload does not leave the user at the
                        // old scroll offset.
                        recyclerView.scrollToPosition(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed initial load replaces the list with a network error view, whose
                        // click reruns getInitData.
                        hideLoading();
                        showNetWorkError(recyclerView, v -> {
                            getInitData();
                        });
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request. From page 1 the first load-more asks for page 2.
        curPage++;
        addSubscriber(RetrofitUtil.createApi(getContext(), SchoolService.class).getSchoolTypeData(curIndex, curPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResult<SchoolTypeEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Pauses load-more and rolls the page back, so a retry from the error
                        // footer requests the same page again.
                        adapter.pauseMore();
                        curPage--;
                    }

                    @Override
                    public void onNext(HttpResult<SchoolTypeEntity> schoolTypeEntityHttpResult) {
                        super.onNext(schoolTypeEntityHttpResult);
                        // Only course_list is used here. Ads on later pages are ignored.
                        adapter.addAll(schoolTypeEntityHttpResult.data.course_list);
                    }
                }));
    }
}
