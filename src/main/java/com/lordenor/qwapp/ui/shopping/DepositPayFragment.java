/*
 * Renders a deposit checkout for one goods item and submits a deposit order. onCreateView reads
 * the goods and four argument strings, shows the delivery address, and computes the undiscounted
 * and member-discounted totals. It then requests the available pay ways using the discounted
 * total. Only after that request completes are the price breakdown, the coupon-count request and
 * the order request built. Choosing a pay way, a coupon (from the picker result or a local
 * broadcast) or an address updates shared fields such as payFreight, activePrice and coupons, and
 * updatePrice recomputes the payable amount and the balance left after the deposit. Submitting
 * checks the address and pay way, sends the order at most once, and on success opens a result
 * screen and finishes the host activity.
 */
package com.lordenor.qwapp.ui.shopping;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.AddressEntity;
import com.lordenor.qwapp.entity.CouponCountEntity;
import com.lordenor.qwapp.entity.CouponsEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.entity.PayWay;
import com.lordenor.qwapp.entity.PayWayEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Doubles;
import com.selsaza.core.utils._Lists;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-item deposit checkout screen; the order request, coupon state and selected pay way live
 * in fields that are filled in stages as the asynchronous loads complete.
 */
public class DepositPayFragment extends _BaseFragment {

    @BindView(R.id.tv_address)
    public TextView addressTv;

    @BindView(R.id.iv_location)
    public ImageView locationImg;

    @BindView(R.id.tv_couponCount)
    public TextView couponCountTv;

    @BindView(R.id.tv_coupons)
    public TextView couponTv;

    @BindView(R.id.tv_info)
    public TextView infoTv;

    @BindView(R.id.tv_name)
    public TextView nameTv;

    @BindView(R.id.tv_price)
    public TextView priceTv;

    @BindView(R.id.tv_price_end)
    public TextView endPriceTv;

    @BindView(R.id.layout_pay)
    public LinearLayout payLlayout;

    @BindView(R.id.layout_newGoods)
    public View oneGoodsView;

    @BindView(R.id.layout_takeinfo)
    public View locationV;

    @BindView(R.id.layout_available)
    public LinearLayout mAvailableLayout;

    /**
     * Instant discount of the selected pay way, subtracted from the payable amount; it stays 0
     * until a row is selected.
     */
    public double activePrice;

    /**
     * Shipping fee for the selected pay way. It is 0 when shipping is free, which updatePrice
     * shows as free shipping.
     */
    public double payFreight;

    /**
     * Name of the selected pay way, used as the prefix of the instant-discount line in the
     * breakdown.
     */
    public String payName;

    /**
     * Empty until a pay-way row is clicked; submit refuses to send while it is empty, and it is
     * sent as the pay parameter of the order.
     */
    public String payCode;
    public int payId;

    private GoodsDetailEntity goods;

    private String goods_spec_name;
    private double goods_attr_price;
    private int goods_number;
    private String goods_attr_id;


