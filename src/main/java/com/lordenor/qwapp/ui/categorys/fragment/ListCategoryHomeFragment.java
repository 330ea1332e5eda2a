/*
 * Shows a two-pane category browser: a ListView of top-level categories on the left and a GridView
 * of the selected category's subcategories on the right, both filled from one category request.
 * onViewCreated binds the views and starts the load, and its completion hands the entity to
 * initData, which builds both adapters. The left adapter keeps the selected index and, on a click,
 * swaps the items of the shared grid adapter field. While hosted in MainActivity, Baidu page-start
 * and page-end calls are paired across hide, show, resume and pause.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;

import java.util.ArrayList;

// 分类
public class ListCategoryHomeFragment extends _BaseFragment {


    @BindView(R.id.layout_content)
    View contentView;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.gridView)
    GridView mGridView;
    /**
     * Grid adapter for the selected category's subcategories; it stays null when the category list
     * is empty and is replaced each time initData runs.
     */
    _BaseAdapter<CategoryHomeEntity.CategorySubItem> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categroy_home2, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The loading helper is tied to contentView and to this same loadData instance; only a
        // completed result reaches initData, so neither adapter exists before data arrives.
        final LoadData<CategoryHomeEntity> loadData = new LoadData<>(LoadData.Api.传统分类, this);
        loadData._setOnLoadingListener(new LoadingHelper<CategoryHomeEntity>(contentView, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<CategoryHomeEntity> result) {
                CategoryHomeEntity homeEntity = result.getData();
                initData(homeEntity);
            }
        });
        loadData._loadData();
    }


    private void initData(CategoryHomeEntity data) {
        // Each row reads and writes selectIndex, which lives in this anonymous adapter and starts
        // at 0 to match the grid, which is seeded from category 0.
        mListView.setAdapter(new _BaseAdapter<CategoryHomeEntity.CategoryItem>(data.category_list) {

            int selectIndex = 0;

            @Override
            public View getView(LayoutInflater layoutInflater, final CategoryHomeEntity.CategoryItem item, final int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_category_title);
                viewHolder.setText(R.id.tv_name, item.cat_name);
                // Every row sets all three states explicitly because convertView may be a recycled
                // row that was previously drawn as selected.
                if (selectIndex == position) {
                    viewHolder.getView(R.id.line1).setVisibility(View.VISIBLE);
                    viewHolder.setTextColorRes(R.id.tv_name, R.color.red_quwang);
                    viewHolder.rootView.setBackgroundResource(R.color.app_bg);
                }else {
                    viewHolder.rootView.setBackgroundResource(R.color.white);
                    viewHolder.setTextColorRes(R.id.tv_name, R.color.c_33);
                    viewHolder.getView(R.id.line1).setVisibility(View.INVISIBLE);
                }
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the already selected row does nothing; otherwise the index
                        // changes before notifyDataSetChanged so the redraw highlights the new
                        // row.
                        if (selectIndex != position) {
                            selectIndex = position;
                            // A category without subcategories gets an empty list, so the grid
                            // clears instead of still showing the previous category's items.
                            if (item.sub_category == null) {
                                adapter._setItemToUpdate(new ArrayList<CategoryHomeEntity.CategorySubItem>());
                            } else {
                                adapter._setItemToUpdate(item.sub_category);
                            }
                            notifyDataSetChanged();
                            // Scrolls the grid back to its first cell so a new category does not
                            // open at the old scroll offset.
                            mGridView.setSelection(0);
                        }
                    }
                });
                return viewHolder.rootView;
            }
        });
        // With no categories the grid adapter is never created; the left list is then empty too,
        // so no row click can reach the null adapter.
        if (!_Lists.isEmpty(data.category_list)) {
            adapter = new _BaseAdapter<CategoryHomeEntity.CategorySubItem>(data.category_list.get(0).sub_category) {
                @Override
                public View getView(LayoutInflater layoutInflater, final CategoryHomeEntity.CategorySubItem category, int i, View convertView, ViewGroup parent) {

                    Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_category_detail);
                    _displayFrescoImage(category.cat_img, (SimpleImageView) viewHolder.getView(R.id.iv_image));
                    viewHolder.setText(R.id.tv_name, category.cat_name);

                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();

                            // link_url goes out as "extra_id" and the name as "extra_String" for
                            // the goods list screen.
                            bundle.putString("extra_id", category.link_url);
                            bundle.putString("extra_String", category.cat_name);
                            startActivityForFragment(GoodsListContainerFragment.class, bundle);
                        }
                    });
                    return viewHolder.rootView;
                }
            };
            mGridView.setAdapter(adapter);
        }
    }


    @OnClick({R.id.llayout_search})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_search:
                StatService.onEvent(v.getContext(), "foundSearch", "发现-搜索");
                startActivityForFragment(SearchHomeFragment.class, null);
                break;
        }
    }

    /**
     * 百度界面统计
     */
    boolean isPageEnd = true;

    /**
     * Page timing follows the hidden flag only inside MainActivity; isPageEnd blocks two starts or
     * two ends in a row.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() instanceof MainActivity) {
            if (!hidden) {
                if (isPageEnd) {
                    StatService.onPageStart(getActivity(), getClass().getSimpleName());
                    isPageEnd = false;
                }
            } else {
                if (!isPageEnd) {
                    StatService.onPageEnd(getActivity(), getClass().getSimpleName());
                    isPageEnd = true;
                }
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts timing on resume only when visible; a hidden fragment starts later, in
        // onHiddenChanged, when it is shown.
        if (isPageEnd && !isHidden() && getActivity() instanceof MainActivity) {
            StatService.onPageStart(getActivity(), getClass().getSimpleName());
            isPageEnd = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends timing only if a start is open, so each onPageStart is matched by one onPageEnd.
        if (!isPageEnd && getActivity() instanceof MainActivity) {
            StatService.onPageEnd(getActivity(), getClass().getSimpleName());
            isPageEnd = true;
        }
    }


}
