/*
 * Loads the favourite goods once through LoadData. A LoadingHelper on the content area hands the
 * returned list to the adapter. Each row opens the goods detail on a tap and asks for confirmation
 * on a long press. Confirming calls the collection service through Retrofit, and the row is
 * removed only after the server answers. The request's subscriber is registered with
 * addSubscriber.
 */
package com.lordenor.qwapp.ui.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.api.GoodsCollectService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CollectGoodsEntity;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;

import java.util.List;

/**
 * 我的收藏 (goods): the user's favourite goods. A row opens the goods; a long press offers to
 * remove it from the favourites.
 */
public class MyCollectFragment extends _BaseFragment {

    private ListView listView;
    private _BaseAdapter<CollectGoodsEntity> adapter;
    private LoadData<List<CollectGoodsEntity>> loadData;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_collect;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_titleBar_title)).setText("我的收藏");
        view.findViewById(R.id.tv_titleBar_back).setOnClickListener(v -> finish());

        listView = (ListView) view.findViewById(R.id.listView);
        // Kept in a field so the load callback and the delete callback both update the same
        // adapter.
        listView.setAdapter(adapter = new _BaseAdapter<CollectGoodsEntity>() {
            @Override
            public View getView(LayoutInflater inflater, CollectGoodsEntity goods, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_user_collect);
                _displayFrescoImage(goods.goods_img, (SimpleImageView) viewHolder.getView(R.id.iv_goods));
                viewHolder.setText(R.id.tv_goods_name, goods.goods_name);
                viewHolder.setText(R.id.tv_goods_price, "¥" + _toPrice(goods.shop_price));
                viewHolder.rootView.setOnClickListener(v -> {
                    Bundle b = new Bundle();
                    // The detail screen receives goods_id, while removal further down uses
                    // collection_id.
                    b.putString("extra_id", goods.goods_id);
                    startActivityForFragment(GoodsDetailRootFragemet.class, b);
                });
                viewHolder.rootView.setOnLongClickListener(v -> {
                    confirmDelete(goods);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                });
                return viewHolder.rootView;
            }
        });

        View contentView = view.findViewById(R.id.layout_content);
        loadData = new LoadData<>(LoadData.Api.收藏列表, this);
        loadData._setOnLoadingListener(new LoadingHelper<List<CollectGoodsEntity>>(contentView, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, com.selsaza.core.network.HttpResult<List<CollectGoodsEntity>> result) {
                // Replaces all rows with the returned data on each completed load.
                adapter._setItemToUpdate(result.getData());
            }
        });
        loadData._loadData();
    }

    /**
     * Cancelling does nothing. Only the positive button leads to deleteCollection.
     */
    private void confirmDelete(final CollectGoodsEntity goods) {
        new AlertDialog.Builder(getActivity())
                .setMessage("确定取消收藏该商品？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> deleteCollection(goods))
                .show();
    }

    /**
     * Deletes by the entry's collection_id. The row leaves the adapter only in onNext, so after an
     * error the list is unchanged and only the error text is shown.
     */
    private void deleteCollection(final CollectGoodsEntity goods) {
        GoodsCollectService service = RetrofitUtil.createApi(getContext(), GoodsCollectService.class);
        addSubscriber(BaseModel.toSubscribe(service.deleteCollection(goods.collection_id), new BaseSubscriber<HttpResult>() {
            @Override
            public void onNext(HttpResult result) {
                adapter._removeItemToUpdate(goods);
                // The toast shows whatever message the delete response carries.
                _showToast(result.message);
            }

            @Override
            public void onError(Throwable e) {
                _showToast(BaseModel.getErrorMsg(e));
            }
        }));
    }
}
