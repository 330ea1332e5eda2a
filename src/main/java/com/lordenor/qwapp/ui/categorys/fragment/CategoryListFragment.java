/*
 * Shows product categories as a tag strip over a list. One request loads the category tree, and
 * each top-level category becomes a tag; tapping a tag fills the RecyclerView with that category's
 * sub-categories. After loading, the first tag is clicked in code so the list starts filled.
 * Tapping a sub-category opens the goods list, and a failed load shows a retry view that repeats
 * the whole request.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.api.CategoryService;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品分类
 */
public class CategoryListFragment extends _BaseFragment {
    @BindView(R.id.tag_layout)
    TagFlowLayout tagFlowLayout;

    @BindView(R.id.rv_category)
    RecyclerView categoryRv;
    @BindView(R.id.tv_titleBar_back)
    View returnV;


    /**
     * Supplies the layout resource to the base class instead of overriding onCreateView as the
     * other fragments here do.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            returnV.setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        // The loading view covers the whole fragment view while the request runs; both onNext and
        // onError hide it.
        showLoading(getView());
        // The request runs on an io thread and results arrive on the main thread, so the callbacks
        // can touch views; the subscription is handed to the base class through addSubscriber.
        addSubscriber(RetrofitUtil.createApi(getContext(), CategoryService.class)
                .getCategoryHomeData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResult<CategoryHomeEntity>>() {
                    @Override
                    public void onNext(HttpResult<CategoryHomeEntity> categoryHomeEntityHttpResult) {
                        super.onNext(categoryHomeEntityHttpResult);
                        hideLoading();
                        // Each tag is a TextView from item_goods_list_filter showing a top-level
                        // category name; the click handler below indexes the same category_list by
                        // tag position.
                        tagFlowLayout.setAdapter(new TagAdapter<CategoryHomeEntity.CategoryItem>(categoryHomeEntityHttpResult.data.category_list) {
                            @Override
                            public View getView(FlowLayout parent, int position, CategoryHomeEntity.CategoryItem categoryItem) {
                                TextView textView = (TextView) LayoutInflater.from(CategoryListFragment.this.getContext()).inflate(R.layout.item_goods_list_filter, parent, false);
                                textView.setText(categoryItem.cat_name);
                                return textView;
                            }
                        });
                        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                // Every tag click builds a new layout manager and adapter for that
                                // category's sub_category list, replacing what the list showed
                                // before.
                                categoryRv.setLayoutManager(new LinearLayoutManager(CategoryListFragment.this.getContext()));
                                categoryRv.setAdapter(new Lib_BaseRecyclerAdapter<CategoryHomeEntity.CategorySubItem>(categoryHomeEntityHttpResult.data.category_list.get(position).sub_category) {
                                    @Override
                                    protected void __bindViewHolder(_ViewHolder holder, int position, CategoryHomeEntity.CategorySubItem categorySubItem) {
                                        holder.setText(com.solvotra.chunxiao.R.id.tv_name,categorySubItem.cat_name);
                                        _displaySimpleFrescoImage(categorySubItem.cat_img,(SimpleImageView) holder.getView(R.id.iv_img));
                                        // A row tap opens the goods list for that sub-category
                                        // through categoryClick.
                                        holder.itemView.setOnClickListener(v ->  categoryClick(categorySubItem.cat_name, categorySubItem.link_url));
                                    }

                                    @Override
                                    protected int __getLayoutResource(int viewType) {
                                        return R.layout.item_category_list;
                                    }
                                });
                                return false;
                            }
                        });
                        // Clicking the first tag's view in code runs the same path as a user tap,
                        // so the list opens on the first category; this requires category_list to
                        // be non-empty.
                        tagFlowLayout.getChildAt(0).performClick();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        // The error view is placed over the list, not the whole page. Its retry
                        // calls initView again, which shows loading and repeats the request.
                        showNetWorkError(categoryRv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initView();
                            }
                        });
                    }
                }));
    }

    /**
     * The link goes under extra_id and the name under extra_String, the keys the other fragments
     * here also send to GoodsListContainerFragment.
     */
    public void categoryClick(String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", url);
        bundle.putString("extra_String", name);
        startActivityForFragment(GoodsListContainerFragment.class, bundle);
    }
}
