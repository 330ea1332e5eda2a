/*
 * Shows a home page built from a HomeEntity1 passed in through the fragment's arguments. It has a
 * vertical list of banner images from top_ads and a grid of recommended goods from
 * product_recommendation. HomePageSelectorFragment supplies this data under "extra_Serializable"
 * for template id 3. onViewCreated fills both adapters once. Tapping a banner goes through
 * HomeEntity.gotoActivity, tapping a goods cell opens GoodsDetailRootFragemet, and the service and
 * search title views open the help and search screens.
 */
package com.lordenor.qwapp.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.user.HelpFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter;

public class HomePageFragment3 extends HomeBaseFragment {
    @BindView(R.id.recycler_banner)
    RecyclerView recyclerView;
    @BindView(R.id.grid_goods)
    GridView goodsGv;
    HomeEntity1 entity;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_homepage3;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Arguments must be set before the view is created. The stored value must be a HomeEntity1
        // or null, otherwise the cast throws. If it is null, neither adapter is set and both lists
        // stay empty.
        entity = (HomeEntity1) getArguments().getSerializable("extra_Serializable");
        if (entity != null) {
            // Nested scrolling is turned off so this list does not join a parent's nested-scroll
            // handling. setHasFixedSize tells the RecyclerView that its own size does not change
            // with adapter content.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Each banner row's root view is the SimpleImageView itself. Binding loads img_url
            // into it and sets a click handler for that row's item.
            recyclerView.setAdapter(new Lib_BaseRecyclerAdapter<HomeEntity.HomeItem>(getContext(), entity.top_ads) {

                @Override
                protected void __bindViewHolder(_ViewHolder holder, int position, HomeEntity.HomeItem homeItem) {
                    ((SimpleImageView) holder.rootView).setImageURI(homeItem.img_url);
                    holder.rootView.setOnClickListener(view -> HomeEntity.gotoActivity(homeItem, HomePageFragment3.this.getContext()));
                }

                @Override
                protected int __getLayoutResource(int viewType) {
                    return R.layout.item_home3_banner;
                }
            });
            goodsGv.setAdapter(new _BaseAdapter<HomeEntity1.Goods>(getActivity(), entity.product_recommendation) {
                @Override
                public View getView(LayoutInflater _mInflater, HomeEntity1.Goods item, int position, View convertView, ViewGroup parent) {
                    // holders[0] is used as the cell's root view, and holders[1] to holders[4]
                    // follow the order of the ids passed: image, name, price, sales.
                    View[] holders = _getViewHolder(_mInflater, convertView, parent, R.layout.item_shopcar_foot, R.id.iv_image, R.id.tv_name, R.id.tv_price, R.id.tv_sales);
                    _displaySimpleFrescoImage(item.img_url, (SimpleImageView) holders[1]);
                    _toTextView(holders[2]).setText(item.goods_name);
                    // _toPrice formats app_price, and the result is shown after a yuan sign.
                    _toTextView(holders[3]).setText("¥" + _toPrice(item.app_price));
                    _toTextView(holders[4]).setText("销量" + item.sold_num);
                    // The listener is set again on every getView call because convertView is
                    // reused. This way a tap always uses the item currently shown in the cell.
                    holders[0].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_id", String.valueOf(item.goods_id));
                            // special_type is passed as text next to special_id, and goods_id goes
                            // under "extra_id" as a string.
                            bundle.putStringArray("extra_Strings", new String[]{item.special_id, String.valueOf(item.special_type)});
                            // goods_attr must parse as a decimal integer; otherwise the tap throws
                            // NumberFormatException before the detail screen starts.
                            bundle.putInt("extra_Integer", Integer.parseInt(item.goods_attr));
                            startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                        }
                    });
                    return holders[0];
                }
            });
        }
    }

    /**
     * Only these two ids are routed here. Any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.tv_service, R.id.tv_search_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_service:
                startActivityForFragment(HelpFragment.class, null);
                break;
            case R.id.tv_search_title:
                startActivityForFragment(SearchHomeFragment.class, null);
                break;
        }
    }

    @Override
    public void setHideDaily() {

    }
}
