package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.ui.shopping.presenter.GoodsPropertyPresenter;
import com.lordenor.qwapp.ui.shopping.view.GoodsPropertyView;

import java.util.ArrayList;
import java.util.List;

/**
 * "规格参数" page of the goods detail's second half: every attribute of the goods in "extra_id".
 */
public class GoodsDetailPropertyFragment extends _BaseFragment implements GoodsPropertyView {

    private GoodsPropertyPresenter presenter;
    private final List<GoodsPropertyEntity.Parameter> parameters = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_goods_detail_property;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.lst_attrs);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        listView.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return parameters.size();
            }

            @Override
            public Object getItem(int position) {
                return parameters.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_property, parent, false);
                }
                GoodsPropertyEntity.Parameter parameter = parameters.get(position);
                ((TextView) convertView.findViewById(R.id.textview_property_name)).setText(parameter.attr_name);
                ((TextView) convertView.findViewById(R.id.textview_property_value)).setText(parameter.attr_value);
                return convertView;
            }
        });
        presenter = new GoodsPropertyPresenter();
        presenter.attachView(this);
        presenter.getGoodsPropertyData(getActivity(), getArguments());
    }

    @Override
    public void onGoodsPropertySuccess(GoodsPropertyEntity result) {
        parameters.clear();
        if (result != null && result.parameter != null) {
            parameters.addAll(result.parameter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGoodsPropertyError() {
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
        presenter.detachView();
    }
}
