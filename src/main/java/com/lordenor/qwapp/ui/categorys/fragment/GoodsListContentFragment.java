/*
 * Hosts one goods list: an EasyRecyclerView whose adapter carries a GoodsListHeaderLayout header
 * and loading, no-more and error footers, with a GoodsListActionbar above it. It fetches nothing
 * itself. Its owner pushes pages in through resetData and appendData, and user actions such as
 * load more, pull refresh, rank changes and header label clicks go back out through
 * listContentListener. changeSpanCount switches between a single-column list and a two-span grid,
 * reusing cached layout managers and one spacing decoration.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.GoodsListRecyclerAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.categorys.NavActivity;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.GoodsListActionbar;
import com.lordenor.qwapp.widget.GoodsListHeaderLayout;
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;
import com.lordenor.qwapp.widget.recyclerview.SpaceDecoration;

/**
 * Description:  整合的列表（筛选头布局+商品列表+筛选按钮）
 */
public class GoodsListContentFragment extends _BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, GoodsListHeaderLayout.OnGoodListHeaderListener {

    @BindView(R.id.recycler_goods_list)
    public EasyRecyclerView goodsListRecycler;

    @BindView(R.id.llayout_goods_bar)
    public GoodsListActionbar goodsListFilterBar;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private GoodsListRecyclerAdapter goodsDataAdapter;
    private GoodsListHeaderLayout goodsListHeaderLayout;
    private SpaceDecoration marginDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        if (getArguments() != null) {
            // Arguments, when present, supply extra_id and refer_type to the adapter; without them
            // both are null.
            goodsDataAdapter = new GoodsListRecyclerAdapter(getActivity(), getArguments().getString("extra_id"), getArguments().getString("refer_type"));
        } else {
            goodsDataAdapter = new GoodsListRecyclerAdapter(getActivity(), null, null);
        }
        goodsListRecycler.setAdapterWithProgress(goodsDataAdapter);

        goodsListHeaderLayout = new GoodsListHeaderLayout(getActivity());
        goodsListHeaderLayout.setOnItemClickLister(this);
        // The header is added once here; resetData only refreshes its contents.
        goodsDataAdapter.addHeader(goodsListHeaderLayout);

