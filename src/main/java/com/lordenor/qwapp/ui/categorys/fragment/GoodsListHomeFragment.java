/*
 * Hosts a goods list screen: it reads a link, a title and an ad id from its arguments, embeds a
 * child list fragment and asks a presenter to load pages of goods. One HashMap of query
 * parameters, goodsParams, is the shared state. The rank, label, filter-dialog and filter-click
 * callbacks edit its sort, label, min/max, brand and chara entries, reset page to 1 and call
 * initGoodsListData, while load-more sets page to the next page the server reported. Presenter
 * callbacks pass results to the child through resetData or appendData. onViewCreated runs
 * initGoodsList before initData, so the child exists before any result arrives.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity.Brands;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity.Cat;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity.Characteristic;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity.PriceGrade;
import com.lordenor.qwapp.ui.categorys.presenter.GoodsListPresenter;
import com.lordenor.qwapp.ui.categorys.view.GoodsListView;
import com.lordenor.qwapp.widget.GoodsListFilterPopwindow;
import com.lordenor.qwapp.widget.dialog.GoodsListFilterDialog;

import java.util.HashMap;
import java.util.List;

public class GoodsListHomeFragment extends _BaseFragment
        implements GoodsListView, GoodsListFilterPopwindow.GoodsListPopWindowListener, GoodsListContentFragment.GoodsListContentListener {
    @BindView(R.id.tv_titleBar_title) public TextView searchKeyTitle;
    @BindView(R.id.rlayout_root) public RelativeLayout contentView;
    private GoodsListPresenter presenter;
    private GoodsListContentFragment listContentFragment;
    /**
     * Latest entity from initDataSuccess; it stays null until the first load succeeds, which
     * showFilterWindow checks before opening.
     */
    protected GoodsCategoryDetailEntity data;
    private GoodsListFilterPopwindow popupWindow;
    private String linkUrl;
    private int adId;
    /**
     * Next page number taken from c_page_next on each successful load and sent by onLoadMore.
     */
    private int pageNext;
    /**
     * Created by getQueryGoodsListParams in initData; every callback that edits it assumes
     * initData has already run.
     */
    private HashMap<String, Object> goodsParams;
    /**
     * Built on the first filter tap and then reused, so later loads do not rebuild its option
     * lists.
     */
    private GoodsListFilterDialog filterDialog;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_category_goodslist_home, container, false);
    }

    @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        presenter = new GoodsListPresenter();
        presenter.attachView(this);

        initGoodsList();
        initScreenButtons();
        initData();
    }

    /**
     * Expects non-null arguments; the keys "extra_String", "extra_id" and "extra_Integer" are the
     * same ones HotRecommendFragment's click listener writes.
     */
    private void initData() {
        Bundle bundle = getArguments();
        String searchKey = bundle.getString("extra_String");
        // This writes into this fragment's arguments, after initGoodsList has already passed the
        // same arguments to the child through setArguments.
        getArguments().putString("refer_type", "5");
        linkUrl = bundle.getString("extra_id");
        adId = bundle.getInt("extra_Integer");

        searchKeyTitle.setText(searchKey);

        presenter.initGoodsListData(getActivity(), linkUrl, getQueryGoodsListParams());
    }

    /**
     * Replaces the map outright, so sort, label and any filters go back to their defaults; it is
     * used for the first load and for the network-error retry.
     */
    private HashMap<String, Object> getQueryGoodsListParams() {
        goodsParams = new HashMap<>();
        goodsParams.put("sort", "default");
        goodsParams.put("page", 1);
        goodsParams.put("ad_id", adId);
        goodsParams.put("label", "");
        return goodsParams;
    }

    /**
     * 初始化商品列表
     */
    private void initGoodsList() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Reuses an existing instance, or the one the child manager restored, so that a second call
        // attaches the same child and not a duplicate.
        if (listContentFragment == null) {
            listContentFragment = (GoodsListContentFragment) getChildFragmentManager().findFragmentById(R.id.flayout_container);
        }
        if (listContentFragment == null) {
            listContentFragment = new GoodsListContentFragment();
        }
        listContentFragment.setListContentListener(this);
        // Arguments are set and the add is queued only for a child that is not yet attached; a
        // reused, attached child keeps its state and the transaction commits empty.
        if (!listContentFragment.isAdded()) {
            listContentFragment.setArguments(getArguments());
            transaction.add(R.id.flayout_container, listContentFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both title views are bound, but only the right button has a case; a tap on the title matches
     * nothing.
     */
    @OnClick({ R.id.tv_titleBar_title, R.id.tv_titleBar_right })
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBar_right:
                showFilterWindow(v);
                break;
        }
    }

    private void initScreenButtons() {
    }

    /**
     * Keeps the current label and filters and changes only the sort, restarting from page 1.
     */
    @Override public void onRankChange(String sort) {
        goodsParams.put("sort", sort);
        goodsParams.put("page", 1);
        presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
    }

    /**
     * Passes the flag through only while the child exists and is not detached, since onDestroyView
     * nulls it.
     */
    @Override public void onChangeSpanCount(boolean spanCount) {
        if (listContentFragment != null&&!listContentFragment.isDetached()){
            listContentFragment.changeSpanCount(spanCount);
        }
    }

    private void showFilterWindow(View view) {
        // Before the first successful load there is no screening data to offer, so the tap is
        // ignored.
        if (data == null) return;
        List<Brands> brands = data.screening.brands;
        List<PriceGrade> priceGrades = data.screening.price_grade;
        List<Characteristic> characteristics = data.screening.characteristic;

        if ((brands == null || brands.size() == 0) &&
                (priceGrades == null || priceGrades.size() == 0) &&
                (characteristics == null || characteristics.size() == 0)) {
            _showToast("该列表暂无筛选项");
            return;
        }

        // The dialog gets the lists from the data present at its first opening.
        if (filterDialog == null) {
            filterDialog = new GoodsListFilterDialog(getContext(), brands, priceGrades, characteristics, (Characteristic characteristic, Brands brand,
                                                                                                          PriceGrade priceGrade) -> {
                // All four filter keys are cleared first, and then only the non-null choices are
                // added back. For example, with a brand chosen and no price grade, only "brand"
                // remains, and min/max are gone.
                goodsParams.remove("min");
                goodsParams.remove("max");
                goodsParams.remove("brand");
                goodsParams.remove("chara");
                if (priceGrade != null) {
                    goodsParams.put("min", priceGrade.min);
                    goodsParams.put("max", priceGrade.max);
                }
                if (brand != null) {
                    goodsParams.put("brand", brand.brand_id);
                }
                if (characteristic != null) {
                    goodsParams.put("chara", characteristic.chara);
                }
                goodsParams.put("page", 1);
                presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
            });
        }
        filterDialog.show();
    }

    /**
     * Stores the entity and its next page, hides the filter button when all three screening lists
     * are empty, and then replaces the child's list.
     */
    @Override public void initDataSuccess(GoodsCategoryDetailEntity entity) {
        data = entity;
        pageNext = entity.c_page_next;

        List<Brands> brands = data.screening.brands;
        List<PriceGrade> priceGrades = data.screening.price_grade;
        List<Characteristic> characteristics = data.screening.characteristic;

        // The getView and findViewById checks guard against a result that arrives when the view or
        // the button is not there.
        if ((brands == null || brands.size() == 0) && (priceGrades == null || priceGrades.size() == 0) &&
                (characteristics == null || characteristics.size() == 0) && getView() != null && getView().findViewById(R.id.tv_titleBar_right) != null) {
            getView().findViewById(R.id.tv_titleBar_right).setVisibility(View.INVISIBLE);
        }

        listContentFragment.resetData(entity);
        // Both the success path and getDataError call setChangeEnable after a load.
        listContentFragment.setChangeEnable();
    }

    /**
     * Appends instead of replacing. For example, with c_page_next 3, the next onLoadMore requests
     * page 3.
     */
    @Override public void loadMoreDataSuccess(GoodsCategoryDetailEntity entity) {
        pageNext = entity.c_page_next;
        listContentFragment.appendData(entity);
    }

    @Override
    public void rankDataSuccess(GoodsCategoryDetailEntity entity) {

    }

    /**
     * When the child's list is empty, an error view with a retry is shown over contentView;
     * otherwise the shown items stay and only a toast appears.
     */
    @Override public void getDataError(Throwable error) {
        listContentFragment.setChangeEnable();
        listContentFragment.getDataErr();
        if (listContentFragment != null && listContentFragment.isGoodsListEmpty()) {
            showNetWorkError(contentView, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The retry rebuilds the parameters from scratch, so a previously chosen sort,
                    // label or filter is not kept.
                    presenter.initGoodsListData(getActivity(), linkUrl, getQueryGoodsListParams());
                }
            });
        } else {
            _showToast("加载失败");
        }
    }

    @Override public void loadDataError(Throwable error) {
        if (listContentFragment != null) listContentFragment.loadMoreError();
    }

    @Override public void showProgress() {
        showLoading(contentView);
    }

    @Override public void hideProgress() {
        hideLoading();
    }

    /**
     * A pull-to-refresh keeps all current filters and only returns to page 1.
     */
    @Override public void onRefresh() {
        goodsParams.put("page", 1);
        presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
    }

    /**
     * Uses a separate presenter call, so its result arrives in loadMoreDataSuccess or
     * loadDataError, not in the init callbacks.
     */
    @Override public void onLoadMore() {
        goodsParams.put("page", pageNext);
        presenter.loadMoreGoodsListData(getActivity(), linkUrl, goodsParams);
    }

    /**
     * Toggles the label. Starting from "", a tap on label X sets X; a second tap on X sets ""
     * again; a tap on another label Y replaces X with Y.
     */
    @Override public void onLabelClick(Cat label) {
        if (goodsParams.get("label").equals(label.link_url)) {
            goodsParams.put("label", "");
        } else {
            goodsParams.put("label", label.link_url);
        }

        goodsParams.put("page", 1);
        presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
    }

    /**
     * The child is removed and nulled so that a recreated view builds or attaches a fresh one in
     * initGoodsList; the presenter is detached from this view.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (listContentFragment != null) {
            getChildFragmentManager().beginTransaction().remove(listContentFragment).commitAllowingStateLoss();
            listContentFragment = null;
        }
        presenter.detachView();
    }

    /**
     * Like the dialog and onFilterChangeListener, the chara, brand and price click handlers
     * reset "page" to 1.
     */
    @Override public void onCharaClick(Characteristic characteristic) {
        listContentFragment.updateFilterCharaText(characteristic);
        goodsParams.put("chara", characteristic.chara);
        goodsParams.put("page", 1);
        presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
    }

    @Override public void onBrandClick(Brands brand) {
        listContentFragment.updateFilterBrandText(brand);
        goodsParams.put("brand", brand.brand_id);
        goodsParams.put("page", 1);
        presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
    }

    @Override public void onPriceClick(PriceGrade priceGrade) {
        listContentFragment.updateFilterPriceText(priceGrade);
        goodsParams.put("min", priceGrade.min);
        goodsParams.put("max", priceGrade.max);
        goodsParams.put("page", 1);
        presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
    }

    /**
     * "all" clears every filter key, and "price" clears both min and max. Any other value is used
     * directly as the key to remove, for example "brand" or "chara".
     */
    public void onFilterChangeListener(String filter) {
        if (filter.equals("all")) {
            goodsParams.remove("min");
            goodsParams.remove("max");
            goodsParams.remove("brand");
            goodsParams.remove("chara");
        } else if (filter.equals("price")) {
            goodsParams.remove("min");
            goodsParams.remove("max");
        } else {
            goodsParams.remove(filter);
        }

        goodsParams.put("page", 1);
        presenter.initGoodsListData(getActivity(), linkUrl, goodsParams);
    }
}
