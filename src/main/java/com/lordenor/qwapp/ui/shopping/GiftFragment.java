/*
 * Loads the gifts for the id passed as "extra_id" and lists them vertically; tapping a row opens
 * that goods' detail screen. initView shows a loading state over the content and requests the list
 * on an IO thread, then handles the answer on the main thread. Success installs a new adapter over
 * the returned data, and failure shows a network error whose retry calls initView again. The
 * subscription is kept so onDestroyView can cancel a request that is still pending.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.api.GoodsDetailHomeServices;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GiftEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiftFragment extends _BaseFragment {
    @BindView(R.id.recycler_gift)
    RecyclerView recyclerView;

    /**
     * The latest request; each retry replaces it with a new subscription.
     */
    Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gift, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only once the view exists, because it reads getView() at once.
        initView();
    }

    /**
     * Also run by the retry on the error view, so it re-reads the arguments and sets the layout
     * manager again on each attempt.
     */
    void initView() {
        String zt_id = getArguments().getString("extra_id");
        // The loading state covers flayout_content; both onNext and onError hide it before showing
        // a result.
        showLoading(getView().findViewById(R.id.flayout_content));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        subscription = RetrofitUtil.createApi(getContext(), GoodsDetailHomeServices.class)
                .getGiftListData(zt_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResult<List<GiftEntity>>>() {
                    @Override
                    public void onNext(HttpResult<List<GiftEntity>> listHttpResult) {
                        hideLoading();
                        // Each success creates a fresh adapter that works directly on
                        // listHttpResult.data.
                        recyclerView.setAdapter(new Lib_BaseRecyclerAdapter<GiftEntity>(listHttpResult.data) {

                            @Override
                            protected void __bindViewHolder(_ViewHolder viewHolder, int position, GiftEntity giftEntity) {
                                viewHolder.setText(R.id.tv_goods_name, giftEntity.goods_name);
                                // The price goes into the goods_package_original_price format
                                // string rather than being shown as is.
                                viewHolder.setText(R.id.tv_goods_price, String.format(getString(R.string.goods_package_original_price), giftEntity.app_price));
                                ((SimpleImageView) viewHolder.getView(R.id.tv_goods_img)).setImageURI(giftEntity.img_url);
                                // The lambda captures this row's giftEntity, so each row opens the
                                // detail for its own goods_id.
                                viewHolder.rootView.setOnClickListener(v -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("extra_id", giftEntity.goods_id);
                                    startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                                });
                            }

                            @Override
                            protected int __getLayoutResource(int viewType) {
                                // Every row uses the same layout whatever the view type.
                                return R.layout.item_goods_package_vertical;
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // getView() is read inside the callback, so this relies on the view still
                        // existing; onDestroyView unsubscribes to stop late callbacks.
                        showNetWorkError(getView().findViewById(R.id.flayout_content), v -> initView());
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only an active subscription is cancelled, so a finished or already cancelled request is
        // left alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
