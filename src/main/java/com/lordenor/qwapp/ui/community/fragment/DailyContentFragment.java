/*
 * Shows one tab of daily content as a paged, pull-to-refresh list with like buttons. The tab index
 * comes in as the "extra_id" argument and picks the pageType string sent with each request.
 * onViewCreated sets up the views, but the DailyContentPresenter is created, attached and asked
 * for the first page only when the fragment first becomes visible. Each response stores
 * c_page_next in pageNext, which the next load-more request sends. The first load replaces the
 * list, while load-more appends to it.
 */
package com.lordenor.qwapp.ui.community.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.DailyContentsAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.DailyHomeEntity;
import com.lordenor.qwapp.ui.community.presenter.DailyContentPresenter;
import com.lordenor.qwapp.ui.community.view.DailyContentView;
import com.lordenor.qwapp.ui.community.view.PraiseBtnListener;
import com.lordenor.qwapp.widget.ItemMarginDecoration;
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

/**
 * 对应每日优鲜内容的fragment
 */

public class DailyContentFragment extends _BaseFragment implements DailyContentView, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private DailyContentsAdapter contentsAdapter;
    /**
     * Next-page cursor taken from the latest response's c_page_next; it stays 0 until the first
     * load returns.
     */
    private int pageNext;
    private String pageType = "daily";
    private DailyContentPresenter dailyContentPresenter;
    @BindView(R.id.recycler_view)
    public EasyRecyclerView recyclerView;
    @BindView(R.id.flayout_container)
    public FrameLayout containerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_content_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        int id = getArguments().getInt("extra_id");
        // Maps the tab index to the request type: 0 gives "daily", 1 to 3 give "1" to "3", and any
        // other index keeps the default "daily".
        switch (id) {
            case 0:
                pageType = "daily";
                break;
            case 1:
                pageType = "1";
                break;
            case 2:
                pageType = "2";
                break;
            case 3:
                pageType = "3";
                break;
        }
        initRecyclerView(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The null check lets this run once; later visibility changes reuse the presenter and do
        // not reload. Refresh, load-more and like clicks all use the presenter set here.
        if (isVisibleToUser) {
            if (dailyContentPresenter == null) {
                dailyContentPresenter = new DailyContentPresenter(getActivity());
                dailyContentPresenter.attachView(this);
                dailyContentPresenter.initDailyContentData(pageType);
            }
        }
    }

    private void initRecyclerView(int id) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ItemMarginDecoration(getActivity()));
        // The tab index is also passed to the adapter.
        contentsAdapter = new DailyContentsAdapter(getActivity(), id);
        recyclerView.setAdapterWithProgress(contentsAdapter);
        contentsAdapter.setMore(R.layout.sample_common_footer_loading, this);
        contentsAdapter.setNoMore(R.layout.sample_common_footer_end);
        contentsAdapter.setError(R.layout.sample_common_footer_error).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentsAdapter.resumeMore();
                    }
                });
        recyclerView.setRefreshListener(this);
        // A like tap passes the item and its adapter position to the presenter, and
        // onPraiseSuccess later redraws that position.
        contentsAdapter.setPraiseListener(new PraiseBtnListener() {
            @Override
            public void onClick(DailyHomeEntity.DailyHome data, int position) {
                dailyContentPresenter.likeOrHateData(data, position);
            }
        });
    }

    @Override
    public void onRefresh() {
        dailyContentPresenter.refreshDailyContentData(pageType);
    }

    @Override
    public void onLoadMore() {
        dailyContentPresenter.loadMoreDailyContentData(pageType, pageNext);
    }

    @Override
    public void initDataSuccess(DailyHomeEntity data) {
        if (contentsAdapter != null) {
            pageNext = data.c_page_next;
            // Clearing first makes this result replace the list rather than add to it.
            contentsAdapter.clear();
            contentsAdapter.addAll(data.list);
        }
    }

    @Override
    public void loadMoreDataSuccess(DailyHomeEntity data) {
        if (contentsAdapter != null) {
            pageNext = data.c_page_next;
            contentsAdapter.addAll(data.list);
        }
    }

    @Override
    public void initDataError(Throwable e) {
        showNetWorkError(containerLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry calls the first-load request directly, not onRefresh.
                dailyContentPresenter.initDailyContentData(pageType);
            }
        });
    }

    @Override
    public void loadMoreDataError(Throwable e) {
        if (contentsAdapter != null) {
            contentsAdapter.pauseMore();
        }
    }

    @Override
    public void showProgress() {
        showLoading(containerLayout);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onPraiseSuccess(int position) {
        if (contentsAdapter != null) {
            contentsAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void refreshError() {
        // Stops the pull-to-refresh spinner after a failed refresh; the check skips this when the
        // view was never bound.
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stays null if the page was never visible, because the presenter is created only in
        // setUserVisibleHint.
        if (dailyContentPresenter != null) {
            dailyContentPresenter.detachView();
        }
    }
}
