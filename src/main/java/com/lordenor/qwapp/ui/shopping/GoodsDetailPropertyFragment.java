/*
 * Lists a goods item's attributes as name and value rows, loaded once per view through
 * GoodsPropertyPresenter using the fragment's arguments. The presenter calls back with progress,
 * success or error. Success replaces the adapter's items, and an error offers a retry of the same
 * request.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.ui.shopping.presenter.GoodsPropertyPresenter;
import com.lordenor.qwapp.ui.shopping.view.GoodsPropertyView;
import com.selsaza.core.adapter.Lib_BaseAdapter;

/**
 * "规格参数" page of the goods detail's second half: every attribute of the goods in "extra_id".
 */
public class GoodsDetailPropertyFragment extends _BaseFragment implements GoodsPropertyView {

    private GoodsPropertyPresenter presenter;
    private _BaseAdapter<GoodsPropertyEntity.Parameter> adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_goods_detail_property;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.lst_attrs);
        // Registered before any data arrives, so the list shows tv_empty whenever the adapter
        // reports no rows.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        listView.setAdapter(adapter = new _BaseAdapter<GoodsPropertyEntity.Parameter>() {
            @Override
            public View getView(LayoutInflater inflater, GoodsPropertyEntity.Parameter parameter, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_property);
                viewHolder.setText(R.id.textview_property_name, parameter.attr_name);
                viewHolder.setText(R.id.textview_property_value, parameter.attr_value);
                return viewHolder.rootView;
            }
        });
        presenter = new GoodsPropertyPresenter();
        presenter.attachView(this);
        // Requested only after attachView, so the presenter has a view to call back.
        presenter.getGoodsPropertyData(getActivity(), getArguments());
    }

    @Override
    public void onGoodsPropertySuccess(GoodsPropertyEntity result) {
        // A null result passes null instead of reading result.parameter, so an empty response does
        // not throw here.
        adapter._setItemToUpdate(result != null ? result.parameter : null);
    }

    @Override
    public void onGoodsPropertyError() {
        // The retry repeats the same request with the same arguments; a later success still goes
        // through onGoodsPropertySuccess.
        showNetWorkError(getView(), v -> presenter.getGoodsPropertyData(getActivity(), getArguments()));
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
        // Detached after super.onDestroyView so later presenter callbacks no longer reach this
        // fragment.
        presenter.detachView();
    }
}
