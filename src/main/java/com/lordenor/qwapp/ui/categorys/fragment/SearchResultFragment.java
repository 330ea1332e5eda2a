/*
 * Shows search results for the keyword passed under "extra_String", sending requests through a
 * SearchResultPresenter and displaying results in a child GoodsListContentFragment. The presenter
 * answers through the SearchResultView callbacks, which reset or append data on the child. The
 * child's listener callbacks for refresh, load more, sort change and layout toggle go back to the
 * presenter. pageNext and sort are shared state: every first-page request uses the current sort,
 * and load more asks for the page the last response reported. The presenter is attached in
 * onViewCreated and detached in onDestroyView.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.ui.categorys.presenter.SearchResultPresenter;
import com.lordenor.qwapp.ui.categorys.view.SearchResultView;

public class SearchResultFragment extends _BaseFragment implements SearchResultView, GoodsListContentFragment.GoodsListContentListener {

    @BindView(R.id.toggle_right)
    public ToggleButton rightChangeToggleBtn;//列表/网格切换按钮
    @BindView(R.id.tv_search)
    public TextView topSearchTitleTv;//上一页的搜索关键词
    @BindView(R.id.flayout_container)
    public FrameLayout contentView;

    private GoodsListContentFragment contentFragment;//商品列表
    private SearchResultPresenter presenter;//搜索结果业务逻辑相关
    /**
     * Next page number from the latest response's c_page_next; it is 0 until a response arrives.
     */
    private int pageNext;
    private String searchKey;//搜索关键词
    /**
     * Empty string means no sort has been chosen; onRankChange replaces it.
     */
    private String sort = "";//排序

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter = new SearchResultPresenter();
        presenter.attachView(this);
        initFragment();
        initSearchData();
    }

    private void initFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Reuses a child already in the container so a second copy is not added; the listener is
        // set on it either way.
        if (contentFragment == null) {
            contentFragment = (GoodsListContentFragment) getChildFragmentManager().findFragmentById(R.id.flayout_container);
        }
        if (contentFragment == null) {
            contentFragment = new GoodsListContentFragment();
        }
        contentFragment.setListContentListener(this);
        if (!contentFragment.isAdded()) {
            transaction.add(R.id.flayout_container, contentFragment);
        }
        transaction.commitAllowingStateLoss();

        // The toggle's checked state is passed straight to the child's span count.
        rightChangeToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (contentFragment != null) {
                    contentFragment.changeSpanCount(b);
                }
            }
        });
    }

    private void initSearchData() {
        // First request always asks for page 1 with the current sort.
        searchKey = getArguments().getString("extra_String");
        topSearchTitleTv.setText(searchKey);
        presenter.initSearchResultData(getActivity(), searchKey, 1, sort,false);
    }

    @Override
    public void initDataSuccess(GoodsCategoryDetailEntity detailEntity) {
        if (contentFragment != null) {
            // A fresh first page replaces the child's data and records which page to request next.
            this.pageNext = detailEntity.c_page_next;
            contentFragment.resetData(detailEntity);
            contentFragment.setChangeEnable();
        }
    }

    @OnClick(R.id.card_search)
    public void onClick(View view) {
        startActivityForFragment(SearchHomeFragment.class, null);
    }

    @Override
    public void loadMoreDataSuccess(GoodsCategoryDetailEntity detailEntity) {
        if (contentFragment != null) {
            this.pageNext = detailEntity.c_page_next;
            contentFragment.appendData(detailEntity);
        }
    }

    @Override
    public void initDataError(Throwable t) {
        // Retry repeats the first-page request with the current keyword and sort.
        showNetWorkError(contentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.initSearchResultData(getActivity(), searchKey, 1, sort,false);
            }
        });
        if (contentFragment != null) {
            contentFragment.getDataErr();
        }
    }

    @Override
    public void loadDataError(Throwable t) {
        // A failed later page is only reported to the child; no error view is shown.
        if (contentFragment != null) {
            contentFragment.loadMoreError();
        }
    }

    @Override
    public void showProgress() {
        showLoading(contentView);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    public void onFilterChangeListener(String filter) {

    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 with true as the last argument, whereas the initial load and
        // retry pass false.
        presenter.initSearchResultData(getActivity(), searchKey, 1, sort,true);
    }

    @Override
    public void onLoadMore() {
        // Requests the page reported by the latest successful response.
        presenter.loadMoreSearchResultData(getActivity(), searchKey, pageNext, sort);
    }

    @Override
    public void onLabelClick(GoodsCategoryDetailEntity.Cat cat) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated.
        presenter.detachView();
    }

    @Override
    public void onRankChange(String sort) {
        this.sort = sort;
        // A new sort also restarts at page 1, so pageNext is reset by the response that follows.
        presenter.initSearchResultData(getActivity(), searchKey, 1, this.sort,true);

    }

    @Override
    public void onChangeSpanCount(boolean spanCountFlag) {
        // Also skips the call while the child is detached.
        if (contentFragment != null && !contentFragment.isDetached()) {
            contentFragment.changeSpanCount(spanCountFlag);
        }
    }
}