        goodsDataAdapter.setMore(R.layout.sample_common_footer_loading, this);
        goodsDataAdapter.setNoMore(R.layout.sample_common_footer_end);
        // Tapping the error footer resumes loading more, undoing the pause made in loadMoreError.
        goodsDataAdapter.setError(R.layout.sample_common_footer_error).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodsDataAdapter.resumeMore();
                    }
                });

        // The bar receives the listener value held at this moment, so setListContentListener must
        // be called before the view is created for rank changes to reach it. The load-more and
        // refresh paths instead read the field at call time.
        goodsListFilterBar.setRankChangeLister(listContentListener);
        showLinearLayout();

        goodsListRecycler.setNavImageVisibility(true);
        // The navigation image opens NavActivity as a separate screen.
        goodsListRecycler.setNavClickListener(v -> {
            Intent intent = new Intent(getContext(), NavActivity.class);
            startActivity(intent);
        });

        goodsListRecycler.setRefreshListener(() -> {
            if (listContentListener != null) listContentListener.onRefresh();
        });

    }

    /**
     * @param type true 为网格，false 为列表
     */
    public void changeSpanCount(boolean type) {
        if (type) {
            showGridLayout();
        } else {
            showLinearLayout();
        }
    }

    private void showGridLayout() {
        // The grid manager, its span lookup and the 4dp spacing decoration are built on the first
        // switch to grid and reused afterwards.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(goodsDataAdapter.obtainGridSpanSizeLookUp(2));
            marginDecoration = new SpaceDecoration(UnitUtils.dip2px(getContext(), 4));
        }
        goodsDataAdapter.switchMode(true);
        marginDecoration.setPaddingEdgeSide(false);
        marginDecoration.setPaddingStart(true);
        marginDecoration.setPaddingHeaderFooter(false);
        // The decoration is added on each switch to grid and removed on each switch back to list,
        // so the two calls stay paired.
        goodsListRecycler.addItemDecoration(marginDecoration);
        goodsListRecycler.setLayoutManager(gridLayoutManager);
    }

    private void showLinearLayout() {
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
        }
        goodsDataAdapter.switchMode(false);
        goodsListRecycler.removeItemDecoration(marginDecoration);
        goodsListRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Replaces the whole list with a fresh page. The header is refreshed only when cat_list is
     * present, and an empty result shows the empty view. The pull-to-refresh indicator is finished
     * in every case, even before the adapter exists.
     */
    public void resetData(GoodsCategoryDetailEntity entity) {
        this.entity = entity;
        if (goodsDataAdapter != null) {
            if (entity.cat_list != null) {
                goodsListHeaderLayout.updateData(entity);
            }
            goodsDataAdapter.clear();
            goodsDataAdapter.addAll(entity.goods_list);
            if (goodsDataAdapter.getCount() == 0) {
                goodsListRecycler.showEmpty();
            }
        }
        goodsListRecycler.getPullLayout().finishRefresh();
    }

    /**
     * True before initViews has built the adapter, as well as when the adapter holds no items.
     */
    public boolean isGoodsListEmpty() {
        return goodsDataAdapter == null || goodsDataAdapter.getCount() <= 0;
    }

    /**
     * Adds the next page after the current items; it is ignored before the adapter exists.
     */
    public void appendData(GoodsCategoryDetailEntity entity) {
        if (goodsDataAdapter != null) {
            goodsDataAdapter.addAll(entity.goods_list);
        }
    }

    /**
     * Formats the range as min-max followed by 元; min 100 and max 300 give 100-300元.
     */
    public void updateFilterPriceText(GoodsCategoryDetailEntity.PriceGrade s) {
        if (goodsListHeaderLayout != null) {
            goodsListHeaderLayout.updateFilterPriceText(
                    String.valueOf(s.min)
                            .concat("-")
                            .concat(String.valueOf(s.max))
                            .concat("元"));
        }
    }

    public void updateFilterBrandText(GoodsCategoryDetailEntity.Brands s) {
        if (goodsListHeaderLayout != null) {
            goodsListHeaderLayout.updateFilterBrandText(s.brand_name);
        }
    }

    public void updateFilterCharaText(GoodsCategoryDetailEntity.Characteristic s) {
        if (goodsListHeaderLayout != null) {
            goodsListHeaderLayout.updateFilterCharaText(s.name);
        }
    }

    public void setChangeEnable() {
        goodsListFilterBar.setChangeEnable();
    }

    /**
     * Ends the pull-to-refresh through the false-flagged variant when loading fails.
     */
    public void getDataErr() {
        goodsListRecycler.getPullLayout().finishRefresh(false);
    }

    /**
     * The last entity passed to resetData; onHeaderItemClick reads it, so resetData must have run
     * before any header click.
     */
    private GoodsCategoryDetailEntity entity;

    @Override
    public void onLoadMore() {
        if (listContentListener != null)
            listContentListener.onLoadMore();
    }

    /**
     * 头部分类大广告
     */
    @Override
    public void onHeaderItemClick(GoodsCategoryDetailEntity.Cat categoryEntity) {
        // With category labels, the click becomes a label search handled by the listener. Without
        // them, it logs an event and opens a new goods list screen for that category, passing its
        // name and link_url.
        if (entity.category_labels != null && entity.category_labels.size() > 0) { //是否有分类标签
            if (listContentListener != null)
                listContentListener.onLabelClick(categoryEntity);  //有标签时交给监听者按标签搜索
        } else {

            StatService.onEvent(getActivity(), "categoryTopAd", "分类顶部广告");
            Bundle b = new Bundle();
            b.putString("extra_String", categoryEntity.cat_name);
            b.putString("extra_id", String.valueOf(categoryEntity.link_url));
            startActivityForFragment(GoodsListContainerFragment.class, b);
        }
    }

    @Override
    public void onFilterClear(String type) {
    }

    @Override
    public void onAdImageClick(int type, String link_url) {
        HomeEntity.gotoActivity(type, link_url, getContext());
    }

    public GoodsListContentListener listContentListener;

    public void setListContentListener(GoodsListContentListener listContentListener) {
        this.listContentListener = listContentListener;
    }

    public interface GoodsListContentListener extends GoodsListActionbar.RankChangeLister {
        void onLoadMore();

        void onLabelClick(GoodsCategoryDetailEntity.Cat s);

        void onRefresh();
    }

    /**
     * Pauses the load-more footer; the error footer click set in initViews resumes it.
     */
    public void loadMoreError() {
        goodsDataAdapter.pauseMore();
    }

}
