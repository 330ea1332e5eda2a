/*
 * Tests the screen that pays an existing order. Each test signs in and fills a real cart through
 * the shop's HTTP API. It places the order with OrderTestBase's helpers, then opens
 * OrderResultFragment on it. The first test taps every offered way to pay and checks that none
 * reports success, no screen opens and the stored order stays unpaid. The second test makes
 * UnionPay's assist answer "success" while it runs, then follows the pay result screen to its ad.
 */
package com.lordenor.qwapp.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.shopstub.OrderState;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D2: paying an order; no payment provider can pay here. */
public class PayOrderTest extends OrderTestBase {

    /**
     * The order goes under extra_Serializable and true under extra_boolean, the keys
     * OrderResultFragment is opened with.
     */
    private static OrderResultFragment payScreen(OrderEntity order) {
        Bundle b = new Bundle();
        b.putSerializable("extra_Serializable", order);
        b.putBoolean("extra_boolean", true);
        return openScreen(OrderResultFragment.class, b);
    }

    /** What WeChat's SDK logged. */
    private static String weChatLog() {
        // Joins each message logged under the WeChat SDK's implementation tag, one per line, so a
        // wait can search for one failure text.
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) b.append(l.msg).append('\n');
        return b.toString();
    }

    @Test
    public void everyPaymentAnswersUnpaidAndTheOrderStaysUnpaid() {
        signIn("13800138001");
        OrderEntity order = order("wxpay", cart("102", "1021", 2));
        OrderResultFragment f = payScreen(order);
        View v = f.getView();
        assertEquals("¥80.01", text(v, R.id.tv_price)); // 72.01 + 10 shipping - 2 WeChat discount
        assertEquals(View.GONE, v.findViewById(R.id.tv_weixin).getVisibility()); // WeChat is not installed
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_yinhangka).getVisibility());

        click(v, R.id.tv_submit); // the order's own way: WeChat, through WeChat's own SDK, which finds no WeChat
        // The failed signature check in the SDK's log shows the pay request reached WeChat's SDK.
        waitUntil("WeChat's pay request", () -> weChatLog().contains("sendReq failed for wechat app signature check failed"));
        // The shop's WeChat app entry for wxpay must carry the same appid as the app's own
        // constant.
        assertEquals(orders().wechatApps.get("wxpay").appid, Canstants.APP_ID_WERXIN);
        // The WeChat attempt leaves only a log line and no toast.
        assertNull(toast());
        click(v, R.id.tv_yinhangka);
        waitUntil("UnionPay's answer", () -> "支付失败！".equals(toast()));
        // Clearing the toasts matters: UnionPay's failure toast would otherwise satisfy Alipay's
        // non-null wait at once.
        ShadowToast.reset();
        click(v, R.id.tv_zhifubao);
        // Alipay gets a 20000 ms limit for its answer.
        waitUntil("Alipay's answer", () -> toast() != null, 20000);
        assertNotEquals("支付成功", toast());

        // None of the three attempts opened another screen.
        assertNull(nextStartedActivity(f.getActivity()));
        assertEquals(OrderState.UNPAID, stored(order.order_sn).status);
    }

    @Test
    public void thePaidViewAndItsAdShowOnlyWhenTheTestMakesTheStandInPay() {
        signIn("13800138001");
        OrderEntity order = order("gateway", cart("102", "1021", 2));
        OrderResultFragment f = payScreen(order);
        // Makes UnionPay's assist answer "success". The finally block clears it even when the wait
        // fails, so the answer cannot reach later tests.
        UPPayAssistEx.answerForTests("success");
        try {
            click(f.getView(), R.id.tv_submit);
            // The pay screen finishes once it has started the result screen.
            waitUntil("the result screen", () -> f.getActivity().isFinishing());
        } finally {
            UPPayAssistEx.answerForTests(null);
        }
        PayResultFragment result = follow(f.getActivity());
        // The arrival date ends in 送达 and is filled in after the screen opens, so it is awaited
        // before the other checks.
        waitUntil("the arrival date", () -> text(result.getView(), R.id.tv_date).endsWith("送达"));
        assertEquals("支付成功", text(result.getView(), R.id.tv_message));
        assertTrue(result.getView().findViewById(R.id.iv_top).isShown()); // the shop's ad: its topic, for this order
        click(result.getView(), R.id.iv_top);
        // Tapping the ad starts TopicWebFragment with extra_id "801" and the order's id as
        // extra_String.
        Intent ad = nextStartedActivity(result.getActivity());
        assertEquals(TopicWebFragment.class, ad.getSerializableExtra("fragment"));
        assertEquals("801", ad.getStringExtra("extra_id"));
        assertEquals(order.order_id, ad.getStringExtra("extra_String"));
    }
}
