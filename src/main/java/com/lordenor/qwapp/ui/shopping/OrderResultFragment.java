/*
 * Shows a freshly placed order's amount and the payment buttons it allows, and starts payment
 * through Alipay, WeChat or UnionPay. The order comes from the fragment arguments in onCreateView.
 * Tapping a button asks the server, through a lazily created LoadData for that channel, for
 * payment parameters keyed by the order number. onLoadComplete hands them to the base class's
 * aliPay, weChatPay, swiftpaasPay or unionPay. The base class then reports back through paySuccess
 * or payFailed. On success gotoPayResult opens the pay-result screen with the order number, the
 * deposit value and any after-payment ad from the channel's last response, and then finishes this
 * activity.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotra.baselib.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenor.qwapp.base.PayBaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.entity.PayWayEntity;
import com.lordenor.qwapp.entity.WeiXinPayEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.util.NavUtils;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.network.OnHttpLoadingListener;

import java.text.DecimalFormat;

/**
 * 下单结果页面
 *
 */
public class OrderResultFragment extends PayBaseFragment implements CommonActivity.IKeyDownListener, OnHttpLoadingListener<LoadData.Api, HttpResult<WeiXinPayEntity>, Object> {

    /**
     * Filled by ButterKnife.bind in onCreateView. Any use before that call would see null.
     */
    @BindView(R.id.tv_price)
    public TextView priceTv;
    @BindView(com.lordenor.qwapp.R.id.tv_submit)
    TextView submitTv;
    @BindView(com.lordenor.qwapp.R.id.tv_weixin)
    public TextView weixinTv;
    @BindView(com.lordenor.qwapp.R.id.tv_zhifubao)
    public TextView zhifubaoTv;
    @BindView(com.lordenor.qwapp.R.id.tv_yinhangka)
    public TextView yinlianTv;

    /**
     * Read from the "extra_Serializable" argument. Every later method assumes it is non-null.
     */
    private OrderEntity orderEntity;

    /**
     * 是否是从订单列表中跳转过来的
     */
    boolean isReturnOrderList;

