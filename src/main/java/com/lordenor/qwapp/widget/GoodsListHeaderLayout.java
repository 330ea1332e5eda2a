/*
 * Builds a header for a goods list from one inflated layout: an optional top ad image, a grid of
 * category chips, and a strip of labels for the active price, characteristic and brand filters.
 * The owner fills it through updateData and the updateFilter*Text methods, and chip, ad and
 * filter-clear clicks go to the single OnGoodListHeaderListener. The filterList map is the shared
 * state that updateHeaderState reads after each filter change, so the grid gives way to the filter
 * strip while any filter is set.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;

public class GoodsListHeaderLayout implements RecyclerArrayAdapter.ItemView {

    private View goodsHeaderView;
    private Context context;
    @BindView(R.id.category_gridview)
    public GridView gridView;
    @BindView(R.id.img_top_ad)
    public SimpleImageView topAdImg;
    @BindView(R.id.filter_price)
    public TextView topFilterPriceTv;
    @BindView(R.id.filter_chara)
    public TextView topFilterCharaTv;
    @BindView(R.id.filter_brand)
    public TextView topFilterBrandTv;
    @BindView(R.id.filter_container)
    public LinearLayout filterLayout;
    private static final String PRICE = "price";
    private static final String CHARA = "chara";
    private static final String BRAND = "brand";
    /**
     * Maps each filter key (PRICE, CHARA, BRAND) to its shown value; the update, click and delete
     * methods keep each key in step with the visibility of its label, and updateHeaderState looks
     * only at the map's size.
     */
    private HashMap<String, String> filterList;
    public OnGoodListHeaderListener headerListener;
    private _BaseAdapter topCategoryAdapter;
    /**
     * Position of the highlighted chip, or -1 for none; it only matters while isCheckMode is true.
     */
    private int sel = -1;
    /**
     * True while the grid shows category_labels instead of cat_list; set in updateData.
     */
    private boolean isCheckMode = false;

    public interface OnGoodListHeaderListener {
        void onHeaderItemClick(GoodsCategoryDetailEntity.Cat cat);

        void onFilterClear(String filterType);

        void onAdImageClick(int type, String link);
    }

    public GoodsListHeaderLayout(Context context) {
        this.context = context;
        goodsHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_goods_category_header, null);
        // Binding must come before initViews, which uses gridView.
        ButterKnife.bind(this, goodsHeaderView);
        filterList = new HashMap<>();
        initViews();
    }

    private void initViews() {
        List<GoodsCategoryDetailEntity.Cat> cat_list = new GoodsCategoryDetailEntity().cat_list;
        // A new TextView is built for every position and convertView is not reused, so each
        // notifyDataSetChanged rebuilds all chips with fresh colours and listeners.
        topCategoryAdapter = new _BaseAdapter<GoodsCategoryDetailEntity.Cat>(context, cat_list) {
            @Override
            public View getView(LayoutInflater inflater, GoodsCategoryDetailEntity.Cat categoryEntity, int position, View convertView, ViewGroup parent) {
                TextView t = new TextView(inflater.getContext());
                t.setBackgroundResource(R.drawable.text_category_shape);
                t.setSingleLine();
                t.setText(categoryEntity.cat_name);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                t.setGravity(Gravity.CENTER);
                // The highlight colour is used only when check mode is on and this is the selected
                // position; every other chip uses c_00.
                t.setTextColor(isCheckMode && sel == position ? context.getResources().getColor(R.color.c_highlightht) : context.getResources().getColor(R.color.c_00));
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerListener != null) {
                            headerListener.onHeaderItemClick(categoryEntity);
                            // In check mode a click toggles the selection: with sel = 2, clicking
                            // position 2 sets sel to -1, and clicking position 3 sets it to 3.
                            // notifyDataSetChanged then repaints the colours. The toggle sits
                            // inside the listener check, so without a listener the selection never
                            // changes.
                            if (isCheckMode) {
                                sel = sel == position ? -1 : position;
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                return t;
            }
        };
        gridView.setAdapter(topCategoryAdapter);
    }

    /**
     * 更新头部数据
     *
     * @param entity
     */
    public void updateData(final GoodsCategoryDetailEntity entity) {
        if (topCategoryAdapter != null) {
            // The ad image is shown only when ad_info and its img_url are present; otherwise its
            // visibility stays as it was. The click listener captures this entity, so it reports
            // the type and link passed on this call.
            if (entity.ad_info != null && entity.ad_info.img_url != null) {
                topAdImg.setVisibility(View.VISIBLE);
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(entity.ad_info.img_url)).setAutoPlayAnimations(true).build();
                topAdImg.setController(controller);
                topAdImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerListener != null)
                            headerListener.onAdImageClick(entity.ad_info.type, entity.ad_info.link_url);
                    }
                });
            }
            // category_labels and cat_list must be non-null. A non-empty category_labels both
            // turns on check mode and replaces the grid contents: 3 labels and 10 categories give
            // a grid of the 3 labels with selectable highlighting, while 0 labels shows the 10
            // categories without it.
            isCheckMode = entity.category_labels.size() > 0;
            topCategoryAdapter._setItemToUpdate(entity.category_labels.size() > 0 ? entity.category_labels : entity.cat_list);
            // The grid is hidden only when both lists are empty.
            if (entity.cat_list.size() == 0 && entity.category_labels.size() == 0) {
                gridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按照价格筛选的时候显示
     */
    public void updateFilterPriceText(String price) {
        // put replaces any earlier price, so a second call changes the label text instead of
        // adding a label. The value is inserted into the goods_filter_tv format string.
        filterList.put(PRICE, price);
        topFilterPriceTv.setText(context.getString(R.string.goods_filter_tv, price));
        topFilterPriceTv.setVisibility(View.VISIBLE);
        updateHeaderState();
    }

    /**
     * Same steps as the price filter, keyed by BRAND.
     */
    public void updateFilterBrandText(String brand) {
        filterList.put(BRAND, brand);
        topFilterBrandTv.setText(context.getString(R.string.goods_filter_tv, brand));
        topFilterBrandTv.setVisibility(View.VISIBLE);
        updateHeaderState();
    }

    /**
     * Same steps as the price filter, keyed by CHARA.
     */
    public void updateFilterCharaText(String chara) {
        filterList.put(CHARA, chara);
        topFilterCharaTv.setText(context.getString(R.string.goods_filter_tv, chara));
        topFilterCharaTv.setVisibility(View.VISIBLE);
        updateHeaderState();
    }

    @OnClick({R.id.filter_price, R.id.filter_chara, R.id.filter_brand})
    public void onFilterClick(View view) {
        String type = "all";
        switch (view.getId()) {
            case R.id.filter_price:
                type = PRICE;
                filterList.remove(PRICE);
                break;
            case R.id.filter_chara:
                type = CHARA;
                filterList.remove(CHARA);
                break;
            case R.id.filter_brand:
                type = BRAND;
                filterList.remove(BRAND);
                break;
        }
        if (headerListener != null) {
            headerListener.onFilterClear(type);
        }
        view.setVisibility(View.GONE);
        updateHeaderState();
    }

    @OnClick(R.id.tv_delete)
    public void filterDelete() {
        if (headerListener != null)
            headerListener.onFilterClear("all");
        filterList.clear();
        topFilterPriceTv.setVisibility(View.GONE);
        topFilterBrandTv.setVisibility(View.GONE);
        topFilterCharaTv.setVisibility(View.GONE);
        updateHeaderState();
    }

    /**
     * filterLayout is shown while any filter is set and GONE otherwise. The grid is hidden while
     * any filter is set and shown only when the adapter has items.
     */
    private void updateHeaderState() {
        if (filterList.size() > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.GONE);
            if (topCategoryAdapter != null && topCategoryAdapter.getCount() > 0)
                gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the one listener used for chip, ad and filter-clear callbacks; a new call replaces the
     * previous listener.
     */
    public void setOnItemClickLister(OnGoodListHeaderListener listener) {
        this.headerListener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Returns the view inflated in the constructor on every call, so the header keeps its
        // state when it is requested again.
        return goodsHeaderView;
    }

    @Override
    public void onBindView(View headerView) {
    }

}
