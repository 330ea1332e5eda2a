/*
 * Shows the user's orders in tabs. The outer fragment builds a ViewPager whose pages are
 * TabItemFragment instances, and each page receives its tab position and a service-mode flag
 * through its arguments. Each tab loads its orders through LoadData, with ListViewHelper feeding
 * the results into the ListView. Each order row renders a nested list of its goods plus one action
 * button, chosen by the order's status string. Tapping an order either hands it back to the
 * calling activity (service mode) or opens its detail screen. The action button opens review,
 * logistics or payment screens, and OK results from detail and payment make the tab reload.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.entity.OrderListEntity;
import com.lordenor.qwapp.entity.PayWay;
import com.lordenor.qwapp.entity.PayWayEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.shopping.EvaluationListFragment;
import com.lordenor.qwapp.ui.shopping.OrderDetailFragment;
import com.lordenor.qwapp.ui.shopping.OrderResultFragment;
import com.lordenor.qwapp.ui.shopping.ProductReviewsFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class UserOrderListFragment extends _BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. The tab layout and pager are wired in onViewCreated, after the
        // view exists.
        return inflater.inflate(R.layout.fragment_order_tab, container, false);
    }

    /**
     * Used as the result code, not a request code, when an order is picked in service mode; the
     * activity is finished with setResult(112, intent).
     */
    public static final int SERVICE_REQUEST_ID=112;
    /**
     * Service mode flag. It is read from arguments in onViewCreated and copied into every page's
     * arguments when the page is created.
     */
    public boolean IS_SERVICE = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required here: a fragment created without a Bundle would fail on
        // getArguments(). The missing boolean defaults to false and the missing start tab to 0.
        IS_SERVICE = getArguments().getBoolean(
                "extra_boolean");
        int index = getArguments().getInt(
                "extra_Integer",0);
        TabLayout mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // getItem runs only when the child fragment manager has no fragment for that position yet.
        // Each new page gets its position under extra_Integer and the service flag under
        // extra_boolean.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            // Tab titles in page order. The same position is what a page passes to LoadData and
            // ListViewHelper, so titles and positions must stay aligned.
            String[] names = {"全部", "待付款", "待发货", "待收货",
                    "待评价"};

            @Override
            public Fragment getItem(int position) {
                TabItemFragment fragment = new TabItemFragment();
                Bundle b = new Bundle();
                b.putInt("extra_Integer",
                        position);
                // Reads the outer field at page creation time, after onViewCreated has set it from
                // the arguments.
                b.putBoolean("extra_boolean",  IS_SERVICE);
                fragment.setArguments(b);
                return fragment;
            }

            @Override
            public int getCount() {
                // When the channel name contains the tested text, the count is 4. The last title
                // is then never shown, and getPageTitle only sees positions 0 to 3.
                return Canstants.CHANNEL_NAME.contains("xiaomi") ? names.length - 1 : names.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names[position];
            }
        });
        // A limit of 5 covers every page, so switching tabs keeps the existing page fragments
        // instead of destroying and recreating them.
        mViewPager.setOffscreenPageLimit(5);
        mTabLayout.setupWithViewPager(mViewPager);
        // Called after setupWithViewPager so the selected tab follows the page. ViewPager clamps
        // an index past the last page to the last page.
        mViewPager.setCurrentItem(index);
    }

    /**
     * One tab page listing orders. Its filter is the position received as extra_Integer.
     */
    public static class TabItemFragment extends _BaseFragment {
        /**
         * Both request codes are handled identically in onActivityResult. They only tell apart the
         * detail/review screens and the payment screen.
         */
        private final int REQUEST_ID = 111;
        private final int PAY_REQUEST_ID = 134;
        @BindView(R.id.listView)
        public ListView listview;
        /**
         * The order list loader is created in init. payData is created lazily on the first pay tap
         * and then reused for every order in this tab.
         */
        private LoadData<OrderListEntity> loadData;
        private LoadData<List<PayWayEntity>> payData;
        /**
         * The page's own copy of the service flag, read from its arguments in init.
         */
        public boolean IS_SERVICE = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_userorderlist, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Binding must come before init, because init dereferences listview.
            ButterKnife.bind(this, view);
            init();
        }

        private void init() {
            IS_SERVICE = getArguments().getBoolean(
                    "extra_boolean");
            // The loader is owned by this fragment. Items reach the adapter through the
            // ListViewHelper installed at the end of init.
            loadData = new LoadData<>(LoadData.Api.我的订单列表, this);
            listview.setAdapter(new _BaseAdapter<OrderListEntity.Order>(getActivity()) {
                @Override
                public View getView(final LayoutInflater layoutInflater, final OrderListEntity.Order item, int posion, View view, ViewGroup viewGroup) {
                    // _getViewHolder reuses the recycled row when one is given. Every branch below
                    // therefore resets the button's text, visibility and listener, so stale state
                    // from another order does not show.
                    final Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(view, viewGroup, R.layout.item_orderlist);
                    viewHolder.setText(R.id.tv_state, item.order_status);
                    viewHolder.setText(R.id.tv_orderID, "订单号:" + item.order_sn);
                    // One listener is shared by the order row and all of its goods rows, so
                    // tapping anywhere in an order does the same thing.
                    final View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In service mode, the whole order goes into the intent as
                            // Serializable and is returned with result code SERVICE_REQUEST_ID,
                            // then the activity closes.
                            if (IS_SERVICE) {
                                Intent intent = new Intent();
                                intent.putExtra("extra_Serializable",item);
                                getActivity().setResult(SERVICE_REQUEST_ID,intent);
                                getActivity().finish();
                            } else {
                                Bundle b = new Bundle();
                                b.putString("extra_String", item.order_sn);
                                // Outside service mode, the detail screen opens with the order
                                // number. Its result arrives in onActivityResult under REQUEST_ID.
                                startActivityForFragmentForResult(OrderDetailFragment.class, b, REQUEST_ID);
                            }
                        }
                    };
                    ((ListView) viewHolder.getView(R.id.listView)).setAdapter(new _BaseAdapter<ShoppingListEntity.ShopEntity>(item.order_goods) {
                        @Override
                        public View getView(LayoutInflater inflater, ShoppingListEntity.ShopEntity bean, int position, View convertView, ViewGroup parent) {
                            Lib_BaseAdapter.ViewHolder childHolder = _getViewHolder(convertView, parent, R.layout.item_orderlist_1_item);
                            // The total appears only on the last goods row. For 3 goods, rows 0
                            // and 1 get empty text, and row 2 shows "3件共计:¥" plus the formatted
                            // order_amount. The empty text clears recycled rows.
                            int count = getCount();
                            if (position == count - 1)
                                childHolder.setText(R.id.tv_total, count + "件共计:¥" + _toPrice(item.order_amount));
                            else
                                childHolder.setText(R.id.tv_total, "");
                            _displayFrescoImage(bean.goods_img, (SimpleImageView) childHolder.getView(R.id.iv_image));
                            childHolder.setText(R.id.tv_name, bean.goods_name);
                            childHolder.setText(R.id.tv_standard, bean.goods_attr);
                            childHolder.setText(R.id.tv_price, "¥" + _toPrice(bean.app_price) + "\n× " + bean.goods_number);
                            // Goods rows reuse the order's listener, so tapping a product behaves
                            // like tapping the order.
                            childHolder.rootView.setOnClickListener(listener);
                            return childHolder.rootView;
                        }
                    });
                    // In service mode the action button is always hidden, whatever the status.
                    if (IS_SERVICE) {
                        viewHolder.getView(R.id.tv_request).setVisibility(View.GONE);
                    } else {
                        // The status string chooses the button: review for finished/awaiting
                        // review, logistics for shipped/awaiting receipt, and pay for unpaid.
                        // Awaiting shipment, cancelled and any unlisted status hide it.
                        switch (item.order_status) {
                            case "已完成":
                            case "待评价":
                                // is_comment == 1 on the order hides the review button.
                                if (item.is_comment == 1) {
                                    viewHolder.getView(R.id.tv_request).setVisibility(View.GONE);
                                    viewHolder.getView(R.id.tv_request).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle b = new Bundle();
                                            b.putString("extra_String", item.order_sn);
                                            startActivityForFragmentForResult(OrderDetailFragment.class, b, REQUEST_ID);
                                        }
                                    });
                                } else {
                                    viewHolder.setText(R.id.tv_request, "立即评价");
                                    viewHolder.getView(R.id.tv_request).setVisibility(View.VISIBLE);
                                    viewHolder.getView(R.id.tv_request).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Records a statistics event through StatService
                                            // before choosing a review screen.
                                            StatService.onEvent(layoutInflater.getContext(), "orderToComment", "我-待评价-立即评价");
                                            ArrayList<ShoppingListEntity.ShopEntity> goods = item.order_goods;
                                            int count = 0;
                                            int index = 0;
                                            // Counts goods that are not yet reviewed and whose
                                            // extension_code is not package_buy. The loop stops as
                                            // soon as the count reaches 2, because only "one"
                                            // versus "more than one" matters. index ends on the
                                            // last match, which is the only match when count is 1.
                                            // Example: [reviewed, unreviewed] gives count 1 and
                                            // index 1. [unreviewed, unreviewed, …] stops with
                                            // count 2. With count 0, nothing opens.
                                            for (int i = 0; i < goods.size() && count <= 1; i++) {
                                                if (goods.get(i).is_comment != 1 && !"package_buy".equals(goods.get(i).extension_code)) {
                                                    count++;
                                                    index = i;
                                                }
                                            }
                                            Bundle b = new Bundle();
                                            if (count > 1) {
                                                // With several reviewable goods, the whole goods
                                                // list is passed, including reviewed and package
                                                // items, and the list screen opens.
                                                b.putSerializable("extra_Serializable", goods);
                                                b.putString("extra_String", item.order_sn);
                                                startActivityForFragmentForResult(EvaluationListFragment.class, b, REQUEST_ID);
                                            } else if (count == 1) {
                                                // With exactly one reviewable item, only that item
                                                // is passed and the single review screen opens.
                                                b.putSerializable("extra_Serializable", goods.get(index));
                                                b.putString("extra_String", item.order_sn);
                                                startActivityForFragmentForResult(ProductReviewsFragment.class, b, REQUEST_ID);
                                            }
                                        }
                                    });
                                }
                                break;
                            case "已发货":
                            case "待收货":
                                viewHolder.setText(R.id.tv_request, "查询物流");
                                viewHolder.getView(R.id.tv_request).setVisibility(View.VISIBLE);
                                viewHolder.getView(R.id.tv_request).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StatService.onEvent(layoutInflater.getContext(), "orderToWuliu", "我-待收货-查看物流");
                                        Bundle b = new Bundle();
                                        // extra_String carries a three-element array in this
                                        // order: shipping name, invoice number, shipping_py. The
                                        // screen opens without expecting a result.
                                        b.putStringArray("extra_String", new String[]{item.shipping_name, item.invoice_no, item.shipping_py});
                                        startActivityForFragment(WuliuDetailFragment.class, b);
                                    }
                                });
                                break;
                            case "待发货":
                                viewHolder.getView(R.id.tv_request).setVisibility(View.GONE);
                                break;
                            case "已取消":
                                viewHolder.getView(R.id.tv_request).setVisibility(View.GONE);
                                break;
                            case "未付款":
                            case "待付款":
                                viewHolder.setText(R.id.tv_request, "去支付");
                                viewHolder.getView(R.id.tv_request).setVisibility(View.VISIBLE);
                                viewHolder.getView(R.id.tv_request).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StatService.onEvent(v.getContext(), "orderToPay", "我-待付款-立即支付");
                                        // Created once per tab fragment, then shared by the pay
                                        // buttons of all orders in it.
                                        if (payData == null)
                                            payData = new LoadData<>(LoadData.Api.可用支付方式列表, UserOrderListFragment.TabItemFragment.this);
                                        // While a load is in flight the tap is ignored, so
                                        // repeated taps start no overlapping requests. The
                                        // listener is replaced on each accepted tap, so the
                                        // callback builds the payment for the order tapped last.
                                        if (!payData._isLoading()) {
                                            payData._setOnLoadingListener(new SimpleLoadListener<List<PayWayEntity>>() {
                                                @Override
                                                public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<List<PayWayEntity>> result, boolean isApiError, String errorMessage) {
                                                    _showToast(errorMessage);
                                                }

                                                @Override
                                                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<List<PayWayEntity>> result) {
                                                    // Builds the OrderEntity that OrderResultFragment
                                                    // receives. Both payment lists start empty, so they
                                                    // are never null.
                                                    OrderEntity order = new OrderEntity();
                                                    order.default_order_payment = new ArrayList<>();
                                                    order.other_order_payment = new ArrayList<>();
                                                    order.order_sn = item.order_sn;
                                                    // A deposit above 0.0001 counts as present, and the
                                                    // amount to pay is then the deposit. Otherwise it is
                                                    // the full order_amount parsed from its string form.
                                                    // Example: order_amount "300.00" with deposit 100
                                                    // gives an order_amount of 100.
                                                    if (item.deposit > 0.0001) {
                                                        order.order_amount = item.deposit;
                                                    } else {
                                                        order.order_amount = Double.parseDouble(item.order_amount);
                                                    }
                                                    // Cash on delivery is dropped. Each remaining way
                                                    // gets a code and name for WeChat, Alipay or
                                                    // UnionPay; any other PayWay value is still added,
                                                    // but with code and name left unset. The way whose
                                                    // pay_id matches the order's goes to the default
                                                    // list, and all others go to the other list.
                                                    for (PayWayEntity pay : result.getData()) {
                                                        if (PayWayEntity.toPayWay(pay.pay_id) != PayWay.货到付款) {
                                                            PayWayEntity way = new PayWayEntity();
                                                            switch (PayWayEntity.toPayWay(pay.pay_id)) {
                                                                case 微信支付:
                                                                    way.pay_code = "wxpay";
                                                                    way.pay_name = "微信";
                                                                    break;
                                                                case 支付宝支付:
                                                                    way.pay_code = "alipay";
                                                                    way.pay_name = "支付宝";
                                                                    break;
                                                                case 银联支付:
                                                                    way.pay_code = "gateway";
                                                                    way.pay_name = "银行卡/信用卡";
                                                                    break;
                                                            }
                                                            way.pay_id = pay.pay_id;
                                                            if (pay.pay_id == item.pay_id) {
                                                                order.default_order_payment.add(way);
                                                            } else {
                                                                order.other_order_payment.add(way);
                                                            }
                                                        }
                                                    }
                                                    Bundle b = new Bundle();
                                                    b.putSerializable("extra_Serializable", order);
                                                    // The remaining balance is passed only when there is
                                                    // a deposit. From the example above, 300 − 100 gives
                                                    // 200 under extra_double.
                                                    if (item.deposit > 0) {
                                                        b.putDouble("extra_double", Double.parseDouble(item.order_amount) - item.deposit);
                                                    }
                                                    startActivityForFragmentForResult(OrderResultFragment.class, b, PAY_REQUEST_ID);
                                                }
                                            });
                                            // The order amount string is passed as the load
                                            // argument.
                                            payData._loadData(item.order_amount);
                                        }
                                    }
                                });
                                break;
                            default:
                                viewHolder.getView(R.id.tv_request).setVisibility(View.GONE);
                        }
                    }
                    // Tapping the row outside the goods list uses the same shared order listener.
                    viewHolder.rootView.setOnClickListener(listener);
                    return viewHolder.rootView;
                }
            });
            // Installed after the adapter, so ListViewHelper can bind results from loadData into
            // listview for this tab's position.
            loadData._setOnLoadingListener(
                    new ListViewHelper<>(listview, loadData, getArguments().getInt("extra_Integer")));
        }

        @Override
        protected void __onFragmentFirstVisible() {
            // Loads the first page with this tab's position as the filter, defaulting to 0.
            loadData._refreshData(getArguments().getInt(
                    "extra_Integer", 0));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // For both request codes, RESULT_OK is passed on to the host activity and the list
            // reloads with true. Other request codes and other results are ignored.
            switch (requestCode) {
                case REQUEST_ID:
                case PAY_REQUEST_ID:
                    if (resultCode == Activity.RESULT_OK) {
                        getActivity().setResult(Activity.RESULT_OK);
                        loadData._reLoadData(true);
                    }
                    break;
            }
        }
    }
}
