/*
 * Shows the category home screen. A presenter loads the category data and calls back into this
 * view, which inflates one titled grid per top-level category into the content layout. Tapping a
 * sub-category opens the goods list with that sub-category's name and link. When the host is
 * MainActivity, the back view is hidden and page start and end events go to StatService, with
 * isPageEnd keeping each start paired with one end across hide/show and resume/pause.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.CategoryGridAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.categorys.presenter.CategoryHomePresenter;
import com.lordenor.qwapp.ui.categorys.view.CategoryView;
import com.lordenor.qwapp.ui.home.MainActivity;

public class CategoryHomeFragment extends _BaseFragment implements
        CategoryView, CategoryGridAdapter.CategoryClickListener {
    @BindView(R.id.llayout_category)
    public LinearLayout contentLayout;
    @BindView(R.id.llayout_root)
    public LinearLayout rootLayout;
    /**
     * Title-bar back view; it is hidden whenever the host activity is MainActivity.
     */
    @BindView(R.id.tv_titleBar_back)
    View returnV;

    /**
     * Created and attached in onViewCreated and detached in onDestroyView, so its attachment spans
     * the lifetime of the fragment's view.
     */
    private CategoryHomePresenter presenter;

    private LayoutInflater layoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categroy_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to run before returnV is touched below and before any presenter callback
        // reaches getDataSuccess, which adds views to contentLayout.
        ButterKnife.bind(this, view);
        if (getActivity() instanceof MainActivity) {
            returnV.setVisibility(View.GONE);
        }
        presenter = new CategoryHomePresenter();
        // The view is attached before the load request so that progress and result callbacks have
        // this fragment to report to.
        presenter.attachView(this);
        presenter.initCategoryData(getActivity());
        // getDataSuccess inflates its rows with this inflater, so it must be set before any result
        // is delivered.
        layoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void getDataSuccess(CategoryHomeEntity data) {
        // Adds one row per top-level category, titled with cat_name and holding a grid of its
        // sub_category items whose taps come back to categoryClick. This method does not remove
        // earlier rows, so each delivery adds to what is already shown.
        for (CategoryHomeEntity.CategoryItem item : data.category_list) {
            // Inflated with a null parent, so the item root's own layout parameters are not
            // applied; addView gives it the content layout's default parameters instead.
            View childView = layoutInflater.inflate(R.layout.item_category_grid, null);
            TextView textView = (TextView) childView.findViewById(R.id.tv_category_title);
            GridView gridView = (GridView) childView.findViewById(R.id.grid_category);
            textView.setText(item.cat_name);
            CategoryGridAdapter adapter = new CategoryGridAdapter(getActivity(), item.sub_category);
            adapter.setClickListener(this);
            gridView.setAdapter(adapter);
            contentLayout.addView(childView);
        }
    }

    @Override
    public void getDataError(Throwable e) {
        // The error view covers rootLayout, and its retry runs the same presenter load again.
        showNetWorkError(rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.initCategoryData(getActivity());
            }
        });
    }

    @Override
    public void showProgress() {
        showLoading(rootLayout);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void categoryClick(String name, String url) {
        // The link goes under extra_id and the name under extra_String, the same pair of keys
        // CategoryListFragment and DiscoverFragment send to GoodsListContainerFragment.
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", url);
        bundle.putString("extra_String", name);
        startActivityForFragment(GoodsListContainerFragment.class, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated.
        presenter.detachView();
    }

    /**
     * True when no page start is outstanding. Starts fire only while it is true and ends only
     * while it is false, so the two alternate. Example: onResume while visible sends a start and
     * sets it to false, hiding then sends an end and sets it to true, and the later onPause sends
     * nothing.
     */
    boolean isPageEnd = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Page tracking runs only when the host is MainActivity; other hosts skip both events.
        if (getActivity() instanceof MainActivity) {
            if (!hidden) {// 如果是显示
                if (isPageEnd) {
                    StatService.onPageStart(getActivity(), getClass().getSimpleName());
                    isPageEnd = false;
                }
            } else {// 如果是隐藏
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

        // !isHidden() stops a hidden fragment from starting a page when the activity resumes;
        // onHiddenChanged starts it once the fragment is shown.
        if (isPageEnd && !isHidden() && getActivity() instanceof MainActivity) {
            StatService.onPageStart(getActivity(), getClass().getSimpleName());
            isPageEnd = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an outstanding start is ended, so a fragment already ended by hiding does not send
        // a second end.
        if (!isPageEnd && getActivity() instanceof MainActivity) {
            StatService.onPageEnd(getActivity(), getClass().getSimpleName());
            isPageEnd = true;
        }
    }
}
