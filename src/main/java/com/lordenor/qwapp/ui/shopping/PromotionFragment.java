/*
 * Displays the list of flash-sale goods. Once the view exists, its fields are bound and a single
 * request for the goods list is issued. On completion, a vertical RecyclerView is filled with the
 * returned items.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.PromotionRecyclerAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import java.util.List;

/**
 * 抢购商品
 */
public class PromotionFragment extends _BaseFragment {

    @BindView(R.id.recycler_goods_list)
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Binding happens before initView, so recyclerView is already set when it is passed to the
        // loading helper.
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    void initView() {
        LoadData<List<HomeEntity1.Goods>> loadData = new LoadData<List<HomeEntity1.Goods>>(LoadData.Api.抢购商品, this);
        // LoadingHelper receives both the list view and the loader; only the completion callback
        // is overridden here.
        loadData._setOnLoadingListener(new LoadingHelper<List<HomeEntity1.Goods>>(recyclerView, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<List<HomeEntity1.Goods>> result) {
                // The layout manager and adapter are set on each completion, so a repeated load
                // replaces the adapter with fresh data.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new PromotionRecyclerAdapter(getActivity(), result.getData()));
            }
        });

        loadData._loadData();
    }
}
