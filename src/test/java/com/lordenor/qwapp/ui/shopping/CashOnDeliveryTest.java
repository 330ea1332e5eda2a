/*
 * Runs a cash-on-delivery order through SMS confirmation. The result screen opens with the order
 * and phone in its bundle and shows a code dialog. The test requests a code and reads the real
 * code from the shop's SmsState. It submits a code that is certain to be wrong and expects the
 * order to stay unconfirmed. It then submits the right code and expects the order to move to
 * shipping and the pay-result screen to open.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.shopstub.OrderState;
import com.lordenor.qwapp.shopstub.SmsState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** D4: a cash-on-delivery order confirmed by the SMS code. */
public class CashOnDeliveryTest extends OrderTestBase {

    @Test
    public void theOrderIsConfirmedByTheSmsCodeAndAWrongCodeGetsTheServersMessage() {
        signIn("13800138001");
        // The order is created through the helper and is left unconfirmed, which is the state the
        // dialog confirms.
        OrderEntity order = order("cod", cart("102", "1021", 2));
        Bundle b = new Bundle();
        b.putSerializable("extra_Serializable", order);
        b.putString("extra_String", "13800138001");
        OrderCashOnDeliveryResultFragment f = openScreen(OrderCashOnDeliveryResultFragment.class, b);
        // The SMS dialog is already up once the screen opens, so the latest dialog is the code
        // dialog.
        Dialog sms = ShadowDialog.getLatestDialog();

        click(sms.getWindow().getDecorView(), R.id.tv_getCode);
        waitUntil("the code sent", () -> "验证码已发送".equals(toast()));
        // Reads the last code the shop sent to this phone, so the test never guesses the code.
        String code = state().area(SmsState.class).last("13800138001", "1");
        ((EditText) sms.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(sms.getWindow().getDecorView(), R.id.tv_submit);
        waitUntil("the server's answer", () -> "验证码错误".equals(toast()));
        // A wrong code must leave the stored order unconfirmed. The server rejects it before
        // changing the status.
        assertEquals(OrderState.UNCONFIRMED, stored(order.order_sn).status);

        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
        click(sms.getWindow().getDecorView(), R.id.tv_submit);
        waitUntil("confirmed", () -> f.getActivity().isFinishing());
        assertEquals(OrderState.TO_SHIP, stored(order.order_sn).status);
        // follow takes the screen started as the result screen finishes. The message check shows
        // the order is marked as SMS-verified.
        PayResultFragment result = follow(f.getActivity());
        assertEquals("已经短信验证", text(result.getView(), R.id.tv_message));
    }
}
