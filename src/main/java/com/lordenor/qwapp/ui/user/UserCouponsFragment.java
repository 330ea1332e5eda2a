/*
 * Lists the user's coupons and lets the user redeem a coupon code. A LoadingHelper tied to the
 * content view fetches the list. A non-empty result moves the history link into the list footer,
 * while an empty result shows an animated empty-state image. A second loader sends the typed code
 * to the redeem API, and a valid coupon is inserted at the top of the list.
 */
package com.lordenor.qwapp.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.CouponAdapter;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CouponsEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;
import com.selsaza.core.utils._Uris;

import java.util.List;

/**
 * description:我的优惠券
 */
public class UserCouponsFragment extends _BaseFragment {

	@BindView(R.id.listView)
	public ListView listview;

	@BindView(R.id.layout_content)
	public View contentView;

	@BindView(R.id.edit_code)
	public EditText textEdt;

	/**
	 * Stays null until the first list load completes. The exchange listener checks for this and
	 * skips the insert if a redeem finishes first.
	 */
	private _BaseAdapter<CouponsEntity> adapter;

	/**
	 * Starts in the layout. After a non-empty load it is moved into the list as a footer.
	 */
	@BindView(R.id.tv_more)
	TextView historyTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_usercoupons, container, false);
		ButterKnife.bind(this, rootView);

		loadData = new LoadData<>(LoadData.Api.我的优惠券, this);
		loadData._setOnLoadingListener(new LoadingHelper<List<CouponsEntity>>(contentView, loadData) {

			@Override
			public void onLoadComplete(LoadData.Api api, HttpRequest<Object> lib_httpRequest, HttpResult<List<CouponsEntity>> data) {

				if (!_Lists.isEmpty(data.getData())) {
					// A view can have only one parent, so the history link is removed from its
					// layout first. It is then given AbsListView layout params (match_parent
					// width, wrap_content height) so the ListView can host it as a footer.
					ViewGroup parent = (ViewGroup) historyTv.getParent();
					parent.removeView(historyTv);
					historyTv.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
					listview.addFooterView(historyTv);
				}

				// The adapter is assigned here, so __onComplete and the exchange listener have one
				// to write into.
				adapter = new CouponAdapter(1);
				listview.setAdapter(adapter);
				super.onLoadComplete(api, lib_httpRequest, data);
			}

			@Override
			public void __onComplete(HttpRequest<Object> lib_httpRequest, HttpResult<List<CouponsEntity>> result) {
				// The adapter gets the result even when it is empty. The empty view is attached
				// only in that case.
				adapter._setItemToUpdate(result.getData());
				if (_Lists.isEmpty(result.getData())) {
					View emptyView = rootView.findViewById(R.id.layout_empty);
					listview.setEmptyView(emptyView);
					SimpleImageView imageView = (SimpleImageView) emptyView.findViewById(R.id.iv_empty);
					// The controller replaces the image's previous controller and autoplays the
					// empty-coupon drawable if it is animated.
					DraweeController controller = Fresco.newDraweeControllerBuilder()
									.setUri(_Uris.fromResource(getActivity(),R.drawable.empty_coupon))
									.setOldController(imageView.getController())
									.setAutoPlayAnimations(true)
									.build();
					imageView.setController(controller);
				}
			}
		});

		exchange = new LoadData<>(LoadData.Api.兑换优惠劵, this);
		exchange._setOnLoadingListener(new SimpleLoadListener<CouponsEntity>() {
			@Override
			public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<CouponsEntity> t) {
				super.onLoadComplete(api, request, t);
				_showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
				// Only a coupon with status 1 is prepended to the list and clears the input. Any
				// other status just shows the server message.
				if (t.getData().status == 1 && adapter != null) {
					adapter._addItemToUpdate(0, t.getData());
					textEdt.getText().clear();
				}
			}

			@Override
			public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<CouponsEntity> t, boolean isApiError, String errorMessage) {
				_showToastForBig(CustomToast.ToastStyle.Warn, errorMessage);
			}
		});
		loadData._loadData();
		return rootView;
	}

	@OnClick({R.id.tv_exchange, R.id.tv_more})
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.tv_more:
				startActivityForFragment(CouponHistoryFragment.class, null);
				break;
			case R.id.tv_exchange:
				// The keyboard is hidden 100 ms later. It is scheduled before the empty-code
				// check, so it happens even when no request is sent.
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) v.getContext()
										.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}, 100);

				String str = textEdt.getText().toString();

				if (TextUtils.isEmpty(str)) {
					_showToast("请输入优惠码！");
					return;
				}
				// An empty code shows a toast and returns before this call, so only non-empty
				// codes reach the redeem API.
				exchange._loadData(str, null);
				break;
		}
	}

	/**
	 * Loads the coupon list once, from onCreateView.
	 */
	private LoadData<List<CouponsEntity>> loadData;
	/**
	 * Redeems the entered code. It can run many times and reuses the same listener each time.
	 */
	private LoadData<CouponsEntity> exchange;
}
