/*
 * Shows a grid of recommended goods. In onViewCreated the views are bound, then one LoadData
 * request for LoadData.Api.猜你喜欢 is started. When it completes, its product_recommendation list
 * becomes the grid's adapter. Each cell shows one item's image, name and price, and tapping it
 * opens GoodsDetailRootFragemet for that item's goods id.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.YouLikeEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

public class GuessYourLikeFragment extends _BaseFragment {
	@BindView(R.id.gridView)
	GridView mGridView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guess_you_like, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come before the request, because the completion callback writes to
		// mGridView.
		ButterKnife.bind(this, view);

		LoadData<YouLikeEntity> loadData = new LoadData<YouLikeEntity>(LoadData.Api.猜你喜欢, this);
		loadData._setOnLoadingListener(new SimpleLoadListener<YouLikeEntity>() {

			@Override
			public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<YouLikeEntity> t) {
				mGridView.setAdapter(new _BaseAdapter<YouLikeEntity.ProductRecommendationBean>(t.getData().product_recommendation) {
					@Override
					public View getView(LayoutInflater inflater, final YouLikeEntity.ProductRecommendationBean bean, int position, View convertView, ViewGroup parent) {
						// Rows may reuse convertView through _getViewHolder, so the click listener
						// is set again on every bind to point at the current bean.
						Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_grid_goods_show2);
						_displayFrescoImage(bean.img_url, (SimpleImageView) viewHolder.getView(R.id.img_goods_bg));
						viewHolder.setText(R.id.tv_goods_name, bean.goods_name);
						viewHolder.setText(R.id.tv_goods_price, _toPrice(bean.app_price));
						viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// The id is passed as a String under extra_id, the same key
								// GoodsHomeSecondFragment reads its goods id from.
								bundle.putString("extra_id", String.valueOf(bean.goods_id));
								startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
							}
						});
						return viewHolder.rootView;
					}
				});
			}
		});
		loadData._loadData();
	}

}