    /**
     * Cached WeChat API handle that getIWXAPI creates on first use.
     */
    IWXAPI iwxapi;
    /**
     * One request helper per channel, each created on the first tap of that channel and then
     * reused. Each one reports to this fragment, which tells them apart by their Api value.
     */
    LoadData<WeiXinPayEntity> alipayData;
    LoadData<WeiXinPayEntity> wxPayData;
    LoadData<WeiXinPayEntity> ylPayData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.lordenor.qwapp.R.layout.activity_shopping_order_result, container, false);
        // Binding must come before initWidget, which writes to the bound TextViews.
        ButterKnife.bind(this, rootView);
        orderEntity = (OrderEntity) getArguments().getSerializable("extra_Serializable");
        isReturnOrderList = getArguments().getBoolean("extra_boolean", false);
        // depositEnd is a field of the base class. It is forwarded unchanged to the pay-result
        // screen in gotoPayResult.
        depositEnd = getArguments().getDouble("extra_double", 0);
        // Only when opened from the order list does the title-bar back arrow go to MainActivity,
        // clearing activities above it and passing extra_Integer 4.
        if (isReturnOrderList) {
            rootView.findViewById(com.lordenor.qwapp.R.id.tv_titleBar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(v.getContext(), MainActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("extra_Integer", 4);
                    startActivity(in);
                }
            });
        }
        initWidget();
        return rootView;
    }

    /**
     * Shows the amount through _toPrice, so an amount of 12.50 shows as "¥12.5" and 8.00 shows as
     * "¥8". A payment button is made visible for each channel found in other_order_payment; this
     * method makes none of them visible otherwise.
     */
    private void initWidget() {
        priceTv.setText("¥" + _toPrice(orderEntity.order_amount));
        submitTv.setText("确认支付¥" + _toPrice(orderEntity.order_amount));

        for (PayWayEntity entity : orderEntity.other_order_payment) {
            switch (PayWayEntity.toPayWay(entity)) {
                case 支付宝支付:
                    zhifubaoTv.setVisibility(View.VISIBLE);
                    break;
                case 微信支付:
                    // A separate, signature-checking API instance is created here only to test
                    // whether WeChat is installed, so the WeChat button stays as laid out when the
                    // app is missing.
                    IWXAPI iWeixinApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), Canstants.APP_ID_WERXIN, true);
                    if (iWeixinApi.isWXAppInstalled())
                        weixinTv.setVisibility(View.VISIBLE);
                    break;
                case 银联支付:
                    yinlianTv.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * All four buttons route here by view id. Submit pays through the first entry of
     * default_order_payment and does nothing when that list is empty. The three channel buttons
     * pay through their own channel directly.
     */
    @OnClick({com.lordenor.qwapp.R.id.tv_submit, com.lordenor.qwapp.R.id.tv_weixin, com.lordenor.qwapp.R.id.tv_zhifubao, com.lordenor.qwapp.R.id.tv_yinhangka})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lordenor.qwapp.R.id.tv_submit:
                if (orderEntity.default_order_payment.size() == 0) {
                    return;
                }
                switch (PayWayEntity.toPayWay(orderEntity.default_order_payment.get(0))) {
                    case 支付宝支付:
                        if (alipayData == null) {
                            alipayData = new LoadData<WeiXinPayEntity>(LoadData.Api.支付宝支付, this);
                            alipayData._setOnLoadingListener(this);
                        }
                        // The request is keyed by the order number, and its result arrives in
                        // onLoadComplete or onLoadError.
                        alipayData._loadData(orderEntity.order_sn);
                        break;
                    case 微信支付:
                        if (wxPayData == null) {
                            wxPayData = new LoadData<WeiXinPayEntity>(LoadData.Api.微信支付, this);
                            wxPayData._setOnLoadingListener(this);
                        }
                        wxPayData._loadData(orderEntity.order_sn);
                        break;
                    case 银联支付:
                        if (ylPayData == null) {
                            ylPayData = new LoadData<WeiXinPayEntity>(LoadData.Api.银联支付, this);
                            ylPayData._setOnLoadingListener(this);
                        }
                        ylPayData._loadData(orderEntity.order_sn);
                        break;
                }

                break;
            case com.lordenor.qwapp.R.id.tv_zhifubao:
                if (alipayData == null) {
                    alipayData = new LoadData<WeiXinPayEntity>(LoadData.Api.支付宝支付, this);
                    alipayData._setOnLoadingListener(this);
                }
                alipayData._loadData(orderEntity.order_sn);
                break;
            case com.lordenor.qwapp.R.id.tv_weixin:
                if (wxPayData == null) {
                    wxPayData = new LoadData<WeiXinPayEntity>(LoadData.Api.微信支付, this);
                    wxPayData._setOnLoadingListener(this);
                }
                wxPayData._loadData(orderEntity.order_sn);
                break;
            case com.lordenor.qwapp.R.id.tv_yinhangka:
                if (ylPayData == null) {
                    ylPayData = new LoadData<WeiXinPayEntity>(LoadData.Api.银联支付, this);
                    ylPayData._setOnLoadingListener(this);
                }
                ylPayData._loadData(orderEntity.order_sn);
                break;
        }
    }

    public String getOrderSn() {
        return orderEntity.order_sn;
    }

    /**
     * Returns the ad from the last server reply of a channel: 1 is Alipay, 2 is WeChat, 3 is
     * UnionPay, and any other id gives null. The matching LoadData must already have been created
     * by a tap on that channel.
     */
    public WeiXinPayEntity.AfterSettlementAd getTurntableLinkUrl(int id) {
        WeiXinPayEntity.AfterSettlementAd after_settlement_ad = null;
        switch (id) {
            case 1:
                if (alipayData._getLastData() != null) {
                    after_settlement_ad = alipayData._getLastData().getData().after_settlement_ad;
                }

                break;
            case 2:
                if (wxPayData._getLastData() != null) {
                    after_settlement_ad = wxPayData._getLastData().getData().after_settlement_ad;
                }
                break;
            case 3:
                if (ylPayData._getLastData() != null) {
                    after_settlement_ad = ylPayData._getLastData().getData().after_settlement_ad;
                }
                break;
            default:
                break;
        }
        return after_settlement_ad;
    }

    /**
     * The ad is only put in the bundle when one exists. setResult(RESULT_OK) and finish run after
     * the new screen is started, so the caller learns the payment went through and this page
     * leaves the back stack.
     */
    protected void gotoPayResult(int id) {
        Bundle b = new Bundle();
        b.putString("extra_String", getOrderSn());
        b.putBoolean("extra_boolean", false);
        b.putDouble("extra_double", depositEnd);
        if (getTurntableLinkUrl(id) != null) {
            b.putSerializable("extra_Serializable", getTurntableLinkUrl(id));
        }
        NavUtils.startActivityForFragment(getContext(), PayResultFragment.class, b);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The back key always goes to MainActivity with extra_Integer 4 and is reported as handled,
     * whatever isReturnOrderList is. Other keys return false so the activity handles them.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent in = new Intent(getActivity(), MainActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("extra_Integer", 4);
            startActivity(in);
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void paySuccess(final int type) {
        _showToast("支付成功");
        gotoPayResult(type);
    }

    @Override
    public void payFailed(String errMsg) {
        _showToast(errMsg);
    }

    @Override
    public IWXAPI getIWXAPI() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(getContext(), Canstants.APP_ID_WERXIN);
        }
        return iwxapi;
    }

    @Override
    public String getWeChatAppId() {
        return Canstants.APP_ID_WERXIN;
    }

    @Override
    public void onLoadStart(LoadData.Api api, HttpRequest<Object> lib_httpRequest) {

    }

    @Override
    public void onLoadError(LoadData.Api api, HttpRequest<Object> lib_httpRequest, HttpResult<WeiXinPayEntity> t, boolean isCache, String error) {
        _showToast(error);
    }

    @Override
    public void onLoadComplete(LoadData.Api api, HttpRequest<Object> lib_httpRequest, HttpResult<WeiXinPayEntity> t) {
        WeiXinPayEntity entity = t.getData();
        switch (api) {
            case 微信支付:
                if (entity.wxpay_string == null || entity.wxpay_string.appid == null) {
                    Canstants.APP_ID_WERXIN = entity.wftpay_string.app_id;
                    swiftpaasPay(entity.wftpay_string.token_id);
                } else {
                    Canstants.APP_ID_WERXIN = entity.wxpay_string.appid;
                    weChatPay(entity.wxpay_string.appid, entity.wxpay_string.partnerid, entity.wxpay_string.prepayid, entity.wxpay_string.noncestr, entity.wxpay_string.timestamp, entity.wxpay_string.sign);
                }

                break;
            case 支付宝支付:
                aliPay(entity.alipay_string);
                break;
            case 银联支付:
                unionPay(entity.union_string);
                break;
        }
    }

    /**
     * "0.##" keeps at most two decimals and drops trailing zeros, so 3.10 gives "3.1" and 5.0
     * gives "5".
     */
    public String _toPrice(double doubleValue) {
        return new DecimalFormat("0.##").format(doubleValue);
    }

    /**
     * Formats a numeric string the same way, so "3.10" gives "3.1". Text that does not parse, such
     * as "abc", is returned unchanged because the exception is swallowed.
     */
    public String _toPrice(String doubleValue) {

        try {
            double doubleV = Double.parseDouble(doubleValue);
            doubleValue = new DecimalFormat("0.##").format(doubleV);
        } catch (Exception e) {

        }

        return doubleValue;
    }

}
