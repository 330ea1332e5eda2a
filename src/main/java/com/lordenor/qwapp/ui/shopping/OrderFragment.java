/*
 * Shows an order confirmation screen for the cart entries passed in the fragment arguments, prices
 * them, lets the user pick an address, coupon and payment way, and submits the order. onCreateView
 * reads the arguments, fills in the address and computes the goods sums in initOriginalPrice, then
 * loads the payment ways. When that load returns, initWidget starts the coupon load and sets up
 * the create-order request, and initPayWay builds one row per payment way. Clicking a row sets the
 * payment fields and freight, and updatePrice recomputes the payable amount from the shared price
 * fields (totalPrice, originalPrice, dikouPrice, payFreight, activePrice, coupons). The submit
 * button only works once a payment way is chosen and initWidget has created createOrderData.
 */
package com.lordenor.qwapp.ui.shopping;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.AddressEntity;
import com.lordenor.qwapp.entity.CouponsEntity;
import com.lordenor.qwapp.entity.MyCouponsEntity;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.entity.PayWay;
import com.lordenor.qwapp.entity.PayWayEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity.ShopEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.CouponSelectDialog;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Doubles;
import com.selsaza.core.utils._Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IKeyDownListener so the hosting CommonActivity can pass the hardware back key here.
 * Both the back key and the title bar back button open the same exit dialog.
 */
public class OrderFragment extends _BaseFragment implements CommonActivity.IKeyDownListener {


    @BindView(R.id.layout_selectCoupon)
    LinearLayout mAvailableLayout;

    @BindView(R.id.tv_goods_price)
    TextView goodsPriceTv;
    @BindView(R.id.tv_coupon_price)
    TextView couponPriceTv;
    @BindView(R.id.tv_ems_price)
    TextView emsPriceTv;
    @BindView(R.id.tv_vip_price)
    TextView vipPriceTv;
    @BindView(R.id.tv_sumPrice)
    TextView sumPriceTv;
    @BindView(R.id.tv_discounts)
    TextView discountsTv;
    @BindView(R.id.tv_price_description)
    TextView descriptionPriceTv;
    View rootView;
    @BindView(com.solvotra.baselib.R.id.tv_price)
    TextView priceTv;


    @BindView(com.solvotra.chunxiao.R.id.tv_name)
    TextView nameTv;

    @BindView(R.id.tv_address)
    TextView addressTv;

    @BindView(R.id.tv_coupons)
    TextView couponTv;

    @BindView(R.id.tv_couponCount)
    TextView couponCountTv;

    @BindView(R.id.tv_pay_name)
    TextView payNameTv;

    @BindView(R.id.layout_pay)
    LinearLayout payLlayout;

    @BindView(R.id.tv_pay_short)
    TextView payShortTv;

    @BindView(R.id.tv_pay_deduction)
    TextView payDeductionTv;

    @BindView(R.id.iv_location)
    ImageView locationImg;
    @BindView(R.id.layout_takeinfo)
    View locationV;

    @BindView(R.id.llayout_goods)
    LinearLayout goodsLayout;

    /**
     * Request code shared by the address screen launch in onClick and the matching branch in
     * onActivityResult.
     */
    private final int REQUEST_MAKE_INFO = 124;

    /**
     * Read from "extra_Integer" with a default of 1. Value 1 hides the per-item goods list, and
     * the value is also sent unchanged as a create-order parameter.
     */
    private int buy_action;

    /**
     * Set only in initWidget when the user is logged in. The coupon row that reads it is hidden
     * otherwise, so a hidden row cannot be clicked.
     */
    private LoadData<MyCouponsEntity> availableData;
    private LoadData<OrderEntity> createOrderData;
    private LoadData<List<PayWayEntity>> payWayData;

