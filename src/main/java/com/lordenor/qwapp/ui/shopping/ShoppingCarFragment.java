/*
 * Shows the shopping cart as a list of rows in five modes, and lets the user select rows, change
 * quantities or specs, delete rows, move rows to favourites and go to checkout. Building the view
 * creates the adapter and one LoadData per server call, each with its own completion listener, and
 * then starts the first list load. The list result goes to initData, which groups the items,
 * inserts header rows and fills the adapter. Selection state comes from the server: each request
 * sends a comma-joined rec_id list built by getSelectRecIds, and every response goes through
 * updateStatus, which resets each row's isCheck, the select-all box, the checkout button and the
 * total. Manager mode keeps its own local selection in selectSets, which the batch favourite and
 * batch delete actions use.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.CircularRevealFragment;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.GetCarFeeEntity;
import com.lordenor.qwapp.entity.GoodsCollectEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.SelectGoodsPriceInterface;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.entity.UpdateShopCarCountEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadData.Api;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.home.DesktopFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车
 */
public class ShoppingCarFragment extends CircularRevealFragment {
    /**
     * Shows the total for the checked items, written only by updateStatus with two decimals.
     */
    @BindView(com.solvotra.baselib.R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.iv_top)
    SimpleImageView topAdImg;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.layout_content)
    View contentView;
    @BindView(R.id.layout_accounts)
    View bottomBar;

    @BindView(R.id.tv_titleBar_back)
    View backView;

    /**
     * Panel with the batch favourite and batch delete actions, visible only while isManager is
     * true.
     */
    @BindView(R.id.layout_manager)
    View managerLayout;
    /**
     * Checked only from updateStatus, after a server response. Clicks land on the surrounding
     * layout_checkbox_all, which reads this box's current state to decide the request.
     */
    @BindView(R.id.checkbox_all)
    CheckBox allSelectChk;

    /**
     * Holder for the floating ad image, shown by initData and hidden for good by the close button.
     */
    @BindView(R.id.layout_red)
    FrameLayout redLayout;
    @BindView(R.id.iv_red)
    SimpleImageView redImg;

    /**
     * Title bar action that switches manager mode on and off. Its text shows the mode, and it is
     * hidden whenever the list is empty.
     */
    @BindView(R.id.tv_titleBar_right)
    TextView titleBarRightTv;

    @BindView(R.id.tv_goBuy)
    TextView goBuyTv;


    /**
     * Loaders for each server call. Each has its listener set in onCreateView, except attrData,
     * whose listener is set again on every spec click.
     */
    LoadData<ShoppingListEntity> loadInitData;
    LoadData<UpdateShopCarCountEntity> updateData;
    LoadData<UpdateShopCarCountEntity> deleteData;
    LoadData<GetCarFeeEntity> selectData;
    LoadData<String> deleteAllData;
    LoadData<GoodsCollectEntity> collectData;
    LoadData<GoodsPropertyEntity> attrData;

    /**
     * Optional listener told the new row count after every adapter change. It may be null, so
     * callers check it first.
     */
    DesktopFragment.ShopCarChange shopCarChange;

    _BaseAdapter<ShoppingListEntity.ShopEntity> adapter;

    //删除、收藏时，从内存中取值
    Set<ShoppingListEntity.ShopEntity> selectSets = new HashSet<>();
    /**
     * True while manager mode is on. Row check marks then come from selectSets instead of each
     * entity's isCheck, and clicks toggle the local set instead of calling the server.
     */
    boolean isManager;

    /**
     * Request code for the checkout screen. onActivityResult compares against it before
     * refreshing.
     */
    final int REQUEST_GOSHOP_ID = 3123;

    /**
     * Starts true and becomes false once the user closes the floating ad, so later reloads do not
     * show it again.
     */
    boolean isFirstCloseRed = true;
    /**
     * Statistics flag: true when no page-start event is open. Every onPageStart sets it false and
     * every onPageEnd sets it true, so the two calls stay paired.
     */
    boolean isPageEnd = true;

    public void setShopCarChange(DesktopFragment.ShopCarChange shopCarChange) {
        this.shopCarChange = shopCarChange;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and the adapter is created before any loader, because the loader
        // callbacks below use adapter, the bound views and updateStatus.
        View view = inflater.inflate(R.layout.fragment_shoppingcar, container, false);
        ButterKnife.bind(this, view);
        initWidget();
        loadInitData = new LoadData<>(Api.购物车首页列表, this);
        LoadingHelper<ShoppingListEntity> loadingHelper = new LoadingHelper<ShoppingListEntity>(contentView, loadInitData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<ShoppingListEntity> result) {
                // The result can arrive after the fragment has left its activity. initData is
                // skipped then, because it touches views and starts activities.
                if (getActivity() != null)
                    initData(result.getData());
            }
        };
        loadInitData._setOnLoadingListener(loadingHelper);
        loadingHelper._setEmptyView(listView, emptyView);

        updateData = new LoadData<>(Api.更改购物车商品数量, this);
        updateData._setOnLoadingListener(new SimpleLoadListener<UpdateShopCarCountEntity>() {
            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<UpdateShopCarCountEntity> result) {
                // The spec-change call passes eight arguments and the plus and minus buttons pass
                // six, so a longer argument list means a spec change and reloads the whole cart.
                // The short path reads back its own arguments: index 2 holds the new quantity, 3
                // the entity, 4 the count view and 5 the price view.
                if (request.lastObjectsParams.length > 7) {
                    refresh();
                } else {
                    ShoppingListEntity.ShopEntity en = (ShoppingListEntity.ShopEntity) request.lastObjectsParams[3];
                    TextView tv = (TextView) request.lastObjectsParams[4];
                    TextView tv2 = (TextView) request.lastObjectsParams[5];
                    // The entity is updated only after the server accepts the change. For example,
                    // unit price 12.5, spec surcharge 2.0 and a new quantity of 3 show the result
                    // of _toPrice(43.5).
                    en.goods_number = (int) request.lastObjectsParams[2];
                    tv2.setText("¥" + _toPrice((getShowPrice(en) + en.goods_attr_price) * en.goods_number));
                    tv.setText(String.valueOf(en.goods_number));
                    updateStatus(result.getData());
                }
            }
        });

        deleteData = new LoadData<>(Api.从购物车里删除一个商品, this);
        deleteData._setOnLoadingListener(new SimpleLoadListener<UpdateShopCarCountEntity>() {
            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<UpdateShopCarCountEntity> result) {
                // deleteShop passes the entity as the second argument. The row is removed by
                // identity.
                ShoppingListEntity.ShopEntity item = (ShoppingListEntity.ShopEntity) request.lastObjectsParams[1];
                adapter._removeItemToUpdate(item);
                // After a deletion, a mode-3 header left as the last row has no items under it any
                // more, so that header is removed too.
                if (!adapter._getListsData().isEmpty() && adapter.getItem(adapter._getListsData().size() - 1).itemMode == 3)
                    adapter._removeItemToUpdate(adapter._getListsData().size() - 1);
                updateStatus(result.getData());
            }
        });

        selectData = new LoadData<>(Api.购物车选择, this);
        selectData._setOnLoadingListener(new SimpleLoadListener<GetCarFeeEntity>() {
            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<GetCarFeeEntity> result) {
                updateStatus(result.getData());
            }
        });

        deleteAllData = new LoadData<>(Api.批量删除购物车商品, this);
        deleteAllData._setOnLoadingListener(new SimpleLoadListener<String>() {
            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<String> result) {
                // A batch delete can remove rows from several groups, so the whole list is
                // reloaded instead of being edited row by row.
                loadInitData._reLoadData();
            }
        });

        collectData = new LoadData<>(Api.商品收藏, this);
        collectData._setOnLoadingListener(new SimpleLoadListener<GoodsCollectEntity>() {
            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<GoodsCollectEntity> result) {
                // The toast shows the server's message. Rows and selection stay unchanged.
                _showToastForBig(CustomToast.ToastStyle.Success, result.getMessage());
            }
        });
        attrData = new LoadData<>(Api.商品属性列表, this);
        // Runs last, once every loader and listener exists, so the first response finds everything
        // ready.
        refresh();
        return view;
    }

    /**
     * Builds the list in a fixed order. Items with is_expiry 1 and a nonzero shown price get mode
     * 0 and come first. Then a mode-1 header and the mode-2 items, which have is_expiry 1 and a
     * shown price of 0.0. Then a mode-3 header and the mode-4 items, which have any other
     * is_expiry value. Example: A (is_expiry 1, price 10), B (is_expiry 1, price 0), C (is_expiry
     * 0) becomes A, header 1, B, header 3, C.
     */
    private void initData(ShoppingListEntity data) {
        // The top ad is made visible only when it has an image URL. Its click hands the ad entity
        // to HomeEntity.gotoActivity.
        if (data.top_ad != null && !TextUtils.isEmpty(data.top_ad.img_url)) {
            topAdImg.setVisibility(View.VISIBLE);
            topAdImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeEntity.gotoActivity(data.top_ad, v.getContext());
                }
            });
            _displayFrescoImage(data.top_ad.img_url, topAdImg);
        }


        // The floating ad is shown only until the user closes it with iv_close.
        if (isFirstCloseRed && data.float_ad != null && !TextUtils.isEmpty(data.float_ad.img_url)) {
            redLayout.setVisibility(View.VISIBLE);
            _displayFrescoImage(data.float_ad.img_url, redImg);
            redImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeEntity.gotoActivity(data.float_ad, v.getContext());
                }
            });
        }
        List<ShoppingListEntity.ShopEntity> sourceList = data.carts_list;
        List<ShoppingListEntity.ShopEntity> normalList = new ArrayList<>();
        List<ShoppingListEntity.ShopEntity> expiredList = new ArrayList<>();
        List<ShoppingListEntity.ShopEntity> unavailableList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            ShoppingListEntity.ShopEntity item = sourceList.get(i);
            if (item.is_expiry == 1) {
                if (getShowPrice(item) == 0.0) {
                    item.itemMode = 2;
                    expiredList.add(item);
                } else {
                    item.itemMode = 0;
                    normalList.add(item);
                }
            } else {
                item.itemMode = 4;
                unavailableList.add(item);
            }
        }
        // A header is added only when its group has items, so an empty group leaves no stray
        // header row.
        if (expiredList.size() != 0) {
            ShoppingListEntity.ShopEntity item = new ShoppingListEntity.ShopEntity();
            item.itemMode = 1;
            normalList.add(item);
            normalList.addAll(expiredList);
        }
        if (unavailableList.size() != 0) {
            ShoppingListEntity.ShopEntity item = new ShoppingListEntity.ShopEntity();
            item.itemMode = 3;
            normalList.add(item);
            normalList.addAll(unavailableList);
        }
        // Replaces the whole adapter contents. updateStatus then marks the rows that the server
        // reports as selected.
        adapter._setItemToUpdate(normalList);
        updateStatus(data);
    }

    /**
     * Uses user_price only when the item has is_special 0, is not "package_buy" and a user is
     * logged in. In every other case it uses app_price. Every price line and the mode-2 grouping
     * depend on this choice.
     */
    private double getShowPrice(ShoppingListEntity.ShopEntity en) {
        return en.is_special == 0 && !"package_buy".equals(en.extension_code) && UserManager.getInstance().isLogin() ? en.user_price : en.app_price;
    }

    /**
     * Does nothing before onCreateView has created the loader, or while a load is already running,
     * so repeated calls do not stack requests.
     */
    public void refresh() {
        if (loadInitData != null && !loadInitData._isLoading())
            loadInitData._refreshData();
    }

    private void initWidget() {
        // Inside MainActivity the cart is a tab, so the back button is hidden.
        if (getActivity() instanceof MainActivity) {
            backView.setVisibility(View.GONE);
        }
        titleBarRightTv.setVisibility(View.GONE);
        // The new adapter is also stored in the adapter field, which the loaders and
        // getSelectRecIds read.
        listView.setAdapter(adapter = new _BaseAdapter<ShoppingListEntity.ShopEntity>(getActivity()) {
            // Position of the row whose edit panel is open, or -1 after Complete is pressed. It is
            // used to close edit panels left on recycled views that now show another row.
            int editIndex;

            @Override
            public View getView(LayoutInflater layoutInflater, ShoppingListEntity.ShopEntity en, int i, View view, ViewGroup viewGroup) {
                return initComponent(en, i, view, viewGroup);
            }

            // Keeps the title action and bottom bar in step with the row count. An empty list also
            // forces manager mode off, so the user is not stuck in an empty management panel.
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (!isEmpty()) {
                    titleBarRightTv.setVisibility(View.VISIBLE);
                    if (!isManager) {
                        bottomBar.setVisibility(View.VISIBLE);
                    } else {
                        bottomBar.setVisibility(View.GONE);
                    }
                } else {
                    if (isManager) {
                        isManager = false;
                        managerLayout.setVisibility(View.GONE);
                        titleBarRightTv.setText("管理");
                    }
                    titleBarRightTv.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }
            }

            // The view type is the row's itemMode. ListView then recycles views only between rows
            // of the same layout, which requires every itemMode to be between 0 and 4, as
            // getViewTypeCount declares.
            @Override
            public int getItemViewType(int position) {
                return getItem(position).itemMode;
            }

            @Override
            public int getViewTypeCount() {
                return 5;
            }

            private View initComponent(ShoppingListEntity.ShopEntity en, final int i, final View view, ViewGroup viewGroup) {
                final Lib_BaseAdapter.ViewHolder viewHolder;
                int type = getItemViewType(i);
                // Header modes 1 and 3 return early, because their layouts have no image or name
                // views for the click listeners set below.
                switch (type) {
                    case 0:
                        viewHolder = _getViewHolder(view, viewGroup, R.layout.item_shopping_balance);
                        break;
                    case 1:
                        viewHolder = _getViewHolder(view, viewGroup, R.layout.item_list_shop_title1);
                        return viewHolder.rootView;
                    case 2:
                        viewHolder = _getViewHolder(view, viewGroup, R.layout.item_shopping_balance1);
                        break;
                    case 3:
                        viewHolder = _getViewHolder(view, viewGroup, R.layout.item_list_shop_title2);
                        // Deletes every row after this header. Mode 3 is the last group, so these
                        // are all the mode-4 items. For example, a header at position 3 of 6 rows
                        // sends the rec_ids of rows 4 and 5. The second argument holds the ids
                        // that remain checked.
                        viewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StringBuffer sb = new StringBuffer();
                                for (int j = i + 1; j < getCount(); j++) {
                                    sb.append("," + getItem(j).rec_id);
                                }
                                if (sb.length() > 0)
                                    sb.deleteCharAt(0);
                                deleteAllData._loadData(sb.toString(), getSelectRecIds(3, -1));
                            }
                        });
                        return viewHolder.rootView;
                    case 4:
                        viewHolder = _getViewHolder(view, viewGroup, R.layout.item_shopping_balance2);
                        break;
                    default:
                        viewHolder = null;
                }
                // Tapping the image or name opens the goods screen. Package items open
                // GoodsPackageFragment. Other items open GoodsDetailRootFragemet with special_id
                // and special_type. A non-empty goods_attr is parsed with Integer.valueOf, so it
                // must be numeric text.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        if ("package_buy".equals(en.extension_code)) {
                            bundle.putString("extra_id", en.goods_id);
                            bundle.putBoolean("extra_boolean", false);
                            startActivityForFragment(GoodsPackageFragment.class, bundle);
                        } else {
                            bundle.putString("extra_id", en.goods_id);
                            bundle.putStringArray("extra_Strings", new String[]{String.valueOf(en.special_id), String.valueOf(en.special_type)});
                            if (en.goods_attr != null && !TextUtils.isEmpty(en.goods_attr)) {
                                bundle.putInt("extra_Integer", Integer.valueOf(en.goods_attr));
                            }
                            bundle.putStringArray("extra_Strings", new String[]{String.valueOf(en.special_id), String.valueOf(en.special_type)});
                            startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                        }
                    }
                };
                viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image).setOnClickListener(onClickListener);
                viewHolder.getView(com.solvotra.chunxiao.R.id.tv_name).setOnClickListener(onClickListener);
                switch (type) {
                    case 0:
                        // Opens this row's quantity editor and records its position in editIndex.
                        viewHolder.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editIndex = i;
                                viewHolder.getView(R.id.layout_goods).setVisibility(View.GONE);
                                viewHolder.getView(R.id.layout_edit).setVisibility(View.VISIBLE);
                            }
                        });
                        // Closes the editor and shows the quantity the entity holds now, which the
                        // update listener has already changed if the server accepted a new count.
                        viewHolder.getView(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editIndex = -1;
                                viewHolder.getView(R.id.layout_goods).setVisibility(View.VISIBLE);
                                viewHolder.getView(R.id.layout_edit).setVisibility(View.GONE);
                                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_count, "×" + en.goods_number);
                            }
                        });
                        // A recycled view can still show the edit panel of the row it showed
                        // before. When this row is not the one being edited, it is switched back
                        // to the normal layout.
                        if (editIndex != -1 && viewHolder.getView(R.id.layout_edit).getVisibility() == View.VISIBLE && editIndex != i) {
                            viewHolder.getView(R.id.layout_goods).setVisibility(View.VISIBLE);
                            viewHolder.getView(R.id.layout_edit).setVisibility(View.GONE);
                        }
                        _displaySimpleFrescoImage(en.goods_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, en.goods_name);
                        viewHolder.setText(com.solvotra.baselib.R.id.tv_price, "¥" + _toPrice((getShowPrice(en) + en.goods_attr_price) * en.goods_number));

                        if (TextUtils.isEmpty(en.promotion_msg)) {
                            viewHolder.getView(R.id.tv_special).setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.getView(R.id.tv_special).setVisibility(View.VISIBLE);
                            viewHolder.setText(R.id.tv_special, en.promotion_msg + "");
                        }
                        // Rows with is_special 1 cannot open the quantity editor.
                        if (en.is_special == 1) {
                            viewHolder.getView(R.id.iv_edit).setVisibility(View.GONE);
                        } else {
                            viewHolder.getView(R.id.iv_edit).setVisibility(View.VISIBLE);
                        }

                        viewHolder.getView(R.id.iv_operator).setSelected(true);
                        // Manager mode shows the local selection. Normal mode shows the isCheck
                        // value that the server last confirmed.
                        if (isManager) {
                            viewHolder.setCheck(R.id.iv_operator, selectSets.contains(en));
                        } else {
                            viewHolder.setCheck(R.id.iv_operator, en.isCheck);
                        }
                        viewHolder.getView(R.id.layout_operator).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isManager) {
                                    if (selectSets.contains(en)) {
                                        selectSets.remove(en);
                                        viewHolder.setCheck(R.id.iv_operator, false);
                                    } else {
                                        selectSets.add(en);
                                        viewHolder.setCheck(R.id.iv_operator, true);
                                    }
                                } else {
                                    // Sends the full selection wanted after this tap, not only
                                    // this row. With rows 5 and 7 checked, tapping unchecked row 9
                                    // sends "check" with "5,7,9", and tapping row 7 sends "cancel"
                                    // with "5".
                                    selectData._loadData(!en.isCheck ? "check" : "cancel", getSelectRecIds(0, en.rec_id));
                                }
                            }
                        });
                        viewHolder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                increase(en, _toTextView(viewHolder.getView(com.solvotra.chunxiao.R.id.tv_count)), _toTextView(viewHolder.getView(com.solvotra.baselib.R.id.tv_price)));
                            }
                        });
                        viewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                decrease(en, _toTextView(viewHolder.getView(com.solvotra.chunxiao.R.id.tv_count)), _toTextView(viewHolder.getView(com.solvotra.baselib.R.id.tv_price)));
                            }
                        });
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_count, "×" + en.goods_number);
                        viewHolder.setText(R.id.tv_edit_count, String.valueOf(en.goods_number));

                        if (TextUtils.isEmpty(en.goods_spec_name)) {
                            viewHolder.setText(R.id.tv_attr, "");
                            viewHolder.getView(R.id.tv_select_attr).setVisibility(View.GONE);
                        } else {
                            viewHolder.setText(R.id.tv_attr, en.goods_spec_name);
                            viewHolder.getView(R.id.tv_select_attr).setVisibility(View.VISIBLE);
                            viewHolder.setText(R.id.tv_select_attr, en.goods_spec_name + "[¥" + _toPrice(getShowPrice(en) + en.goods_attr_price) + "]");
                            viewHolder.getView(R.id.tv_select_attr).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A spec click is ignored while a spec list request is still
                                    // running. The listener is replaced on each click so it uses
                                    // this row's entity and views.
                                    if (!attrData._isLoading()) {
                                        attrData._setOnLoadingListener(new SimpleLoadListener<GoodsPropertyEntity>() {
                                            @Override
                                            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<GoodsPropertyEntity> result) {
                                                final List<GoodsPropertyEntity.Item> list = result.getData().standard.standard_list;
                                                // With one spec or none there is nothing to choose,
                                                // so only a toast is shown.
                                                if (list.size() <= 1) _showToast("此商品只有一种规格");
                                                else {
                                                    String[] attrs = new String[list.size()];
                                                    for (int i = 0; i < attrs.length; i++) {
                                                        attrs[i] = list.get(i).attr_value + " [¥" + list.get(i).attr_price + "]";
                                                    }
                                                    new AlertDialog.Builder(getActivity()).setTitle("商品规格").setItems(attrs, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (which != -1) {
                                                                // Sends eight arguments: the chosen goods_attr_id
                                                                // and attr_value come after the six that a quantity
                                                                // change uses. The update listener checks the
                                                                // argument count and reloads the whole cart for this
                                                                // case.
                                                                updateData._loadData(en.rec_id, getSelectRecIds(3, -1), en.goods_number, en, viewHolder.getView(com.solvotra.chunxiao.R.id.tv_count), viewHolder.getView(com.solvotra.baselib.R.id.tv_price), list.get(which).goods_attr_id, list.get(which).attr_value);
                                                            }
                                                        }
                                                    }).setNegativeButton("关闭", null).create().show();
                                                }
                                            }
                                        });
                                        attrData._loadData(en.goods_id);
                                    }
                                }
                            });
                        }
                        break;
                    // Mode-2 rows can only be shown and checked. They have no quantity editor and
                    // no spec choice.
                    case 2:
                        _displaySimpleFrescoImage(en.goods_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, en.goods_name);
                        viewHolder.setText(com.solvotra.baselib.R.id.tv_price, "¥" + _toPrice((getShowPrice(en) + en.goods_attr_price) * en.goods_number));
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_count, "×" + en.goods_number);
                        if (TextUtils.isEmpty(en.goods_spec_name)) {
                            viewHolder.setText(R.id.tv_attr, "");
                        } else {
                            viewHolder.setText(R.id.tv_attr, en.goods_spec_name);
                        }
                        viewHolder.getView(R.id.iv_operator).setSelected(true);
                        viewHolder.setCheck(R.id.iv_operator, en.isCheck);
                        viewHolder.getView(R.id.layout_operator).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds the new selection the same way as the mode-0 rows.
                                selectData._loadData(!en.isCheck ? "check" : "cancel", getSelectRecIds(0, en.rec_id));
                            }
                        });
                        break;
                    // Mode-4 rows can only be removed one at a time. They never appear in a
                    // selection, because getSelectRecIds looks only at rows with is_expiry 1.
                    case 4:
                        _displaySimpleFrescoImage(en.goods_img, (SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image));
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, en.goods_name);
                        viewHolder.setText(com.solvotra.baselib.R.id.tv_price, "¥" + _toPrice((getShowPrice(en) + en.goods_attr_price) * en.goods_number));
                        viewHolder.setText(com.solvotra.chunxiao.R.id.tv_count, "×" + en.goods_number);
                        if (TextUtils.isEmpty(en.goods_spec_name)) {
                            viewHolder.setText(R.id.tv_attr, "");
                        } else {
                            viewHolder.setText(R.id.tv_attr, en.goods_spec_name);
                        }
                        viewHolder.getView(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteShop(en, viewHolder.rootView);
                            }
                        });
                        break;
                }
                return viewHolder.rootView;
            }
        });
        // On every adapter change, stores the row count in preferences and reports it to
        // shopCarChange. getCount includes any header rows.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                PreferenceManager.putInt(PreferenceManager.PreKey.i购物车商品数, adapter.getCount());
                if (shopCarChange != null)
                    shopCarChange.numChange(String.valueOf(adapter.getCount()));
                super.onChanged();
            }
        });
    }

    /**
     * The current checked ids go with the request so the response can carry the new selection
     * state, which updateStatus applies.
     */
    private void increase(ShoppingListEntity.ShopEntity en, TextView tv, TextView tv2) {
        updateData._loadData(en.rec_id, getSelectRecIds(3, -1), en.goods_number + 1, en, tv, tv2);
    }

    /**
     * Pressing minus at a quantity of 1 does nothing. Removing an item is a separate action.
     */
    private void decrease(ShoppingListEntity.ShopEntity en, TextView tv, TextView tv2) {
        if (en.goods_number > 1)
            updateData._loadData(en.rec_id, getSelectRecIds(3, -1), en.goods_number - 1, en, tv, tv2);
    }

    private void deleteShop(ShoppingListEntity.ShopEntity en, View rootView) {
        // The checked ids sent leave out the row being deleted. Its row is removed when the
        // response arrives.
        deleteData._loadData(en.rec_id, en, getSelectRecIds(2, en.rec_id), rootView);
    }

    @OnClick({R.id.iv_close, R.id.tv_titleBar_right, R.id.tv_move_collect, R.id.tv_delete_select, R.id.tv_go, R.id.layout_checkbox_all, R.id.tv_goBuy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                redLayout.setVisibility(View.GONE);
                isFirstCloseRed = false;
                break;
            case R.id.tv_titleBar_right:
                // Manager mode can only be toggled once list data exists. Entering it clears the
                // previous local selection, and notifyDataSetChanged redraws the check marks from
                // the right source.
                if (loadInitData._hasCache())
                    if (managerLayout.getVisibility() == View.VISIBLE) {
                        managerLayout.setVisibility(View.GONE);
                        titleBarRightTv.setText("管理");
                        isManager = false;
                        bottomBar.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        isManager = true;
                        selectSets.clear();
                        managerLayout.setVisibility(View.VISIBLE);
                        titleBarRightTv.setText("完成");
                        bottomBar.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                break;
            case R.id.tv_move_collect:
                if (selectSets.size() == 0) {
                    _showToast("请选择商品");
                    return;
                }
                // Joins the goods_ids in the order the HashSet returns them and drops the leading
                // comma. For example, goods 11 and 12 give "11,12" or "12,11".
                StringBuffer sb = new StringBuffer();
                for (ShoppingListEntity.ShopEntity en : selectSets) {
                    sb.append("," + en.goods_id);
                }
                if (sb.length() > 0)
                    sb.deleteCharAt(0);
                collectData._loadData(sb.toString());
                break;
            case R.id.tv_delete_select:
                if (selectSets.size() == 0) {
                    _showToast("请选择商品");
                    return;
                }
                // Sends the rec_ids to delete, and through mode 4 the checked ids that will
                // remain. The listener then reloads the whole list.
                StringBuffer sb2 = new StringBuffer();
                for (ShoppingListEntity.ShopEntity en : selectSets) {
                    sb2.append("," + en.rec_id);
                }
                if (sb2.length() > 0)
                    sb2.deleteCharAt(0);
                deleteAllData._loadData(sb2.toString(), getSelectRecIds(4, -1));
                break;
            case R.id.tv_go:
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).getDesktopFragment().goHomePage();
                else
                    startActivity(new Intent(v.getContext(), MainActivity.class));
                break;
            case R.id.layout_checkbox_all:
                // The box reflects the last server state. When it is checked, "cancel" is sent
                // with an empty list. When it is not, "check" is sent with the rec_id of every row
                // whose is_expiry is 1.
                if (allSelectChk.isChecked()) {
                    selectData._loadData("cancel", "");
                } else {
                    selectData._loadData("check", getSelectRecIds(1, -1));
                }
                break;
            case R.id.tv_goBuy:
                StatService.onEvent(v.getContext(), "shopToPay", "购物车-去结算");//购物车-去结算
                // Only rows with is_expiry 1 that the server confirmed as checked are sent.
                // payPrice is the total from the last updateStatus call.
                ArrayList<ShoppingListEntity.ShopEntity> selectedList = new ArrayList<>();
                for (int i = 0; i < adapter._getListsData().size(); i++) {
                    ShoppingListEntity.ShopEntity item = adapter.getItem(i);
                    if (item.is_expiry == 1 && item.isCheck)
                        selectedList.add(item);
                }
                Bundle b = new Bundle();
                b.putDouble("extra_double", payPrice);
                b.putSerializable("extra_Serializable", selectedList);
                startActivityForFragmentForResult(OrderFragment.class, b, REQUEST_GOSHOP_ID);
                break;
        }
    }

    /**
     * Total for the checked items, copied from the latest server response and passed to checkout.
     */
    double payPrice;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOSHOP_ID:
                // Only a successful checkout reloads the cart, because the ordered items have
                // likely left it.
                if (resultCode == Activity.RESULT_OK)
                    refresh();
                break;
        }
    }

    @Override
    public void onReturn(View v) {
        super.onReturn(v);
        StatService.onEvent(v.getContext(), "shopToReturn", "购物车-返回");
    }

    /**
     * Returns the rec_ids, joined by commas, of rows with is_expiry 1, or "" if no row matches.
     * Mode 0 gives the selection after toggling selectId. Mode 1 gives every row. Mode 2 gives the
     * checked rows except selectId. Mode 3 gives the checked rows. Mode 4 gives the checked rows
     * not in selectSets. Example: rows 5 (checked), 7 (checked) and 9, with mode 2 and selectId 7,
     * give "5".
     */
    public String getSelectRecIds(int mode, int selectId) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < adapter._getListsData().size(); i++) {
            ShoppingListEntity.ShopEntity item = adapter.getItem(i);
            if (item.is_expiry == 1) {
                switch (mode) {
                    case 0:
                        if (item.rec_id == selectId) {
                            if (!item.isCheck) sb.append("," + item.rec_id);
                        } else {
                            if (item.isCheck) sb.append("," + item.rec_id);
                        }
                        break;
                    case 1:
                        sb.append("," + item.rec_id);
                        break;
                    case 2:
                        if (item.isCheck && item.rec_id != selectId)
                            sb.append("," + item.rec_id);
                        break;
                    case 3:
                        if (item.isCheck) sb.append("," + item.rec_id);
                        break;
                    case 4:
                        if (item.isCheck && !selectSets.contains(item))
                            sb.append("," + item.rec_id);
                        break;
                }
            }
        }
        if (sb.length() > 0) sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * Accepts any of the cart, quantity or selection responses through the shared interface. Each
     * row with is_expiry 1 is checked only if its rec_id, as text, is in the returned list. An
     * empty or null list unchecks them all. The count of those rows feeds the select-all test.
     */
    private void updateStatus(SelectGoodsPriceInterface en) {
        final List<String> recIds = en.getRecIds();
        int buyableCount = 0;
        for (int i = 0; i < adapter._getListsData().size(); i++) {
            ShoppingListEntity.ShopEntity item = adapter.getItem(i);
            if (item.is_expiry == 1) {
                buyableCount++;
                if (!_Lists.isEmpty(recIds)) {
                    if (recIds.contains("" + item.rec_id))
                        item.isCheck = true;
                    else
                        item.isCheck = false;
                } else
                    item.isCheck = false;
            }
        }
        adapter.notifyDataSetChanged();
        // This compares against the number of buyable items only, leaving out header rows and
        // items that can't be bought.
        allSelectChk.setChecked(buyableCount > 0 && _Lists.size(recIds) == buyableCount);
        int selectCount = _Lists.size(en.getRecIds());
        // With nothing selected, checkout is disabled and the total resets to 0.00. Otherwise the
        // button shows the count and the server's total, so 43.5 is shown as "43.50".
        if (selectCount == 0) {
            goBuyTv.setEnabled(false);
            goBuyTv.setText("去结算");
            priceTv.setText(String.format("%.2f", 0.00));
            payPrice = 0;
        } else {
            goBuyTv.setText("去结算(" + selectCount + ")");
            goBuyTv.setEnabled(true);
            priceTv.setText(String.format("%.2f", en.getPayTotalPrice()));
            payPrice = en.getPayTotalPrice();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() instanceof MainActivity) {
            if (!hidden) {
                if (isPageEnd) {
                    StatService.onPageStart(getActivity(), getClass().getSimpleName());
                    isPageEnd = false;
                }
            } else {
                if (!isPageEnd) {
                    StatService.onPageEnd(getActivity(), getClass().getSimpleName());
                    isPageEnd = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page only if no start is open and the fragment is visible, so a hidden tab
        // that resumes is not counted.
        if (isPageEnd && !isHidden() && getActivity() instanceof MainActivity) {
            StatService.onPageStart(getActivity(), getClass().getSimpleName());
            isPageEnd = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open page on pause. onResume or a later show opens the page again.
        if (!isPageEnd && getActivity() instanceof MainActivity) {
            StatService.onPageEnd(getActivity(), getClass().getSimpleName());
            isPageEnd = true;
        }
    }
}
