/*
 * Lists an order's goods as read-only rows built from the ArrayList passed under
 * "extra_Serializable", each showing image, name, spec and a price-times-quantity line. The
 * adapter is set once in onCreateView and the list is never refreshed afterwards.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.widget.SimpleImageView;

import java.util.ArrayList;

public class GoodsBillFragment extends _BaseFragment {
    @BindView(R.id.listView)
    public ListView listview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_shopping_goodsbill, container, false);
        ButterKnife.bind(this, rootView);
        // The arguments must be present and hold the list under "extra_Serializable".
        ArrayList<ShoppingListEntity.ShopEntity> list = (ArrayList<ShoppingListEntity.ShopEntity>) getArguments().getSerializable("extra_Serializable");

        listview.setAdapter(new _BaseAdapter<ShoppingListEntity.ShopEntity>(getActivity(), list) {

            @Override
            public View getView(LayoutInflater inflater, ShoppingListEntity.ShopEntity shopEntity, int position, View convertView, ViewGroup parent) {
                // vs[0] is the row root and vs[1] to vs[4] follow the listed ids in order: image,
                // name, spec and price.
                View[] vs = _getViewHolder(inflater, convertView, parent, R.layout.item_order_good, com.solvotra.chunxiao.R.id.iv_image, com.solvotra.chunxiao.R.id.tv_name, R.id.tv_standard, com.solvotra.baselib.R.id.tv_price);
                _displaySimpleFrescoImage(shopEntity.goods_img,(SimpleImageView) vs[1]);
                _toTextView(vs[2]).setText(shopEntity.goods_name);
                _toTextView(vs[3]).setText(shopEntity.goods_spec_name);
                // Builds "¥", the _toPrice value, a tab, then "x " and the quantity; with
                // goods_number 2 the line ends in "\tx 2".
                _toTextView(vs[4]).setText("¥" + _toPrice(shopEntity.app_price) + "\tx "+shopEntity.goods_number);
                return vs[0];
            }
        });
        return rootView;
    }
}