    /**
     * Amount still owed after the deposit, recomputed by updatePrice and passed to the result
     * screen for non-cash-on-delivery orders.
     */
    private double depositEnd;
    private View rootView;
    private LoadData<CouponCountEntity> availableData;
    private CouponsEntity coupons;
    /**
     * Goods subtotal after any member discount, rounded to two decimals; it is also the amount
     * sent with the pay-way request.
     */
    private double originalPrice;
    private LoadData<OrderEntity> createOrderData;
    /**
     * Set when the goods are a special item of type 6; this forces free shipping for every pay
     * way.
     */
    private boolean hasBaoyou;
    /**
     * One slot per pay way returned by the server; rows skipped in initPayWay leave null slots, so
     * every loop over it checks for null.
     */
    private CheckBox[] cbs;
    /**
     * Pay ways as returned by the server, kept in the same index order as cbs.
     */
    List<PayWayEntity> payList;
    private LoadData<List<PayWayEntity>> payWayData;
    /**
     * Part of the subtotal that is not special-priced, passed to the coupon picker. It is 0 for a
     * logged-in user buying a special item.
     */
    private double putongPrice;
    /**
     * Request code that routes the coupon picker's result in onActivityResult.
     */
    private final int REQUEST_COUPON_ID = 123;
    /**
     * Request code that routes the address editor's result in onActivityResult.
     */
    private final int REQUEST_MAKE_INFO = 124;
    private BroadcastReceiver receiver;
    /**
     * Undiscounted subtotal, unit price × quantity; shown as the goods price and compared with
     * each pay way's free-shipping threshold.
     */
    private double totalPrice;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit, container, false);

        ButterKnife.bind(this, rootView);

        // Arguments must contain the goods under extra_Serializable and a string array under
        // extra_Strings holding spec name, unit price, quantity and attribute id, in that order.
        goods = (GoodsDetailEntity) getArguments().getSerializable("extra_Serializable");
        String[] strings = getArguments().getStringArray("extra_Strings");

        goods_spec_name = strings[0];
        // An empty price string means the chosen spec has no price of its own, so the goods'
        // app_price is used instead. Example: strings[1] empty with app_price "59" gives 59.0.
        if (TextUtils.isEmpty(strings[1])) {
            goods_attr_price = Double.parseDouble(goods.goods_info.app_price);
        } else {
            goods_attr_price = _Doubles.toDouble(strings[1]);
        }
        goods_number = Integer.parseInt(strings[2]);
        goods_attr_id = strings[3];

        // With no cached address id, the default address is fetched and shown when it arrives;
        // otherwise the cached address is shown right away.
        if (TextUtils.isEmpty(UserManager.getInstance().getAddress().address_id)) {
            LoadData<AddressEntity> addressData = new LoadData<>(LoadData.Api.获取默认收货地址, this);
            addressData._setOnLoadingListener(new SimpleLoadListener<AddressEntity>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<AddressEntity> t) {
                    updateTakeInfo(t.getData());
                }
            });
            addressData._loadData();
        } else {
            updateTakeInfo(UserManager.getInstance().getAddress());
        }

        // Must run before the pay-way request, because originalPrice is passed as that request's
        // parameter.
        initOriginalPrice();

        payWayData = new LoadData<>(LoadData.Api.可用支付方式列表, this);
        // LoadingHelper manages the content layout while the pay-way list loads. The completion
        // handler builds the widgets only if the fragment is still attached to an activity, since
        // initPayWay needs getActivity().
        payWayData._setOnLoadingListener(new LoadingHelper<List<PayWayEntity>>(rootView.findViewById(R.id.layout_content), payWayData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<List<PayWayEntity>> t) {

                if (getActivity() != null) {
                    initWidget();

                    initPayWay(t.getData());
                }

            }
        });
        payWayData._loadData(originalPrice);

        // Paired with the unregister in onDestroyView, so the receiver lives only as long as this
        // view.
        regBrocastReciver();

        return rootView;
    }

    /**
     * Called once pay ways arrive. It draws the initial breakdown, fills the goods row, starts the
     * coupon-count request for logged-in users and prepares the order request that submit later
     * sends.
     */
    private void initWidget() {
        //display newGoods
        updatePrice();

        ((TextView) oneGoodsView.findViewById(R.id.tv_goods_name)).setText(goods.goods_info.goods_name);
        ((TextView) oneGoodsView.findViewById(R.id.tv_standard)).setText(goods_spec_name);
        ((TextView) oneGoodsView.findViewById(R.id.tv_goods_price)).setText("¥" + _toPrice(goods_attr_price) + " ×" + goods_number);

        // Only the first gallery image is shown; an empty or missing gallery leaves the image view
        // unset.
        if (!_Lists.isEmpty(goods.goods_gallery)) {
            _displaySimpleFrescoImage(goods.goods_gallery.get(0), (SimpleImageView) oneGoodsView.findViewById(R.id.iv_image));
        }

        // Coupons apply only to logged-in users; guests get the coupon row hidden and no count
        // request.
        if (_isUserLogin()) {
            mAvailableLayout.setVisibility(View.VISIBLE);

            availableData = new LoadData<>(LoadData.Api.优惠券数量, this);
            availableData._setOnLoadingListener(new SimpleLoadListener<CouponCountEntity>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<CouponCountEntity> t) {
                    // A count response with no coupon attached is ignored, so the coupon row keeps
                    // its default text and no deduction is applied.
                    if (t.getData().coupon != null) {
                        updateSelectCoupon(t.getData());
                    }
                }
            });

            availableData._loadData(toCouponString());
        } else {
            mAvailableLayout.setVisibility(View.GONE);
        }

        createOrderData = new LoadData<>(LoadData.Api.订金支付订单, this);
        createOrderData._setOnLoadingListener(new SimpleLoadListener<OrderEntity>() {
            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<OrderEntity> t, boolean isApiError, String errorMessage) {
                // Clearing the flag lets the user tap submit again after a failed request.
                isSubmitting = false;
                _showToast(errorMessage);
            }

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<OrderEntity> t) {
                // Set before navigating so any later submit tap is ignored, because the order
                // already exists.
                isSuccess = true;

                Bundle b = new Bundle();
                b.putSerializable("extra_Serializable", t.getData());

                // The pay way is taken from the request's stored parameter at index 1. A
                // cash-on-delivery result opens the cash-on-delivery screen with the address
                // mobile; any other result opens the result screen with the flag true and the
                // remaining balance.
                if (PayWayEntity.toPayWay(String.valueOf(request.lastObjectsParams[1])) == PayWay.货到付款) {
                    b.putString("extra_String", UserManager.getInstance().getAddress().mobile);
                    startActivityForFragment(OrderCashOnDeliveryResultFragment.class, b);
                } else {
                    b.putBoolean("extra_boolean", true);
                    b.putDouble("extra_double", depositEnd);
                    startActivityForFragment(OrderResultFragment.class, b);
                }

                // Reports success to the launching screen, then closes this checkout.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

        });

    }

    /**
     * Computes totalPrice, putongPrice and the member-discounted originalPrice. Example for a
     * logged-in user, non-special item, unit 50, quantity 2, rank discount 90: totalPrice 100,
     * putongPrice 100, originalPrice 50×2×0.9 = 90.00. A special item gets no rank discount and
     * leaves putongPrice at 0; a guest gets 100 for all three values.
     */
    private void initOriginalPrice() {
        totalPrice = 0;
        double price = 0;

        putongPrice = 0;
        if (_isUserLogin()) {
            if (goods.goods_info.is_special == 1) {
                if (goods.goods_info.special_type == 6) {
                    hasBaoyou = true;
                }
                price += goods_attr_price * goods_number;
            } else {
                putongPrice += goods_attr_price * goods_number;
                // The rank discount is a percentage (90 means 90%), so it is divided by 100 before
                // multiplying.
                price += goods_attr_price * goods_number * (1f * UserManager.getInstance().getUserInfo().rank_info.discount / 100);
            }
        } else {
            putongPrice += goods_attr_price * goods_number;

            price += goods_attr_price * goods_number;
        }

        totalPrice += goods_attr_price * goods_number;

        BigDecimal bigDecimal = new BigDecimal(price);
        // Rounds half-down to cents, so a discounted value of exactly x.xx5 keeps the lower cent.
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN);

        originalPrice = bigDecimal.doubleValue();
    }

    /**
     * Builds the price breakdown text and computes payable = freight − pay-way discount +
     * discounted subtotal − coupon. Example: total 100, original 90, freight 0, discount 5, coupon
     * 10 gives 0 − 5 + (100 − 10) − 10 = 75; with deposit 20 the balance is 55.
     */
    private void updatePrice() {

        StringBuffer sb = new StringBuffer();
        sb.append("商品价格：¥" + _toPrice(totalPrice));
        sb.append("\n");

        if (coupons != null) {
            sb.append("优惠券抵扣：-¥" + _toPrice(coupons.type_money));
            sb.append("\n");
        }

        double price = 0;

        price += payFreight;

        if(activePrice>0){
            price -= activePrice;
            sb.append(payName + "立减：-¥" + _toPrice(activePrice));
            sb.append("\n");
        }


        if (_isUserLogin()) {

            // Logged-in users see the member saving as its own line; the saving is total −
            // original rounded half-up, and the subtotal used is total minus that saving.
            BigDecimal bigDecimal = new BigDecimal(totalPrice - originalPrice);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            double jianmian = bigDecimal.doubleValue();

            sb.append(UserManager.getInstance().getUserInfo().rank_info.rank_name + "会员折扣：-¥" + _toPrice(jianmian));
            sb.append("\n");
            price += totalPrice - jianmian;
        } else {
            price += originalPrice;
        }

        if (coupons != null) {
            price -= coupons.type_money;
        }

        if (payFreight == 0) {
            sb.append("运费：包邮");
            sb.append("\n");
        } else {
            sb.append("运费：-¥" + _toPrice(payFreight));
            sb.append("\n");
        }

        // The payable amount is rounded half-up to cents before it is formatted for display.
        sb.append("实际应付：¥" + _toPrice(_toPrice(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue())));
        sb.append("\n");

        infoTv.setText(sb.toString());

        // The deposit is shown as it is, while the balance below is payable minus deposit, rounded
        // half-up to cents.
        priceTv.setText(_toPrice(goods.goods_info.deposit));

        depositEnd = new BigDecimal(price - goods.goods_info.deposit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        endPriceTv.setText(_toPrice(depositEnd));

    }

    /**
     * Inflates one row per usable pay way into payLlayout. The WeChat row is skipped when WeChat
     * is not installed, and cash on delivery is always skipped. Entries with an empty pay_code are
     * still shown, without an icon.
     */
    private void initPayWay(List<PayWayEntity> list) {
        payList = list;

        cbs = new CheckBox[list.size()];
        for (int i = 0; i < list.size(); i++) {

            PayWayEntity en = list.get(i);

            if (!TextUtils.isEmpty(en.pay_code)) {
                switch (PayWayEntity.toPayWay(en)) {
                    case 微信支付:
                        final IWXAPI iWeixinApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), Canstants.APP_ID_WERXIN, true);

                        if (!(iWeixinApi.isWXAppInstalled())) {
                            continue;
                        }

                        break;
                    case 货到付款:
                        continue;
                }

            }

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_pay_ways, null, false);
            // The divider is hidden on the row at the list's last index.
            if (i == list.size() - 1) {
                v.findViewById(R.id.driver).setVisibility(View.GONE);
            }
            payLlayout.addView(v);
            ((TextView) v.findViewById(R.id.tv_name)).setText(en.pay_name);


            // The promotion text appears only when the discount is above a tiny epsilon and a
            // message is present, so rounding noise near zero shows no tag.
            if (en.discount > 0.001 && en.discount_msg != null) {
                v.findViewById(R.id.tv_active_txt).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.tv_active_txt)).setText(en.discount_msg);
            }


            cbs[i] = (CheckBox) v.findViewById(R.id.checkbox_select);
            final int index = i;

            // Clicking a row checks it, unchecks the others, copies its code, id, name and
            // discount into the fields, picks the freight and redraws the breakdown.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < cbs.length; i++) {
                        if (cbs[i] != null) {
                            if (i == index) {
                                cbs[i].setChecked(true);
                                PayWayEntity pay = list.get(i);

                                payCode = pay.pay_code;
                                payId = pay.pay_id;
                                payName = pay.pay_name;
                                activePrice = pay.discount;

                                // Free shipping applies for special type 6 goods or when the
                                // subtotal reaches this pay way's threshold. Otherwise logged-in
                                // users pay their rank's shipping fee and guests pay a flat 15.
                                if (hasBaoyou || totalPrice >= pay.app_shipping_fee) {
                                    payFreight = 0;
                                } else {
                                    if (UserManager.getInstance().isLogin()) {
                                        payFreight = Double.parseDouble(UserManager.getInstance().getUserInfo().rank_info.shipping_fee);
                                    } else {
                                        payFreight = 15;
                                    }
                                }

                                updatePrice();
                            } else {
                                cbs[i].setChecked(false);
                            }
                        }

                    }
                }
            });
            // The icon and free-shipping badge are set after the listener, so the performClick on
            // the Alipay row runs the full selection logic and makes Alipay the default choice.
            if (!TextUtils.isEmpty(list.get(i).pay_code)) {
                switch (PayWayEntity.toPayWay(list.get(i))) {
                    case 银联支付:
                        v.findViewById(R.id.iv_image).setBackgroundResource(R.drawable.form_yinlian);
                        if (totalPrice >= list.get(i).app_shipping_fee) {
                            v.findViewById(R.id.tv_baoyou).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 微信支付:
                        v.findViewById(R.id.iv_image).setBackgroundResource(R.drawable.form_weixin);
                        if (totalPrice >= list.get(i).app_shipping_fee) {
                            v.findViewById(R.id.tv_baoyou).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 支付宝支付:
                        v.findViewById(R.id.iv_image).setBackgroundResource(R.drawable.form_zhifubao);
                        if (totalPrice >= list.get(i).app_shipping_fee) {
                            v.findViewById(R.id.tv_baoyou).setVisibility(View.VISIBLE);
                        }
                        v.performClick();
                        break;
                    case 货到付款:
                        v.findViewById(R.id.iv_image).setBackgroundResource(R.drawable.form_huodaofukuan);
                        break;
                }

            }
        }
    }

    @OnClick({R.id.layout_takeinfo, R.id.layout_selectCoupon, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_takeinfo:
                Class<TakeInfoFragment> c = TakeInfoFragment.class;
                Bundle b = new Bundle();
                // The address editor's result is handled under REQUEST_MAKE_INFO in
                // onActivityResult.
                startActivityForFragmentForResult(c, b, REQUEST_MAKE_INFO);
                break;
            case R.id.layout_selectCoupon:

                b = new Bundle();
                // The picker receives the current coupon id to mark it, the non-special subtotal,
                // and the same goods JSON used for the coupon count.
                b.putString("extra_id", coupons != null ? coupons.bonus_id : null);
                b.putDouble("extra_double", putongPrice);

                b.putString("extra_String", toCouponString());

                startActivityForFragmentForResult(MyCouponFragment.class, b, REQUEST_COUPON_ID);
                break;
            case R.id.tv_submit:

                // Checks run in order: address first, then pay way, then the in-flight and
                // already-succeeded guards, so at most one order request is outstanding.
                if (TextUtils.isEmpty(UserManager.getInstance().getAddress().address_id)) {
                    _showToast("请填写收货地址");

                    // Shakes the address row sideways by 20 pixels each way; with 3 repeats the
                    // 200 ms cycle plays four times.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(locationV, "translationX",
                            0f, 20f, 0f, -20f, 0f);
                    animator.setDuration(200);
                    animator.setRepeatCount(3);
                    animator.start();
                } else if (TextUtils.isEmpty(payCode)) {
                    _showToast("请选择支付方式");
                } else if (!isSuccess && !isSubmitting) {
                    isSubmitting = true;
                    // Parameter order is fixed by the order API; the coupon id is null when no
                    // coupon is selected.
                    createOrderData._loadData(
                            goods.goods_info.goods_id,
                            goods_number,
                            goods.goods_info.special_type,
                            goods.goods_info.special_id,
                            goods_attr_id,
                            goods.goods_info.zt_id,
                            goods.goods_info.referer_type,
                            payCode,
                            UserManager.getInstance().getAddress().address_id,
                            coupons != null ? coupons.bonus_id : null
                    );
                }
                break;
        }
    }

    /**
     * Builds a one-element JSON array describing the item for coupon lookup. Example: unit 50,
     * quantity 2 gives [{"goods_id":…,"app_price":100.0,"is_special":0}]. The price is
     * undiscounted, and if a put fails the partly filled object is still returned.
     */
    private String toCouponString() {
        JSONArray array2 = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("goods_id", goods.goods_info.goods_id);
            object.put("app_price", goods_attr_price * goods_number);
            object.put("is_special", goods.goods_info.is_special);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array2.put(object);

        return array2.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_COUPON_ID:
                if (resultCode == Activity.RESULT_OK) {
                    updateSelectCoupon((CouponCountEntity) data.getSerializableExtra("extra_Serializable"));
                }
                break;
            case REQUEST_MAKE_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    // The address is re-read from UserManager instead of from the result intent.
                    updateTakeInfo(UserManager.getInstance().getAddress());
                }
                break;

        }
    }

    /**
     * Expects coupon.coupon to be non-null; it stores the coupon, updates the available-count and
     * deduction labels, and recomputes the payable amount.
     */
    private void updateSelectCoupon(CouponCountEntity coupon) {
        coupons = coupon.coupon;
        couponTv.setText("优惠券/码(" + coupon.count + "张可用)");
        couponCountTv.setText("已抵扣" + _toPrice(coupons.type_money) + "元");
        couponCountTv.setBackgroundResource(R.color.yellow_bg);
        couponCountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        couponCountTv.setTextColor(getResources().getColor(R.color.white));

        updatePrice();
    }

    private void updateTakeInfo(AddressEntity en) {

        // A null address leaves the placeholder state with the location icon visible.
        if (en != null) {
            nameTv.setTextColor(getResources().getColor(R.color.c_48));
            nameTv.setText(en.consignee + "\t\t" + en.mobile);
            addressTv.setVisibility(View.VISIBLE);
            addressTv.setText(en.province_text + " " + en.city_text + " " + en.district_text + " " + en.address);
            locationImg.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the local coupon broadcast and applies it through the same path as the coupon
     * picker result.
     */
    private void regBrocastReciver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solvotra.cc.Coupon");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                updateSelectCoupon((CouponCountEntity) intent.getSerializableExtra("extra_Serializable"));

            }
        };

        localBroadcastManager.registerReceiver(receiver, filter);
    }

    private void unRegBrocastReciver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        unRegBrocastReciver();
        super.onDestroyView();
    }

    /**
     * Becomes true once the order is created and is never reset here, so further submits from this
     * screen are ignored.
     */
    boolean isSuccess;

    /**
     * True while a create-order request is in flight.
     */
    private boolean isSubmitting;

}
