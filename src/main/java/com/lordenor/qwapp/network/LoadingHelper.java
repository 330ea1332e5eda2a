/*
 * Base helper for screens that show a ListView loaded by a LoadData request; the list is either
 * the given layout itself or its child with id listView. The constructor inflates a shared state
 * layout and passes its loading and error views to the superclass. For a fixed set of request IDs
 * it also fills in the empty view and attaches it beside the list. The class is abstract, so a
 * subclass supplies the rest.
 */
package com.lordenor.qwapp.network;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;

public abstract class LoadingHelper<M> extends BaseLoadingHelper<LoadData.Api, M, Object> {

    /**
     * Read by resetListener, and assigned in the constructor before any click can reach it.
     */
    private LoadData<?> loadData;
    /**
     * Set only when setEmptyInfo finds a list; otherwise it stays null.
     */
    View emptyView;
    private View.OnClickListener resetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData._reLoadData();
        }
    };

    public LoadingHelper(View resLayout, LoadData<?> loadData) {
        super(resLayout);
        this.loadData = loadData;

        View views = LayoutInflater.from(resLayout.getContext()).inflate(R.layout.layout_shopping_empty, null, false);

        View loadView = views.findViewById(R.id.layout_loading);
        _setLoadingView(loadView);

        View errorView = views.findViewById(R.id.layout_error);
        // The retry button reloads the same request through resetListener.
        errorView.findViewById(R.id.btn_reLoad).setOnClickListener(resetListener);

        _setErrorView(errorView);

        // Other request IDs install no empty view at all. A drawableId of -1 keeps the layout's
        // default image.
        switch (loadData._getRequestID()) {
        /*******************
         * 应用运营-我的收藏
         */
            case 收藏列表:
                setEmptyInfo(resLayout, views, R.drawable.commodity_empty, "", "暂无收藏");
                break;
            case 我的优惠券:
                setEmptyInfo(resLayout, views, R.drawable.commodity_empty, "", "暂无优惠券信息");
                break;

            case 应用推荐:
                setEmptyInfo(resLayout, views, R.drawable.commodity_empty, "暂无推荐", "快添加几件心仪的商品吧");
                break;
            /**
             * 圈子相关
             */
            case 用户社区消息:
                setEmptyInfo(resLayout, views, -1, "", "暂无数据");
                break;
            case 我的关注粉丝:
                setEmptyInfo(resLayout, views, -1, "", "暂无数据");
                break;

        }
    }

    private void setEmptyInfo(View resLayout, View views, int drawableId, String name, String message) {
        ListView listView;
        // Uses resLayout when it is itself a ListView, otherwise its child with id listView. If
        // neither exists, nothing is installed and emptyView stays null.
        if (resLayout instanceof ListView) {
            listView = (ListView) resLayout;
        } else {
            listView = (ListView) resLayout.findViewById(R.id.listView);
        }
        if (listView != null) {
            emptyView = views.findViewById(R.id.layout_empty);
            if (emptyView != null) {
                if (drawableId > 0) {
                    emptyView.findViewById(R.id.empty_image).setBackgroundResource(drawableId);
                }
                ((TextView) emptyView.findViewById(R.id.empty_name)).setText(name);
                ((TextView) emptyView.findViewById(R.id.empty_message)).setText(message);

                _setEmptyView(listView, emptyView);
            }
        }
    }

    /**
     * 设置AbsListView的Empty提示View
     *
     * @param targetListView Target ListView
     * @param emptyView      View显示在Target ListView没有条目的情况下。
     */
    public void _setEmptyView(AbsListView targetListView, View emptyView) {
        // Acts only when the list has no empty view yet, so a repeated call never adds a second
        // one.
        if (targetListView != null && targetListView.getEmptyView() == null) {
            ViewParent parent = emptyView.getParent();
            ViewParent targetParent = targetListView.getParent();

            // When both views already share a parent, binding is enough.
            if (targetParent == parent) {
                targetListView.setEmptyView(emptyView);
            } else {

                // A view can have only one parent, so the empty view is first detached from the
                // inflated container. If that parent is not a ViewGroup, the method gives up
                // without binding.
                if (parent != null) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(emptyView);
                    } else {
                        return;
                    }
                }
                // The empty view is added to the list's parent with the list's own layout params,
                // so it occupies the same area. For example, with a MATCH_PARENT list in a
                // FrameLayout, the empty view fills that frame, and AbsListView switches
                // visibility between the two as the adapter empties or fills. A list without a
                // ViewGroup parent is left unbound.
                if (targetParent != null && targetParent instanceof ViewGroup) {
                    ((ViewGroup) targetParent).addView(emptyView, targetListView.getLayoutParams());
                    targetListView.setEmptyView(emptyView);
                }
            }
        }
    }


}
