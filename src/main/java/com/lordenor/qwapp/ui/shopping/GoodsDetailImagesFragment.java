/*
 * Loads a goods item's detail images into a RecyclerView through GoodsImagesPresenter, but only on
 * demand. Two flags coordinate it: loadRequested remembers that startLoadImage was called, and
 * loaded allows one request per view. startLoadImage may arrive before or after onViewCreated, and
 * either order ends in a single load once the presenter exists.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.GoodsDetailImgAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsImageVideoEntity;
import com.lordenor.qwapp.ui.shopping.presenter.GoodsImagesPresenter;
import com.lordenor.qwapp.ui.shopping.view.GoodsImagesView;

import java.util.ArrayList;

/**
 * "图文详情" page of the goods detail's second half: the detail images of the goods in
 * "extra_id". Nothing loads until the page is pulled into view (startLoadImage).
 */
public class GoodsDetailImagesFragment extends _BaseFragment implements GoodsImagesView {

    private RecyclerView recyclerView;
    private GoodsDetailImgAdapter adapter;
    private GoodsImagesPresenter presenter;
    /**
     * Set by startLoadImage and never cleared, so a rebuilt view loads again without a new call.
     */
    private boolean loadRequested;
    /**
     * Stops a second request for the same view. It is reset in onDestroyView so the next view can
     * load.
     */
    private boolean loaded;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_goods_detail_images;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_images);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsDetailImgAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        presenter = new GoodsImagesPresenter();
        presenter.attachView(this);
        if (loadRequested) {
            load();
        }
    }

    /**
     * Loads the images once; a call before the view exists is remembered and served in onViewCreated.
     */
    public void startLoadImage() {
        loadRequested = true;
        // presenter is null before onViewCreated and after onDestroyView; that is how this call
        // tells whether the view exists.
        if (presenter != null) {
            load();
        }
    }

    private void load() {
        if (!loaded) {
            loaded = true;
            presenter.getImagesData(getActivity(), getArguments());
        }
    }

    @Override
    public void onGoodsImagesSuccess(GoodsImageVideoEntity entity) {
        // Cleared first so a repeated load replaces the rows instead of appending to them.
        adapter.clear();
        adapter.addAll(entity.url_list);
    }

    @Override
    public void onGoodsImagesError() {
        // The retry calls the presenter directly rather than load(), since loaded is already true
        // at this point.
        showNetWorkError(getView(), v -> presenter.getImagesData(getActivity(), getArguments()));
    }

    @Override
    public void showProgress() {
        showLoading(getView());
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        presenter = null;
        // loadRequested stays true, so the next onViewCreated starts the load itself.
        loaded = false;
    }
}
