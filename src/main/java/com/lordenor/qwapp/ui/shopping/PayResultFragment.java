/*
 * Shows the outcome of a payment. It reads the order number, a cash-on-arrival flag, any remaining
 * deposit and an optional advertisement from the fragment arguments, then fills the message,
 * deposit and banner views. It also requests the expected delivery date for the order. The order
 * number read in onCreateView is shared with onClick, which uses it to open the order details; the
 * other button returns to the main activity.
 */
package com.lordenor.qwapp.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.WeiXinPayEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

public class PayResultFragment extends _BaseFragment {

    @BindView(R.id.tv_date)
    TextView dateTv;

    @BindView(com.solvotra.chunxiao.R.id.tv_message)
    TextView messageTv;
    @BindView(R.id.tv_deposit)
    TextView depositTv;
    @BindView(R.id.iv_top)
    SimpleImageView topImg;

    private String orderSn;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_shopping_pay_result, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments are required here: without a bundle, getArguments returns null and this line
        // throws.
        orderSn = getArguments().getString("extra_String");
        boolean isCashOnArrival = getArguments().getBoolean("extra_boolean");
        if (isCashOnArrival) {
            messageTv.setText("已经短信验证");
        } else {
            messageTv.setText("支付成功");
            double depositEnd = getArguments().getDouble("extra_double", 0.00);
            // The check uses a small threshold rather than zero so that rounding residue such as
            // 0.0001 shows no deposit line. A value of 12.5 shows the ¥ sign followed by
            // _toPrice(12.5).
            if (depositEnd > 0.001) {
                depositTv.setVisibility(View.VISIBLE);
                depositTv.setText("收货时，另需支付:" + "\u00A5" + _toPrice(depositEnd));
            }

            final WeiXinPayEntity.AfterSettlementAd ad = (WeiXinPayEntity.AfterSettlementAd) getArguments().getSerializable("extra_Serializable");
            // The banner stays hidden unless an ad with a non-empty image URL was passed. The
            // click handler captures ad, which is why it is declared final.
            if (ad != null && !TextUtils.isEmpty(ad.img_url)) {
                topImg.setVisibility(View.VISIBLE);
                topImg.setImageURI(ad.img_url);
                topImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(ad.type, ad.link_url, "", v.getContext(), ad.order_id, 0, null);
                    }
                });
            }
        }

        // The delivery date is requested on both branches, and dateTv receives whatever string the
        // completed response carries.
        LoadData<String> loadData = new LoadData<String>(LoadData.Api.预计收货时间, this);
        loadData._setOnLoadingListener(
                new SimpleLoadListener<String>() {

                    @Override
                    public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> result) {
                        dateTv.setText(result.getData());
                    }
                });

        loadData._loadData(orderSn);

        return rootView;
    }

    @OnClick({R.id.tv_order, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order:
                Bundle bundle = new Bundle();
                // String is Serializable, so the order number travels under the same generic key
                // it arrived with.
                bundle.putSerializable("extra_String", orderSn);
                startActivityForFragment(OrderDetailFragment.class, bundle);
                break;
            case R.id.tv_submit:
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity so the purchase
                // screens leave the back stack. The extra passes 0 under MainActivity's integer
                // key.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("extra_Integer", 0);
                startActivity(intent);
                break;
        }
    }
}
