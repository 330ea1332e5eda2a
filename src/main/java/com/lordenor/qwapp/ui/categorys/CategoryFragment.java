/*
 * Drives a two-pane category screen from CategoryHomePresenter. onViewCreated attaches this
 * fragment as the presenter's view and requests the data. The presenter reports back through
 * showProgress, hideProgress, getDataSuccess or getDataError, and a successful load selects the
 * first category. The categories list backs the left adapter and selectIndex marks its highlighted
 * row. Selecting a row rebuilds the right grid from that category's sub_category, and grid clicks
 * come back through categoryClick to open a goods list screen.
 */
package com.lordenor.qwapp.ui.categorys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.CategoryGridAdapter;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.categorys.presenter.CategoryHomePresenter;
import com.lordenor.qwapp.ui.categorys.view.CategoryView;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.selsaza.core.adapter.Lib_BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Default category page (template 0): a search entry, the top-level categories on the left and
 * the selected category's sub-categories as a grid on the right. A sub-category opens its goods
 * list.
 */
public class CategoryFragment extends _BaseFragment implements CategoryView, CategoryGridAdapter.CategoryClickListener {

    private ListView categoryLv;
    private GridView subCategoryGv;
    private View contentView;

    private CategoryHomePresenter presenter;
    /**
     * Filled only by getDataSuccess. Its order defines the positions used by selectCategory and
     * selectIndex.
     */
    private List<CategoryHomeEntity.CategoryItem> categories = new ArrayList<>();
    /**
     * Index into categories of the highlighted row, read by CategoryTitleAdapter on every bind.
     */
    private int selectIndex = 0;
    private CategoryTitleAdapter titleAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.layout_content);
        categoryLv = (ListView) view.findViewById(R.id.listView);
        subCategoryGv = (GridView) view.findViewById(R.id.gridView);

        View backV = view.findViewById(R.id.tv_titleBar_back);
        // As a tab of MainActivity there is nothing to go back to.
        if (getActivity() instanceof MainActivity) {
            backV.setVisibility(View.GONE);
        } else {
            backV.setOnClickListener(v -> finish());
        }
        view.findViewById(R.id.llayout_search).setOnClickListener(v -> startActivityForFragment(SearchHomeFragment.class, null));

        // The adapter must exist before the presenter is asked for data, because getDataSuccess
        // and selectCategory both use titleAdapter.
        categoryLv.setAdapter(titleAdapter = new CategoryTitleAdapter());
        categoryLv.setOnItemClickListener((parent, itemView, position, id) -> selectCategory(position));

        presenter = new CategoryHomePresenter();
        presenter.attachView(this);
        presenter.initCategoryData(getActivity());
    }

    /**
     * Stores the index and redraws the left list so the highlight moves. It then gives the grid a
     * new CategoryGridAdapter built from that category's sub-categories. position must lie within
     * categories.
     */
    private void selectCategory(int position) {
        selectIndex = position;
        titleAdapter.notifyDataSetChanged();
        CategoryGridAdapter adapter = new CategoryGridAdapter(getActivity(), categories.get(position).sub_category);
        adapter.setClickListener(this);
        subCategoryGv.setAdapter(adapter);
    }

    @Override
    public void getDataSuccess(CategoryHomeEntity entity) {
        categories.clear();
        if (entity != null && entity.category_list != null) {
            categories.addAll(entity.category_list);
        }
        // With no categories, the left list is only redrawn empty and the grid keeps whatever
        // adapter it already had. Otherwise the first category is selected, so after a reload
        // selectIndex goes back to 0.
        if (categories.isEmpty()) {
            titleAdapter.notifyDataSetChanged();
        } else {
            selectCategory(0);
        }
    }

    @Override
    public void getDataError(Throwable e) {
        // The retry repeats the same presenter request, so a later success still goes through
        // getDataSuccess.
        showNetWorkError(contentView, v -> presenter.initCategoryData(getActivity()));
    }

    @Override
    public void showProgress() {
        showLoading(contentView);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void categoryClick(String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", url);
        bundle.putString("extra_String", name);
        // "extra_id" carries the sub-category's url and "extra_String" its name to the goods list
        // screen.
        startActivityForFragment(GoodsListContainerFragment.class, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached after super.onDestroyView so the presenter no longer calls back into a fragment
        // whose views are gone.
        presenter.detachView();
    }

    private class CategoryTitleAdapter extends _BaseAdapter<CategoryHomeEntity.CategoryItem> {
        CategoryTitleAdapter() {
            super(categories);
        }

        @Override
        public View getView(LayoutInflater inflater, CategoryHomeEntity.CategoryItem category, int position, View convertView, ViewGroup parent) {
            Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_category_title);
            TextView nameTv = viewHolder.getView(R.id.tv_name);
            nameTv.setText(category.cat_name);
            // The selected row gets the visible marker line, red text and the app background.
            // Other rows get INVISIBLE rather than GONE, so the marker keeps its space and the row
            // layout does not shift.
            boolean selected = position == selectIndex;
            viewHolder.getView(R.id.line1).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            nameTv.setTextColor(getResources().getColor(selected ? R.color.red_quwang : R.color.c_33));
            viewHolder.rootView.setBackgroundResource(selected ? R.color.app_bg : R.color.white);
            return viewHolder.rootView;
        }
    }
}