    /**
     * Sum of (app_price + goods_attr_price) * goods_number with no member discount. It is the
     * "goods" figure and the base for the discount display.
     */
    private double totalPrice;
    /**
     * Starts as the "extra_double" argument, but initOriginalPrice overwrites it with the
     * member-discounted sum before anything reads it, including the pay-way request.
     */
    private double originalPrice;
    /**
     * type_money of the first free-shipping bonus. It stays 0 when there is none, and updatePrice
     * subtracts it from the freight.
     */
    private double dikouPrice;

    /**
     * Currently applied coupon. Null means no coupon, which hides the coupon price line and sends
     * a null bonus id on submit.
     */
    private CouponsEntity coupons;

    /**
     * Set when any item has is_free_shipping == 1, or, for a logged-in user, is special with
     * special_type 6. Nothing in this class resets it to false, and when it is true every payment
     * way gets zero freight.
     */
    private boolean hasBaoyou;
    /**
     * Index-aligned with the payment-way list. Slots for skipped WeChat rows stay null, which is
     * why the click loop null-checks each entry.
     */
    private CheckBox[] cbs;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, rootView);
        // The cart entries come in as a Serializable ArrayList, and the later code depends on
        // every ShopEntity field being filled.
        list = (ArrayList<ShopEntity>) getArguments().getSerializable("extra_Serializable");
        originalPrice = getArguments().getDouble("extra_double");
        buy_action = getArguments().getInt("extra_Integer", 1);
        // With no entries the activity is finished, but rootView is still returned so the fragment
        // transaction completes.
        if (null == list || list.isEmpty()) {
            _showToast("未选择商品");
            getActivity().finish();
        } else {
            // An empty cached address id means no address is chosen yet, so the default address is
            // fetched. Otherwise the cached address is shown at once.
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

            // Must run before the pay-way load, because originalPrice is passed as that load's
            // parameter at the end of this branch. It must also run before initWidget's first
            // updatePrice, which reads totalPrice and originalPrice.
            initOriginalPrice();

            payWayData = new LoadData<List<PayWayEntity>>(LoadData.Api.可用支付方式列表, this);
            payWayData._setOnLoadingListener(new LoadingHelper<List<PayWayEntity>>(
                    rootView.findViewById(R.id.layout_content), payWayData) {
                @Override
                public void __onComplete(HttpRequest<Object> request, HttpResult<List<PayWayEntity>> t) {
                    // The response can arrive after the fragment is detached. Without this check,
                    // initPayWay would call getActivity() and inflate into a dead screen.
                    if (getActivity() != null) {
                        initWidget(list);
                        initPayWay(t.getData());
                    }
                }
            });
            payWayData._loadData(originalPrice);
        }
        return rootView;
    }


    private void initWidget(List<ShopEntity> list) {
        // The first pass runs with no coupon, freight and payment discount all zero, so the total
        // shows the goods price only until a payment row is selected.
        updatePrice();
        if (_isUserLogin()) {
            mAvailableLayout.setVisibility(View.VISIBLE);
            availableData = new LoadData<>(LoadData.Api.订单可用的优惠券, this);
            availableData._setOnLoadingListener(new SimpleLoadListener<MyCouponsEntity>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<MyCouponsEntity> t) {
                    // Only the first free-shipping bonus is used. Its id is kept so it can be sent
                    // with the order when freight applies.
                    if (!_Lists.isEmpty(t.getData().free_shipping_bonus_list)) {
                        dikouPrice = t.getData().free_shipping_bonus_list.get(0).type_money;
                        shipping_bonus_id = t.getData().free_shipping_bonus_list.get(0).bonus_id;
                    }

                    // Picks the coupon with the largest type_money, and on ties the earliest one
                    // wins. For example, amounts [5, 10, 10] select the first 10.
                    CouponsEntity coupon = null;
                    for (CouponsEntity en : t.getData().bonus_list) {
                        if (null == coupon) {
                            coupon = en;
                            continue;
                        }
                        if (coupon.type_money < en.type_money) {
                            coupon = en;
                        }
                    }
                    // With coupons available, the count label is set and the best coupon is
                    // applied automatically, which reruns updatePrice. With none, the whole coupon
                    // row is hidden.
                    if (!_Lists.isEmpty(t.getData().bonus_list)) {
                        couponCountTv.setText(t.getData().bonus_list.size() + "张可用");
                        updateSelectCoupon(coupon);
                    } else {
                        mAvailableLayout.setVisibility(View.GONE);
                    }
                }
            });
            availableData._loadData(toCouponString(list));
        } else {
            mAvailableLayout.setVisibility(View.GONE);
        }

        createOrderData = new LoadData<>(LoadData.Api.创建订单, this);
        createOrderData._setOnLoadingListener(new SimpleLoadListener<OrderEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<OrderEntity> t) {
                // Marks the order as created, so the submit branch never sends a second
                // create-order request from this screen.
                isSuccess = true;
                Bundle b = new Bundle();
                b.putSerializable("extra_Serializable", t.getData());
                // Index 1 of the last request parameters is payCode, because onClick passes the
                // address id first and payCode second. The PayWay.货到付款 result goes to a separate
                // result screen, which also gets the address mobile.
                if (PayWayEntity.toPayWay(String.valueOf(request.lastObjectsParams[1])) == PayWay.货到付款) {
                    b.putString("extra_String", UserManager.getInstance().getAddress().mobile);
                    startActivityForFragment(OrderCashOnDeliveryResultFragment.class, b);
                } else {
                    b.putBoolean("extra_boolean", true);
                    startActivityForFragment(OrderResultFragment.class, b);
                }
                // RESULT_OK tells the launching screen an order was created before this activity
                // closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    private void initOriginalPrice() {
        // Both sums are rebuilt from zero on every call, and the goods rows are cleared so they
        // are never added twice.
        double price = 0f;
        totalPrice = 0f;
        goodsLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ShopEntity entity = list.get(i);
            // With buy_action 1 the goods list stays hidden and no item rows are inflated, but
            // prices are still summed.
            if (buy_action == 1) {
                goodsLayout.setVisibility(View.GONE);
            } else {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_buy_goods, null, false);
                _displayFrescoImage(entity.goods_img, (SimpleImageView) itemView.findViewById(com.solvotra.chunxiao.R.id.iv_image));

                ((TextView) itemView.findViewById(R.id.tv_goods_name)).setText(entity.goods_name);
                ((TextView) itemView.findViewById(R.id.tv_goods_price)).setText("¥" + _toPrice(entity.app_price + entity.goods_attr_price) + " ×" + entity.goods_number);
                ((TextView) itemView.findViewById(R.id.tv_standard)).setText(entity.goods_spec_name);

                goodsLayout.addView(itemView);
            }
            if (entity.is_free_shipping == 1) {
                hasBaoyou = true;
            }
            // Logged-in users get their rank discount only on items that are neither special nor
            // package_buy. For example, app_price 40, attr price 10, 2 pieces and discount 90 add
            // 50 * 2 * 0.9 = 90, while a package_buy item adds the full 100.
            if (_isUserLogin()) {
                if (entity.is_special == 1) {
                    if (entity.special_type == 6) {
                        hasBaoyou = true;
                    }
                    price += ((entity.app_price + entity.goods_attr_price) * entity.goods_number);
                } else {
                    if ("package_buy".equals(entity.extension_code)) {
                        price += ((entity.app_price + entity.goods_attr_price) * entity.goods_number);
                    } else {
                        price += (entity.app_price + entity.goods_attr_price) * entity.goods_number
                                * (1f * UserManager.getInstance().getUserInfo().rank_info.discount / 100);
                    }
                }
            } else {
                price += (entity.app_price + entity.goods_attr_price) * entity.goods_number;
            }
            // totalPrice always uses the undiscounted line amount, whatever the login state, so
            // the difference from originalPrice is the member saving.
            totalPrice += (entity.app_price + entity.goods_attr_price) * entity.goods_number;
        }
        // Rounded to two decimals before it replaces originalPrice.
        price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        originalPrice = (price);
    }

    /**
     * Created on the first coupon row click and reused afterwards.
     */
    CouponSelectDialog selectDialog;

    /**
     * payCode, payId, payName and activePrice are set only by a payment row click. Submit refuses
     * while payCode is empty.
     */
    public String payCode;
    public int payId;
    public String payName;
    /**
     * Sent with the order only when freight is charged and a free-shipping bonus amount is
     * nonzero.
     */
    private String shipping_bonus_id;
    public double activePrice;  // 支付优惠金额
    /**
     * Computes payPrice as freight minus the payment discount, plus the member-discounted goods
     * sum, minus the coupon. For example, totalPrice 100, originalPrice 90, payFreight 10, no
     * bonus, activePrice 5 and coupon 20 give 10 - 5 + 90 - 20 = 75.
     */
    private void updatePrice() {
        goodsPriceTv.setText("¥" + _toPrice(totalPrice));
        if (null != coupons) {
            ((ViewGroup) couponPriceTv.getParent()).setVisibility(View.VISIBLE);
            couponPriceTv.setText("-¥" + _toPrice(coupons.type_money));
        } else {
            ((ViewGroup) couponPriceTv.getParent()).setVisibility(View.GONE);
        }

        double price = 0;

        // The freight bonus cannot make freight negative. payFreight 10 with dikouPrice 15 gives
        // 0.
        double freight = Math.max(0, payFreight - dikouPrice);
        price += freight;
        if (activePrice > 0) {
            price -= activePrice;
            ((ViewGroup) payNameTv.getParent()).setVisibility(View.VISIBLE);
            payNameTv.setText(payName);
            // Shows the first character of the payment name as a short badge, so payName must be
            // non-empty whenever activePrice is positive. The row click always sets both together.
            payShortTv.setText(payName.substring(0, 1));
            payDeductionTv.setText("-¥" + _toPrice(activePrice));
        } else {
            ((ViewGroup) payNameTv.getParent()).setVisibility(View.GONE);
        }


        if (_isUserLogin()) {
            // jianmian is the member saving, rounded to two decimals. Adding totalPrice - jianmian
            // therefore adds originalPrice as rounded, and the saving is shown as its own line.
            double jianmian = new BigDecimal(totalPrice - originalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            price += totalPrice - jianmian;
            ((ViewGroup) vipPriceTv.getParent()).setVisibility(View.VISIBLE);
            vipPriceTv.setText("-¥" + _toPrice(jianmian));
        } else {
            ((ViewGroup) vipPriceTv.getParent()).setVisibility(View.GONE);
            price += originalPrice;
        }

        if (null != coupons) {
            price -= coupons.type_money;
        }

        // Freight label cases: payFreight 0 shows the free label, and no bonus shows the freight.
        // A bonus covering everything shows the deducted label, and a partial bonus shows both
        // amounts. For example, payFreight 12 with bonus 5 shows 7 and a deduction of 5.
        if (payFreight == 0) {
            emsPriceTv.setText("包邮");
        } else {
            if (dikouPrice == 0) {
                emsPriceTv.setText("¥" + _toPrice(freight));
            } else if (freight == 0) {
                emsPriceTv.setText("包邮券已抵扣");
            } else {
                emsPriceTv.setText("¥" + _toPrice(freight) + " (已抵扣" + _toPrice(payFreight - freight) + "元)");
            }

        }

        // The payable amount never drops below 0.01, even when coupons and discounts exceed the
        // goods price.
        if (price <= 0) {
            price = 0.01;
        }
        payPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // The saving shown is totalPrice - payPrice - payFreight. In the earlier example, 100 - 75
        // - 10 = 15, and the label stays hidden when the result is not positive.
        if (totalPrice - payPrice - payFreight > 0) {
            discountsTv.setVisibility(View.VISIBLE);
            discountsTv.setText("已优惠¥" + _toPrice(totalPrice - payPrice - payFreight));
            descriptionPriceTv.setText("商品¥" + _toPrice(totalPrice) + "-优惠¥" + _toPrice(totalPrice - payPrice - payFreight));
        } else {
            discountsTv.setVisibility(View.GONE);
            descriptionPriceTv.setText("商品¥" + _toPrice(totalPrice));
        }

        sumPriceTv.setText("¥" + _toPrice(payPrice));
        priceTv.setText("总计¥" + _toPrice(payPrice));
    }

    private void initPayWay(List<PayWayEntity> list) {
        // payList keeps the full list, including rows skipped below, so indexes match the cbs
        // array and the click handler's lookups.
        payList = list;
        cbs = new CheckBox[list.size()];

        for (int i = 0; i < list.size(); i++) {
            PayWayEntity en = list.get(i);
            // For the PayWay.微信支付 entry, the WeChat API reports whether the app is installed. When
            // it is not, continue skips the rest of this for-loop pass, so the row is never
            // inflated and its cbs slot stays null.
            if (!TextUtils.isEmpty(en.pay_code)) {
                switch (PayWayEntity.toPayWay(en)) {
                    case 微信支付:
                    {
                        IWXAPI iWeixinApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), Canstants.APP_ID_WERXIN, true);
                        if(!iWeixinApi.isWXAppInstalled()) {
                            continue;
                        }
                    }
                }
            }

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_pay_ways, null, false);
            // The last entry in the list hides its divider.
            if (i == list.size() - 1) {
                v.findViewById(R.id.driver).setVisibility(View.GONE);
            }
            payLlayout.addView(v);
            ((TextView) v.findViewById(com.solvotra.chunxiao.R.id.tv_name)).setText(en.pay_name);

            // The 0.001 threshold treats tiny or zero discount values as no discount, and a null
            // message is never shown.
            if (en.discount > 0.001 && en.discount_msg != null) {
                v.findViewById(R.id.tv_active_txt).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.tv_active_txt)).setText(en.discount_msg);
            }

            cbs[i] = (CheckBox) v.findViewById(R.id.checkbox_select);
            // A final copy of the loop index for the listener. Inside onClick, list means this
            // method's payment-way parameter, not the cart field.
            final int index = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts as a radio group: the clicked row is checked, every other existing
                    // checkbox is cleared, and only the clicked row updates the payment fields.
                    for (int i = 0; i < cbs.length; i++) {
                        if (cbs[i] != null) {
                            if (i == index) {
                                cbs[i].setChecked(true);
                                PayWayEntity pay = list.get(i);
                                payCode = pay.pay_code;
                                payId = pay.pay_id;
                                payName = pay.pay_name;
                                activePrice = pay.discount;
                                // Freight is free when any item grants free shipping or the goods
                                // total reaches this way's app_shipping_fee. Otherwise it is the
                                // member rank's shipping fee, or 15.0 when logged out. For
                                // example, totalPrice 80 against a threshold of 99 while logged
                                // out gives 15.
                                if (hasBaoyou || totalPrice >= pay.app_shipping_fee) {
                                    payFreight = 0;
                                } else {
                                    if(UserManager.getInstance().isLogin()){
                                        payFreight = _Doubles.toDouble(UserManager.getInstance().getUserInfo().rank_info.shipping_fee);
                                    }else {
                                        payFreight = 15.0;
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
            // Sets the icon per PayWay value. The free-shipping tag compares only totalPrice with
            // the threshold and ignores hasBaoyou.
            if (!TextUtils.isEmpty(list.get(i).pay_code)) {
                switch (PayWayEntity.toPayWay(list.get(i))) {
                    case 微信支付:
                        v.findViewById(com.solvotra.chunxiao.R.id.iv_image).setBackgroundResource(R.drawable.form_weixin);
                        if (totalPrice >= list.get(i).app_shipping_fee) {
                            v.findViewById(R.id.tv_baoyou).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 支付宝支付:
                        v.findViewById(com.solvotra.chunxiao.R.id.iv_image).setBackgroundResource(R.drawable.form_zhifubao);
                        if (totalPrice >= list.get(i).app_shipping_fee) {
                            v.findViewById(R.id.tv_baoyou).setVisibility(View.VISIBLE);
                        }
                        // Simulates a click so the PayWay.支付宝支付 row starts selected, which runs
                        // the handler above and updatePrice. If several rows do this, the last one
                        // processed stays selected.
                        v.performClick();
                        break;
                    case 货到付款:
                        v.findViewById(com.solvotra.chunxiao.R.id.iv_image).setBackgroundResource(R.drawable.form_huodaofukuan);
                        break;
                    case 银联支付:
                        v.findViewById(com.solvotra.chunxiao.R.id.iv_image).setBackgroundResource(R.drawable.form_yinlian);
                        if (totalPrice >= list.get(i).app_shipping_fee) {
                            v.findViewById(R.id.tv_baoyou).setVisibility(View.VISIBLE);
                        }
                        break;
                }


            }
        }
    }


    /**
     * payPrice is the rounded payable amount from updatePrice. It is checked against 50 for
     * PayWay.货到付款, and payFreight is the freight chosen by the last row click.
     */
    List<PayWayEntity> payList;
    double payPrice;
    public double payFreight;
    /**
     * Builds the coupon query as a JSON array with one object per cart entry. app_price is the
     * unit price times the quantity, without goods_attr_price; for example, 30 * 3 sends 90.
     */
    private String toCouponString(List<ShopEntity> shopList) {
        JSONArray array2 = new JSONArray();
        for (int i = 0; i < shopList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                ShopEntity en = shopList.get(i);
                object.put("extension_code", en.extension_code);
                object.put("goods_id", en.goods_id);
                object.put("app_price", en.app_price * en.goods_number);
                object.put("is_special", en.is_special);
                object.put("min_goods_amount",
                        en.min_goods_amount);
            } catch (JSONException e) {
                // On a JSONException the object is still appended with whatever fields were put
                // before the failure.
                e.printStackTrace();
            }

            array2.put(object);
        }
        return array2.toString();
    }


    /**
     * Set true by the create-order callback, and checked before submit sends a request.
     */
    boolean isSuccess;

    @OnClick({R.id.layout_takeinfo, R.id.tv_submit, R.id.tv_titleBar_back, R.id.layout_selectCoupon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                StatService.onEvent(getContext(), "confirmOrderOrder", "结算-提交订单");

                // With no address id the order cannot be created, so the address block shakes. The
                // sideways offset runs over 200 ms and repeats 3 times, four runs in total.
                if (TextUtils.isEmpty(UserManager.getInstance().getAddress().address_id)) {
                    _showToast("请填写收货地址");
                    ObjectAnimator animator = ObjectAnimator.ofFloat(locationV, "translationX", 0, 20, 0, -20, 0);
                    animator.setDuration(200);
                    animator.setRepeatCount(3);
                    animator.start();
                } else if (TextUtils.isEmpty(payCode)) {
                    _showToast("请选择支付方式");

                } else {
                    // The "货到付款" payment is refused while payPrice is 50 or less, and break leaves
                    // the switch without creating the order.
                    if ("货到付款".equals(payName) && payPrice <= 50) {
                        _showToastForBig(CustomToast.ToastStyle.Warn, "商品金额满50元，才能选\n择货到货款！");
                        break;
                    }

                    // Joins the cart rec_id values with commas and no trailing comma. For example,
                    // ids 11, 12 and 13 become "11,12,13".
                    String rec_ids = "";
                    for (int i = 0; i < list.size(); i++) {
                        rec_ids += list.get(i).rec_id;
                        if (list.size() != i + 1) {
                            rec_ids += ",";
                        }
                    }
                    // The parameter order matters, because the success callback reads payCode back
                    // at index 1. The shipping bonus id is sent only when freight is charged and a
                    // bonus amount exists.
                    if (!isSuccess) {
                        createOrderData._loadData(UserManager.getInstance().getAddress().address_id, payCode,
                                coupons == null ? null : coupons.bonus_id, rec_ids, buy_action,
                                payFreight == 0 ? null : dikouPrice == 0 ? null : shipping_bonus_id
                        );
                    }
                }
                break;
            case R.id.layout_takeinfo:
                Bundle b = new Bundle();
                StatService.onEvent(getContext(), "confirmOrderAddress", "结算-地址管理");

                startActivityForFragmentForResult(TakeInfoFragment.class, b, REQUEST_MAKE_INFO);
                break;
            case R.id.layout_selectCoupon: {
                if (null == selectDialog) {
                    selectDialog = new CouponSelectDialog(getActivity()) {
                        @Override
                        public void onCancel() {
                            updateSelectCoupon(null);
                        }

                        @Override
                        public void onSelect(CouponsEntity coupon) {
                            updateSelectCoupon(coupon);
                        }
                    };
                }
                // With no cached coupon data, the coupons are reloaded instead of opening the
                // dialog. The load callback then applies the best coupon again, and the dialog
                // only opens on a later click once data is cached.
                if (!availableData._hasCache()) {
                    availableData._reLoadData();
                } else {
                    selectDialog.setData(availableData._getLastData().getData(), coupons);
                    selectDialog.show();
                }
                break;
            }
            case R.id.tv_titleBar_back:
                showExitDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MAKE_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    // The address screen is expected to have stored the chosen address in
                    // UserManager, so only RESULT_OK triggers a refresh from there.
                    updateTakeInfo(UserManager.getInstance().getAddress());
                }
                break;
        }

    }

    /**
     * Both selection and cancel end in updatePrice. A null coupon resets only the label text, and
     * the count badge keeps the highlighted style set by an earlier selection.
     */
    private void updateSelectCoupon(CouponsEntity coupon) {
        coupons = coupon;
        if (coupon != null) {
            couponTv.setText("已用优惠券减¥" + _toPrice(coupons.type_money));
            couponCountTv.setBackgroundResource(R.color.yellow_bg);
            couponCountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            couponCountTv.setTextColor(getResources().getColor(R.color.white));

        } else {
            couponTv.setText("使用优惠券");
        }
        updatePrice();
    }

    private void updateTakeInfo(AddressEntity en) {
        // A null address is ignored and the previous text stays, which covers a default-address
        // response with no data.
        if (en != null) {
            nameTv.setTextColor(getResources().getColor(R.color.c_48));
            nameTv.setText(en.consignee + "\t\t" + en.mobile);
            addressTv.setVisibility(View.VISIBLE);
            addressTv.setText(en.province_text + " " + en.city_text + " " + en.district_text + " " + en.address);
            locationImg.setBackgroundResource(R.drawable.iv_location_2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key and opens the exit dialog. Other keys return false so the
        // activity handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return false;
    }

    Dialog dialog;

    private void showExitDialog() {
        StatService.onEvent(getActivity(), "confirmOrderReturn", "结算-返回");

        // Built once and reused. The submit button only dismisses it, keeping the user on the
        // order, and cancel dismisses it and finishes the screen.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.lib_dialog_NoTitle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm);
            ((TextView) dialog.findViewById(com.solvotra.chunxiao.R.id.tv_message)).setText("死鬼,你这样就走了,不打一炮?");

            ((TextView) dialog.findViewById(R.id.tv_submit)).setText("来一炮");
            dialog.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((TextView) dialog.findViewById(R.id.tv_cancel)).setText("体力不支");
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        dialog.show();
    }

    /**
     * Cart entries from the arguments. initWidget and initPayWay take parameters with the same
     * name, which hide this field inside them.
     */
    ArrayList<ShopEntity> list;
}
