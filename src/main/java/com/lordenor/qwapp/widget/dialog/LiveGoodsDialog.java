/*
 * Bottom sheet listing goods fetched from LiveService each time it is shown. show() swaps the list
 * for a loading view, clears old rows, and subscribes to the request on the io scheduler with
 * results delivered on the main thread. onNext fills the adapter and swaps the views back.
 * dismiss() unsubscribes so a late response is dropped, and each row's buy button reports its
 * goods through OnItemClickListener before closing the dialog.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.api.LiveService;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.LiveGoodEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;
import com.selsaza.core.utils._Views;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveGoodsDialog extends Dialog {

    private RecyclerView recyclerView;
    private FrameLayout loadingLayout;
    private RecyclerArrayAdapter<LiveGoodEntity> adapter;
    /**
     * Holds the latest fetch so that dismiss can cancel it; it is replaced on every show.
     */
    private Subscription subscription;
    private OnItemClickListener listener;

    public LiveGoodsDialog(@NonNull Context context) {
        super(context, R.style.lib_dialog_NoTitle);

        View root = getLayoutInflater().inflate(R.layout.dialog_live_goods, null, false);
        // The content width is taken from _Views.getWidth and the height wraps the list. The
        // window is then given the bottom animation and anchored to the bottom.
        setContentView(root, new ViewGroup.LayoutParams(_Views.getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
        getWindow().setGravity(Gravity.BOTTOM);
        loadingLayout = (FrameLayout) root.findViewById(R.id.flayout_loading);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Anonymous adapter whose only job is to create a LiveGoodsHolder for every row; binding
        // happens in the holder's setData.
        adapter = new RecyclerArrayAdapter<LiveGoodEntity>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new LiveGoodsHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        // The dialog closes first, then any still-running request is unsubscribed so onNext can no
        // longer touch the views.
        super.dismiss();
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The views are reset after super.show(), so every opening starts with an empty list
        // behind the loading view instead of the previous result.
        super.show();
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        adapter.clear();
        subscription = RetrofitUtil.createApi(getContext(), LiveService.class)
                .getLiveGoodsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResult<List<LiveGoodEntity>>>() {
                    @Override
                    public void onNext(HttpResult<List<LiveGoodEntity>> listHttpResult) {
                        super.onNext(listHttpResult);
                        loadingLayout.setVisibility(View.GONE);
                        // Rows are added only after the loading view is hidden, and the list
                        // becomes visible once the data is in the adapter.
                        adapter.addAll(listHttpResult.data);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base subscriber's handling runs; the loading view is left
                        // visible and the list stays hidden.
                        super.onError(e);
                    }
                });
    }

    /**
     * Non-static inner class, so each row can reach the dialog's listener and dismiss().
     */
    public class LiveGoodsHolder extends BaseViewHolder<LiveGoodEntity> {

        private SimpleImageView goodImgIv;
        private TextView goodNameTv;
        private TextView appPriceTv;
        private TextView marketPriceTv;
        private TextView buyTv;

        public LiveGoodsHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_live_goods);

            goodImgIv = (SimpleImageView) findView(R.id.iv_goods_img);
            goodNameTv = (TextView) findView(R.id.tv_title);
            appPriceTv = (TextView) findView(R.id.tv_app_price);
            marketPriceTv = (TextView) findView(R.id.tv_market_price);
            buyTv = (TextView) findView(R.id.tv_buy);
            // Set once in the constructor, so the strike-through stays on this view across every
            // later rebind.
            marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void setData(final LiveGoodEntity data) {
            super.setData(data);
            goodImgIv.setImageURI(data.img_url);
            goodNameTv.setText(data.goods_name);
            appPriceTv.setText(data.app_price);
            marketPriceTv.setText(data.market_price);
            // A fresh click listener is set on each bind, so the button reports the goods
            // currently bound rather than those of an earlier row that used this holder.
            buyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemClick(data);
                    }
                    // Runs even without a listener, so the buy button always closes the dialog.
                    dismiss();
                }
            });

        }
    }

    public interface OnItemClickListener {
        void OnItemClick(LiveGoodEntity goods);
    }
}
