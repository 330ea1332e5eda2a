/*
 * Shows one shop order fetched by id and lets the user act on it. onCreateView reads the order id
 * and an operability flag from the arguments and starts the detail request. When that request
 * completes, initWidget fills the address block, the payment label, a price breakdown list, the
 * status texts and buttons, and one row per purchased item, and it stores the order for later
 * clicks. onClick uses that stored order to open logistics, review or payment screens, or to send
 * cancel and delete requests, each through its own loader created on first use. Results from the
 * payment and review screens come back through onActivityResult, which closes the activity with
 * RESULT_OK, updates the review state or reloads the order.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.OrderDetail;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.entity.PayWay;
import com.lordenor.qwapp.entity.PayWayEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.entity.WuLiuEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;
import com.lordenor.qwapp.ui.user.WuliuDetailFragment;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.entity.AdapterItem;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Doubles;
import com.selsaza.core.utils._Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailFragment extends _BaseFragment {

    /**
     * Carrier logo, set only in the 已发货/待收货 branch and only when the order has a carrier code.
     */
    @BindView(R.id.iv_exp)
    ImageView expImg;
    @BindView(R.id.layout_goods)
    public LinearLayout goodsLayout;
    @BindView(R.id.tv_date)
    public TextView dateTv;
    @BindView(R.id.tv_orderID)
    public TextView orderNumTv;
    @BindView(R.id.tv_phone)
    public TextView phoneTv;
    @BindView(R.id.tv_address)
    public TextView addressTv;
    @BindView(R.id.tv_payWays)
    public TextView payWaysTv;
    /**
     * Bound as a plain View, but initWidget later casts the same id to TextView to change its
     * label for deposit orders.
     */
    @BindView(R.id.tv_pay)
    public View payTv;
    /**
     * Row holding the payment way; it is hidden when pay_id maps to no known PayWay.
     */
    @BindView(R.id.layout_pay)
    public View payV;
    @BindView(R.id.tv_logistics_date)
    TextView logisticsDateTv;
    @BindView(com.solvotra.chunxiao.R.id.tv_message)
    TextView logisticsMessageTv;
    /**
     * Hidden until the logistics query returns at least one entry.
     */
    @BindView(R.id.llayout_logistics)
    View logisticsLayout;
    @BindView(R.id.tv_query_wuliu)
    public View bottomWuliuLayout;
    @BindView(com.solvotra.chunxiao.R.id.tv_name)
    public TextView nameTv;
    @BindView(R.id.tv_comment)
    public TextView commentTv;
    @BindView(R.id.tv_titleBar_title)
    TextView titleTv;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.layout_content)
    public View contentView;
    /**
     * False turns the screen into a read-only view: initWidget then skips every status text,
     * action button and logistics lookup.
     */
    private boolean isOperability;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderdetail, container, false);
        ButterKnife.bind(this, view);
        // Each completed detail load, the first one here and any later refresh from
        // onActivityResult, goes through LoadingHelper into initWidget, so initWidget must
        // tolerate being run more than once.
        loadData = new LoadData<>(LoadData.Api.订单详情, this);
        loadData._setOnLoadingListener(new LoadingHelper<OrderDetail>(contentView, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> lib_httpRequest, HttpResult<OrderDetail> lib_httpResult) {
                initWidget(lib_httpResult.getData());
            }
        });
        // The order id is kept in a field because onActivityResult reloads the detail with it
        // after the review list returns.
        id = getArguments().getString("extra_String");
        // Defaults to true, so callers that pass no flag get the full interactive screen.
        isOperability = getArguments().getBoolean("extra_boolean", true);
        loadData._loadData(id);
        return view;
    }

    /**
     * Set by initWidget and read by every click handler and loader callback below, so those
     * handlers assume a detail load has already completed.
     */
    private OrderDetail orderDetail;

    /**
     * Fills the whole screen from one OrderDetail in a fixed order: contact and order fields,
     * payment label, price rows, the status section (only when isOperability is set), then the
     * goods rows.
     */
    private void initWidget(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        phoneTv.setText(orderDetail.order_info.order_tel);
        nameTv.setText(orderDetail.order_info.consignee);
        addressTv.setText(orderDetail.order_info.order_address);
        orderNumTv.setText(orderDetail.order_info.order_sn);
        dateTv.setText(orderDetail.order_info.add_time);
        // pay_id is mapped through PayWayEntity.toPayWay; any way outside the four listed
        // constants hides the whole payment row instead of showing a label.
        switch (PayWayEntity.toPayWay(orderDetail.order_info.pay_id)) {
            case 货到付款:
                payWaysTv.setText("货到付款");
                break;
            case 支付宝支付:
                payWaysTv.setText("支付宝");
                break;
            case 微信支付:
                payWaysTv.setText("微信支付");
                break;
            case 银联支付:
                payWaysTv.setText("银行卡/信用卡");
                break;
            default:
                payV.setVisibility(View.GONE);
                break;
        }
        // The headline price is the order total; the list built below breaks it down, and a
        // discount row appears only when its amount is non-zero.
        priceTv.setText("¥" + _toPrice(orderDetail.order_info.order_amount));
        List<AdapterItem<String, String>> itemList = new ArrayList<>();
        itemList.add(new AdapterItem<>("商品价格：", "¥" + _toPrice(orderDetail.order_info.goods_amount)));
        // Zero-valued discounts produce no row, so the list length varies per order; the goods
        // price row and the shipping row are always present.
        if (orderDetail.order_info.bonus != 0)
            itemList.add(new AdapterItem<>("优惠券抵扣：", "-¥" + _toPrice(orderDetail.order_info.bonus)));
        if (orderDetail.order_info.payment_discount_price != 0) {
            // The wording of the per-payment discount row depends on the same pay_id mapping as
            // above; any other way falls back to a generic label.
            switch (PayWayEntity.toPayWay(orderDetail.order_info.pay_id)) {
                case 银联支付:
                    itemList.add(new AdapterItem<>("银行卡/信用卡立减：", "-¥" + _toPrice(orderDetail.order_info.payment_discount_price)));
                    break;
                case 微信支付:
                    itemList.add(new AdapterItem<>("微信支付立减：", "-¥" + _toPrice(orderDetail.order_info.payment_discount_price)));
                    break;
                case 支付宝支付:
                    itemList.add(new AdapterItem<>("支付宝立减：", "-¥" + _toPrice(orderDetail.order_info.payment_discount_price)));
                    break;
                default:
                    itemList.add(new AdapterItem<>("支付方式立减：", "-¥" + _toPrice(orderDetail.order_info.payment_discount_price)));
                    break;
            }
        }
        if (orderDetail.order_info.user_discount_price != 0)
            itemList.add(new AdapterItem<>("会员折扣：", "-¥" + _toPrice(orderDetail.order_info.user_discount_price)));
        if (orderDetail.order_info.integral_money != 0)
            itemList.add(new AdapterItem<>("趣豆抵扣金额：", "-¥" + _toPrice(orderDetail.order_info.integral_money)));
        if (_Doubles.toDouble(orderDetail.order_info.shipping_fee_discount) != 0) {
            itemList.add(new AdapterItem<>("运费：",
                    "+¥" + _toPrice(
                            Math.max(0, orderDetail.order_info.shipping_fee - _Doubles.toDouble(orderDetail.order_info.shipping_fee_discount)))
                            + "(已抵扣" + _toPrice(orderDetail.order_info.shipping_fee_discount) + ")"));
        } else
            itemList.add(new AdapterItem<>("运费：", "+¥" + _toPrice(orderDetail.order_info.shipping_fee)));

        // Deposit orders reveal the buy-way row and add two rows splitting the total. Example:
        // order_amount 100 and deposit 30 give rows of ¥30 paid online and ¥70 due on delivery,
        // and the pay button label changes to 支付订金.
        if (orderDetail.order_info.deposit > 0.0001) {
            ((ViewGroup) buywayTv.getParent()).setVisibility(View.VISIBLE);
            buywayTv.setText("订金购买");
            itemList.add(new AdapterItem<>("线上支付订金：", "¥" + _toPrice(orderDetail.order_info.deposit)));
            itemList.add(new AdapterItem<>("货到支付尾款：", "¥" + _toPrice(orderDetail.order_info.order_amount - orderDetail.order_info.deposit)));
            ((TextView) getView().findViewById(R.id.tv_pay)).setText("支付订金");
        }
        // A fresh adapter replaces the old one on every initWidget call, so a reload never leaves
        // stale price rows.
        listView.setAdapter(new _BaseAdapter<AdapterItem<String, String>>(itemList) {
            @Override
            public View getView(LayoutInflater inflater, AdapterItem<String, String> entity, int realPosition, View convertView, ViewGroup parent) {
                // convertView is handed to _getViewHolder together with the row layout, so
                // scrolled-off rows can be reused rather than inflated again.
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_orderdetail_info);
                holder.setText(R.id.tv_key, entity.a);
                holder.setText(R.id.tv_value, entity.b);
                return holder.rootView;
            }
        });
        if (isOperability) {
            // Statuses outside these cases leave the title, the status message and the action
            // buttons as the layout defines them.
            switch (orderDetail.order_info.order_status) {
                case "已完成":
                case "待评价":
                    // is_comment equal to 1 shows the finished texts; any other value shows the
                    // review button, whose click is handled by the tv_comment case in onClick.
                    if (orderDetail.order_info.is_comment == 1) {
                        titleTv.setText("订单已完成");
                        stateMessageTv.setText("感谢您对悦品商城的支持，欢迎下次光临");
                    } else {
                        commentTv.setVisibility(View.VISIBLE);
                        titleTv.setText("订单待评价");
                        stateMessageTv.setText("感谢您对悦品商城的支持，记得给五星好评哦");
                    }
                    break;
                case "未付款":
                case "待付款":
                    titleTv.setText("订单待付款");
                    payTv.setVisibility(View.VISIBLE);
                    stateMessageTv.setText("感谢您对悦品商城的支持，等待您的支付中");
                    break;
                case "已发货":
                case "待收货":
                    titleTv.setText("订单待收货");
                    stateMessageTv.setText("您的订单已发货，可点击查看物流信息");
                    // Without a carrier code the logo stays as laid out, but the logistics query
                    // below is still sent.
                    if (orderDetail.order_info.shipping_py != null) {
                        // Maps the carrier code to a logo drawable; any code not listed gets the
                        // generic exp_other image.
                        switch (orderDetail.order_info.shipping_py) {
                            case "shunfeng":
                                expImg.setImageResource(R.drawable.exp_sf);
                                break;
                            case "yuantong":
                                expImg.setImageResource(R.drawable.exp_yt);
                                break;
                            case "shentong":
                                expImg.setImageResource(R.drawable.exp_st);
                                break;
                            case "yunda":
                                expImg.setImageResource(R.drawable.exp_yd);
                                break;
                            case "zhongtong":
                                expImg.setImageResource(R.drawable.exp_zt);
                                break;
                            case "ems":
                                expImg.setImageResource(R.drawable.exp_yz);
                                break;
                            default:
                                expImg.setImageResource(R.drawable.exp_other);
                                break;
                        }
                    }
                    // This local loader shadows the field of the same name, so the logistics query
                    // never replaces the detail loader that onActivityResult refreshes.
                    LoadData<WuLiuEntity> loadData = new LoadData<>(LoadData.Api.查询物流, this);
                    loadData._setOnLoadingListener(new SimpleLoadListener<WuLiuEntity>() {
                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<WuLiuEntity> t) {
                            // The query-logistics button and the inline logistics row appear only
                            // when the response list has entries.
                            if (!_Lists.isEmpty(t.getData().data)) {
                                bottomWuliuLayout.setVisibility(View.VISIBLE);
                                // The last entry of the returned list is the one shown inline; a
                                // null entry there leaves the inline row hidden while the button
                                // stays visible.
                                WuLiuEntity.Item item = t.getData().data.get(t.getData().data.size() - 1);
                                if (item != null) {
                                    logisticsLayout.setVisibility(View.VISIBLE);
                                    logisticsMessageTv.setText(item.content);
                                    logisticsDateTv.setText(item.time);
                                    logisticsLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            // Passes the same three-value array, carrier name,
                                            // invoice number and carrier code in that order, that
                                            // the tv_query_wuliu button builds in onClick.
                                            bundle.putStringArray("extra_String", new String[]{orderDetail.order_info.shipping_name, orderDetail.order_info.invoice_no, orderDetail.order_info.shipping_py});
                                            startActivityForFragment(WuliuDetailFragment.class, bundle);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // The query is keyed by carrier code and invoice number.
                    loadData._loadData(orderDetail.order_info.shipping_py, orderDetail.order_info.invoice_no);
                    break;
                case "已取消":
                    titleTv.setText("订单已取消");
                    stateMessageTv.setText("您已经取消订单，当前订单状态已关闭");
                    break;
                case "待发货":
                    titleTv.setText("订单待发货");
                    stateMessageTv.setText("每天发货时间为11点和16点，请持续关注，谢谢！");
                    break;
            }
        }
        // Old rows are removed first so that a reload after returning from the review list does
        // not duplicate the goods.
        if (orderDetail.order_goods != null) {
            goodsLayout.removeAllViews();
            for (int i = 0; i < orderDetail.order_goods.size(); i++) {
                ShoppingListEntity.ShopEntity shopEntity = orderDetail.order_goods.get(i);
                // Each item view is inflated with no parent and added to goodsLayout at the end of
                // the loop.
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_good, null, false);
                _displaySimpleFrescoImage(shopEntity.goods_img, (SimpleImageView) item.findViewById(com.solvotra.chunxiao.R.id.iv_image));
                ((TextView) item.findViewById(com.solvotra.chunxiao.R.id.tv_name)).setText(shopEntity.goods_name);
                ((TextView) item.findViewById(com.solvotra.baselib.R.id.tv_price)).setText("¥" + _toPrice(shopEntity.app_price) + "\n×" + shopEntity.goods_number);
                // The attribute text is set only when present; otherwise the view keeps its layout
                // text.
                if (!TextUtils.isEmpty(shopEntity.goods_attr))
                    ((TextView) item.findViewById(R.id.tv_standard)).setText(shopEntity.goods_attr);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Items whose extension_code is package_buy open the package screen with
                        // extra_boolean set to false; all other items open the goods detail screen
                        // with the goods id.
                        if ("package_buy".equals(shopEntity.extension_code)) {
                            bundle.putString("extra_id", shopEntity.goods_id);
                            bundle.putBoolean("extra_boolean", false);
                            startActivityForFragment(GoodsPackageFragment.class, bundle);
                        } else {
                            bundle.putSerializable("extra_id", shopEntity.goods_id);
                            startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                        }

                    }
                });
                goodsLayout.addView(item);
            }
        }

    }

    private LoadData<Void> cancelData;
    private int cancelItem;
    private LoadData<Void> confirmGoodsData;
    private LoadData<Void> deleteData;

    /**
     * Every branch reads orderDetail, so these buttons are meaningful only after initWidget has
     * run.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_query_wuliu, R.id.tv_pay, R.id.tv_delete, R.id.tv_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_query_wuliu:
                StatService.onEvent(view.getContext(), "orderToWuliu", "我-待收货-查看物流");
                Bundle bundle = new Bundle();
                bundle.putStringArray("extra_String", new String[]{orderDetail.order_info.shipping_name, orderDetail.order_info.invoice_no, orderDetail.order_info.shipping_py});
                startActivityForFragment(WuliuDetailFragment.class, bundle);
                break;
            // This id is not in the @OnClick list, so ButterKnife does not route clicks to this
            // case.
            case R.id.tv_titleBar_right:
                startActivityForFragment(OnlineServiceFragment.class, null);
                break;
            case R.id.tv_comment:
                StatService.onEvent(view.getContext(), "orderToComment", "我-待评价-立即评价");
                // Counts reviewable items, those with is_comment not equal to 1 and not
                // package_buy, stopping once it has seen two. Example: goods [reviewed, open,
                // open, open] reaches commentSize 2 at index 2 and then breaks, which is enough to
                // choose the list screen.
                int index = 0;
                int commentSize = 0;
                for (int i = 0; i < orderDetail.order_goods.size(); i++) {
                    if (commentSize <= 1) {
                        ShoppingListEntity.ShopEntity shopEntity = orderDetail.order_goods.get(i);
                        if (shopEntity.is_comment != 1 && !"package_buy".equals(shopEntity.extension_code)) {
                            commentSize++;
                            index = i;
                        }
                    } else
                        break;
                }
                Bundle bundle1 = new Bundle();
                // Two or more reviewable items open the review list with all goods; exactly one
                // opens the single-item review for the item at index; none opens nothing.
                if (commentSize > 1) {
                    bundle1.putSerializable("extra_Serializable", orderDetail.order_goods);
                    bundle1.putString("extra_String", orderDetail.order_info.order_sn);
                    startActivityForFragmentForResult(EvaluationListFragment.class, bundle1, TO_COMMENT_LIST);
                } else if (commentSize == 1) {
                    bundle1.putSerializable("extra_Serializable", orderDetail.order_goods.get(index));
                    bundle1.putString("extra_String", orderDetail.order_info.order_sn);
                    startActivityForFragmentForResult(ProductReviewsFragment.class, bundle1, TO_COMMENT_ITEM);
                }
                break;
            case R.id.tv_cancel:
                // The cancel loader and its listener are created on the first click and reused
                // afterwards.
                if (cancelData == null) {
                    cancelData = new LoadData<>(LoadData.Api.取消订单, this);
                    cancelData._setOnLoadingListener(new SimpleLoadListener<Void>() {

                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isNetworkError, String errorMessage) {
                            _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
                        }

                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            // The response can arrive after the fragment has left its activity, so
                            // the success path runs only while an activity is attached.
                            if (getActivity() != null) {
                                _showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    });
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);     //先得到构造器
                // The chosen reason text itself, not its index, is sent with the cancel request.
                final String[] strings = new String[]{"不想买了", "商品选购错了,重新下单", "价格因素", "支付遇到问题", "其他"};
                // The dialog starts with item 0 checked, matching cancelItem's default of 0 on the
                // first use.
                builder.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        OrderDetailFragment.this.cancelItem = which;
                    }

                }).setTitle("真遗憾,能告诉我们原因吗?")
                        .setNegativeButton("暂不取消", null)
                        .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the order number and the reason at cancelItem; the request
                                // runs only on the positive button, while the negative button just
                                // closes the dialog.
                                cancelData._loadData(orderDetail.order_info.order_sn, strings[cancelItem]);
                            }
                        }).create()
                        .show();

                break;
            case R.id.tv_pay:
                StatService.onEvent(view.getContext(), "orderToPay", "我-待付款-立即支付");
                // The payment-ways loader is created on the first click and reused for later
                // clicks.
                if (payData == null) {
                    payData = new LoadData<>(LoadData.Api.可用支付方式列表, this);
                    payData._setOnLoadingListener(new SimpleLoadListener<List<PayWayEntity>>() {


                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<List<PayWayEntity>> t, boolean isNetworkError, String errorMessage) {
                            _showToast(errorMessage);
                        }

                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<List<PayWayEntity>> t) {
                            // Builds a fresh OrderEntity for the result screen instead of reusing
                            // the detail, with empty default and other payment lists filled below.
                            OrderEntity order_info = new OrderEntity();
                            order_info.default_order_payment = new ArrayList<>();
                            order_info.other_order_payment = new ArrayList<>();
                            order_info.order_sn = orderDetail.order_info.order_sn;
                            // Deposit orders are charged only the deposit here; the remainder is
                            // passed separately as extra_double below.
                            if (orderDetail.order_info.deposit > .01)
                                order_info.order_amount = orderDetail.order_info.deposit;
                            else
                                order_info.order_amount = orderDetail.order_info.order_amount;
                            // Cash on delivery is never offered on this re-pay path. For the three
                            // online ways a code and display name are set; any other way keeps
                            // only its pay_id.
                            for (PayWayEntity entity : t.getData()) {
                                if (PayWayEntity.toPayWay(entity.pay_id) == PayWay.货到付款)
                                    continue;
                                PayWayEntity data = new PayWayEntity();
                                switch (PayWayEntity.toPayWay(entity.pay_id)) {
                                    case 微信支付:
                                        data.pay_code = "wxpay";
                                        data.pay_name = "微信";
                                        break;
                                    case 银联支付:
                                        data.pay_code = "gateway";
                                        data.pay_name = "银行卡/信用卡";
                                        break;
                                    case 支付宝支付:
                                        data.pay_code = "alipay";
                                        data.pay_name = "支付宝";
                                        break;
                                }
                                data.pay_id = entity.pay_id;
                                // The way the order was originally placed with goes into the
                                // default list, and every other way goes into the alternatives.
                                if (entity.pay_id == orderDetail.order_info.pay_id)
                                    order_info.default_order_payment.add(data);
                                else
                                    order_info.other_order_payment.add(data);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra_Serializable", order_info);
                            //定金再次支付
                            if (orderDetail.order_info.deposit > 0)
                                bundle.putDouble("extra_double", orderDetail.order_info.order_amount - orderDetail.order_info.deposit);
                            startActivityForFragmentForResult(OrderResultFragment.class, bundle, TO_PAY_ID);
                        }
                    });
                }
                // The request sends the full order total, not the deposit.
                payData._loadData(orderDetail.order_info.order_amount);

                break;
            case R.id.tv_delete:
                // Deletion is sent at once without a confirmation dialog; on success the activity
                // closes with RESULT_OK.
                if (deleteData == null) {
                    deleteData = new LoadData<>(LoadData.Api.删除订单, this);
                    deleteData._setOnLoadingListener(new SimpleLoadListener<Void>() {

                        @Override
                        public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t, boolean isNetworkError, String errorMessage) {
                            _showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
                        }

                        @Override
                        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                            _showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                }
                deleteData._loadData(orderDetail.order_info.order_sn);
                break;
        }
    }

    private LoadData<OrderDetail> loadData;
    @BindView(R.id.tv_buyway)
    TextView buywayTv;
    @BindView(com.solvotra.baselib.R.id.tv_price)
    public TextView priceTv;
    String id;
    @BindView(R.id.tv_status_message)
    public TextView stateMessageTv;
    private LoadData<List<PayWayEntity>> payData;
    /**
     * Request codes that match each launched screen to its branch in onActivityResult.
     */
    private final int TO_COMMENT_LIST = 5;
    private final int TO_COMMENT_ITEM = 6;
    private final int TO_PAY_ID = 7;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled payment or review leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_PAY_ID:
                    // A completed payment closes this screen and passes RESULT_OK up to whatever
                    // opened it.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case TO_COMMENT_ITEM:
                    // After one item is reviewed the screen is updated in place rather than
                    // reloaded, since that single item was the only reviewable one.
                    commentTv.setVisibility(View.GONE);
                    stateMessageTv.setText("感谢您对悦品商城的支持，欢迎下次光临");
                    getActivity().setResult(Activity.RESULT_OK);
                    break;
                case TO_COMMENT_LIST:
                    // After the review list returns, the whole order is reloaded so initWidget
                    // recomputes the status section and rebuilds the goods rows.
                    loadData._refreshData(id);
                    break;
            }
        }
    }

}
