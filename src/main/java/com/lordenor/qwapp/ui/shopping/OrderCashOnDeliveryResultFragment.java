/*
 * Shows an order result screen: the order amount, plus an SMS verification dialog that opens as
 * soon as the view is built, using the phone and order number from the arguments. Buttons return
 * to MainActivity, open the order detail, or reopen the dialog. The title-bar back button and the
 * hardware back key (received through CommonActivity.IKeyDownListener) both start MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and extra_Integer 5.
 */
package com.lordenor.qwapp.ui.shopping;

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
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.widget.dialog.SmsVerifyDialog;

public class OrderCashOnDeliveryResultFragment extends _BaseFragment implements CommonActivity.IKeyDownListener {
    @BindView(com.lordenor.qwapp.R.id.tv_state)
    TextView stateTv;
    @BindView(R.id.tv_price)
    TextView priceTv;

    OrderEntity orderEntity;
    SmsVerifyDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.lordenor.qwapp.R.layout.activity_shopping_order_cash_result, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments must carry an OrderEntity under extra_Serializable. The phone under
        // extra_String is passed to the dialog.
        orderEntity = (OrderEntity) getArguments().getSerializable("extra_Serializable");
        String phone = getArguments().getString("extra_String");
        dialog = new SmsVerifyDialog(getActivity(), phone, orderEntity.order_sn);
        dialog.show();
        // The amount is formatted by _toPrice and prefixed with ¥.
        priceTv.setText("¥" + _toPrice(orderEntity.order_amount));
        rootView.findViewById(com.lordenor.qwapp.R.id.tv_titleBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and removes the screens above
                // it. The value 5 matches what the back key sends.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("extra_Integer", 5);
                startActivity(in);
            }
        });
        return rootView;
    }

    @OnClick({com.lordenor.qwapp.R.id.tv_submit, com.lordenor.qwapp.R.id.tv_order, com.lordenor.qwapp.R.id.tv_sms})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lordenor.qwapp.R.id.tv_submit:
                Intent in = new Intent(v.getContext(), MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Submit sends 0 here, while both back paths send 5.
                in.putExtra("extra_Integer", 0);
                startActivity(in);
                break;
            case com.lordenor.qwapp.R.id.tv_order:
                Bundle bundle = new Bundle();
                // The order number is stored with putSerializable under extra_String, and
                // extra_boolean false goes to OrderDetailFragment with it.
                bundle.putSerializable("extra_String", orderEntity.order_sn);
                bundle.putBoolean("extra_boolean", false);
                startActivityForFragment(OrderDetailFragment.class, bundle);
                break;
            case com.lordenor.qwapp.R.id.tv_sms:
                // Reopens the same dialog instance that onCreateView created.
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, which consumes it. Any other key returns false and
        // is left to the activity.
        boolean isDown = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent in = new Intent(getActivity(), MainActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("extra_Integer", 5);
            startActivity(in);
            isDown = true;
        }
        return isDown;
    }
}
