/*
 * Adapts the generic list loading helper to a ListView fed by a paged request. The constructor
 * adds a load-more footer and takes the loading, error and empty views from one inflated layout.
 * It then picks the empty-state text from the request ID and the type argument. Each load callback
 * calls the superclass first, then shows the footer only while a non-refresh (next page) load
 * runs.
 */
package com.lordenor.qwapp.network;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.FooterLoadingLayout;
import com.selsaza.core.interfaces.IPageData;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.network.Lib_BaseHttpRequestData;

public class ListViewHelper<M extends IPageData> extends ListViewLoadingHelper<LoadData.Api, M, Object> {
	/**
	 * Held so the retry button and onLoadComplete can read the request ID and start a reload.
	 */
	Lib_BaseHttpRequestData<LoadData.Api, M, Object> loadData;
	/**
	 * Footer at the bottom of the list, visible only while a next-page load is in progress.
	 */
	FooterLoadingLayout footerView;

	public ListViewHelper(ListView listView, Lib_BaseHttpRequestData<LoadData.Api, M, Object> loadData) {
		// Type 0 selects the first empty-text variant for the request IDs whose text depends on
		// type.
		this(listView, loadData, 0);
	}

	public ListViewHelper(ListView listView, Lib_BaseHttpRequestData<LoadData.Api, M, Object> loadData, int type) {
		super(listView, loadData);
		this.loadData = loadData;

		// The footer is added and initialised, then hidden with GONE so it takes no space before
		// the first next-page load. After a load it becomes INVISIBLE, which keeps its height.
		footerView = new FooterLoadingLayout(listView.getContext());
		listView.addFooterView(footerView);
		footerView.init();
		footerView.setVisibility(View.GONE);
		listView.setFooterDividersEnabled(false);

		// One layout supplies all three state views. It is inflated without a root, so the views
		// start detached from the list's hierarchy.
		View views = LayoutInflater.from(listView.getContext()).inflate(R.layout.layout_shopping_empty, null, false);

		View loadView = views.findViewById(R.id.layout_loading);
		_setLoadingView(loadView);

		View errorView = views.findViewById(R.id.layout_error);
		errorView.findViewById(R.id.btn_reLoad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry re-runs the same request.
				loadData._reLoadData();
			}
		});
		_setErrorView(errorView);

		_setEmptyView(views.findViewById(R.id.layout_empty));

		// Request IDs not listed here, and type values outside an inner switch, keep the layout's
		// default empty text. For example, 我的订单列表 with type 2 sets the title to "暂无待发货订单" and an
		// empty message.
		switch (loadData._getRequestID()) {
			case 优惠券历史:
				// This is the one case here that turns pull-to-refresh off.
				setRefreshable(false);
				break;
			/***
			 * 圈子相关
			 */
			case 圈子列表:
				setEmptyInfo(R.drawable.order_empty, "暂无数据", "客官骚等...过会再刷新试试");
				break;
			case 圈子详情:
				switch (type) {
					case 0:
						setEmptyInfo(R.drawable.order_empty, "暂无数据", "你就是被上天选中的那个人，\n快来发第一篇帖子");
						break;
					case 1:
						setEmptyInfo(R.drawable.order_empty, "暂无数据", "是金子总会发光的，加把劲！");
						break;
					case 2:
						setEmptyInfo(R.drawable.order_empty, "暂无数据", "第一篇热帖可能就是你哦！");
						break;
				}
				break;

			case 我的帖子:
				setEmptyInfo(R.drawable.order_empty, "暂无数据", "没得帖子,莫看了");
				break;

			case 用户社区消息:
				switch (type) {
					case 0:
						setEmptyInfo(R.drawable.order_empty, "", "你在High圈不够活跃，现在没有消息哦");
						break;
					case 1:
						setEmptyInfo(R.drawable.order_empty, "", "你暂时没有回复");
						break;
					case 2:
						setEmptyInfo(R.drawable.order_empty, "", "你还没有被赞哦");
						break;
					case 3:
						setEmptyInfo(R.drawable.order_empty, "", "你没有被通知的内容");
						break;
				}
				break;

			case 社区收藏:
				setEmptyInfo(R.drawable.order_empty, "暂无数据", "还不快去社区收藏点帖子");
				break;

			case 我的关注粉丝:
				setEmptyInfo(R.drawable.order_empty, "暂无数据", "没得粉丝得,莫看了");
				break;
			/**
			 * 个人中心相关
			 */
			case 我的订单列表:
				switch (type) {
					case 0:
						setEmptyInfo(R.drawable.order_empty, "暂无订单", "快去选购商品吧，让您的生活性福起来");
						break;
					case 1:
						setEmptyInfo(R.drawable.order_empty, "暂无待支付订单", "");
						break;
					case 2:
						setEmptyInfo(R.drawable.order_empty, "暂无待发货订单", "");
						break;
					case 3:
						setEmptyInfo(R.drawable.order_empty, "暂无待收货订单", "");
						break;
					case 4:
						setEmptyInfo(R.drawable.order_empty, "暂无待评价订单", "");
						break;
				}
				break;
		}
		// Colours the inherited swipe-refresh spinner with the app red.
		mSwipeRefreshLayout.setColorSchemeColors(mSwipeRefreshLayout.getResources().getColor(R.color.red_quwang));
	}

	@Override
	public void onLoadStart(LoadData.Api api, HttpRequest<Object> request) {
		super.onLoadStart(api, request);
		// isRefresh false marks a next-page load, so the footer appears under the existing rows.
		if (!request.isRefresh) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<M> result, boolean isApiError, String errorMessage) {
		super.onLoadError(api, request, result, isApiError, errorMessage);
		if (!request.isRefresh) {
			// The footer is hidden on error as well, so it does not stay visible after a failed
			// page load.
			footerView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<M> result) {
		super.onLoadComplete(api, request, result);
		if (!request.isRefresh) {
			footerView.setVisibility(View.INVISIBLE);
		}
		// For 圈子详情, the loading view and its animation are cleared after the first completed load,
		// so later loads of that list run without them.
		switch (loadData._getRequestID()) {
			case 圈子详情:
				_setLoadingView(null);
				_setLoadingAnim(null);
				break;
		}
	}

	/**
	 * Writes the image, title and message into the inherited pEmptyView, and does nothing if that
	 * is null. A drawableId of zero or less keeps the layout's own image. The constructor calls it
	 * only after _setEmptyView.
	 */
	@SuppressWarnings("deprecation")
	private void setEmptyInfo(int drawableId, String name, String message) {
		if (pEmptyView != null) {
			if (drawableId > 0) {
				pEmptyView.findViewById(R.id.empty_image).setBackgroundResource(drawableId);
			}
			((TextView) pEmptyView.findViewById(R.id.empty_name)).setText(name);
			((TextView) pEmptyView.findViewById(R.id.empty_message)).setText(message);
		}
	}
}
