/*
 * Tests the order list and order detail against the shop's order states. detail opens an order by
 * number and waits for its number to show. confirmCancel presses OK on the latest alert and must
 * follow a cancel tap. The tests cover paying an unpaid order again from its tab, cancelling then
 * deleting it, and the server refusing a cancel, delete or pay in the wrong state. The last test
 * follows a shipped order's tracking.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.shopstub.OrderState;
import com.lordenor.qwapp.ui.user.UserOrderListFragment;
import com.lordenor.qwapp.ui.user.WuliuDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D5: my orders by state, an order's detail, cancel, delete, pay again, the shipment. */
public class MyOrdersTest extends OrderTestBase {

    private static OrderDetailFragment detail(String orderSn) {
        Bundle b = new Bundle();
        b.putString("extra_String", orderSn);
        OrderDetailFragment f = openScreen(OrderDetailFragment.class, b);
        // The number is shown only once the detail answer has arrived, so the fields below are
        // filled by then.
        waitUntil("the detail", () -> f.orderNumTv.getText().toString().equals(orderSn));
        return f;
    }

    private static void confirmCancel() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the positive button of the alert the cancel tap opened. Without it the cancel is
        // never sent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theListShowsOrdersByStateAndAnUnpaidOneIsPaidAgain() {
        signIn("13800138001");
        OrderEntity unpaid = order("alipay", cart("102", "1021", 2));
        Bundle b = new Bundle();
        // Opens the list on the tab at index 1, the same tab whose fragment is then instantiated
        // and read.
        b.putInt("extra_Integer", 1);
        UserOrderListFragment f = openScreen(UserOrderListFragment.class, b);
        ViewPager pager = f.getView().findViewById(R.id.viewPager);
        // Five tabs, one per order state plus one for all orders.
        assertEquals(5, pager.getAdapter().getCount());
        UserOrderListFragment.TabItemFragment tab = (UserOrderListFragment.TabItemFragment)
                pager.getAdapter().instantiateItem(pager, 1);
        ListView list = tab.listview;
        // Footers are counted by the list's adapter, so they are subtracted to count only order
        // rows.
        waitUntil("the unpaid orders", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("订单号:" + unpaid.order_sn, text(row, R.id.tv_orderID));
        assertEquals("去支付", text(row, R.id.tv_request));

        click(row, R.id.tv_request);
        // Peeking leaves the started Intent in the queue, so follow can still take it.
        waitUntil("the pay screen", () -> nextStartedActivityPeek(tab) != null);
        OrderResultFragment pay = follow(tab.getActivity());
        assertEquals("¥82.01", text(pay.getView(), R.id.tv_price));
        assertEquals("确认支付¥82.01", text(pay.getView(), R.id.tv_submit)); // Alipay, the order's own way
        // The bank card option is offered on the pay screen as well.
        assertEquals(View.VISIBLE, pay.getView().findViewById(R.id.tv_yinhangka).getVisibility());
    }

    @Test
    public void anUnpaidOrderIsCancelledAndACancelledOneDeleted() {
        signIn("13800138001");
        OrderEntity unpaid = order("alipay", cart("102", "1021", 2));
        OrderDetailFragment f = detail(unpaid.order_sn);
        assertEquals("订单待付款", text(f.getView(), R.id.tv_titleBar_title));
        click(f.getView(), R.id.tv_cancel);
        confirmCancel();
        waitUntil("cancelled", () -> f.getActivity().isFinishing());
        // Cancelling changes the stored status to cancelled, and the detail screen closes.
        assertEquals(OrderState.CANCELLED, stored(unpaid.order_sn).status);
        assertEquals("订单已取消", toast());

        // Reopening the same order shows it cancelled, which enables delete.
        OrderDetailFragment g = detail(unpaid.order_sn);
        assertEquals("订单已取消", text(g.getView(), R.id.tv_titleBar_title));
        click(g.getView(), R.id.tv_delete);
        waitUntil("deleted", () -> g.getActivity().isFinishing());
        assertTrue(stored(unpaid.order_sn).deleted);
    }

    @Test
    public void onlyUnpaidOrdersAreCancelledOnlyClosedOnesDeletedOnlyUnpaidOnesPaid() {
        signIn("13800138001");
        // An order the shop already holds as shipped. Cancel and delete must both be refused by
        // the server with its message.
        OrderDetailFragment shipped = detail("2024050101");
        click(shipped.getView(), R.id.tv_cancel);
        confirmCancel();
        waitUntil("refused", () -> "订单已付款，不能取消".equals(toast()));
        click(shipped.getView(), R.id.tv_delete);
        waitUntil("refused", () -> "只能删除已取消或已完成的订单".equals(toast()));
        // Pay is hidden for a shipped order, and the refusals leave its stored status shipped.
        assertEquals(View.GONE, shipped.getView().findViewById(R.id.tv_pay).getVisibility());
        assertEquals(OrderState.SHIPPED, stored("2024050101").status);

        OrderEntity cancelled = order("alipay", cart("102", "1021", 2));
        // The stored order is cancelled directly, but the entity in the bundle keeps its earlier
        // state. The refusal therefore comes from the server, not from the screen.
        stored(cancelled.order_sn).status = OrderState.CANCELLED;
        Bundle b = new Bundle();
        b.putSerializable("extra_Serializable", cancelled);
        OrderResultFragment pay = openScreen(OrderResultFragment.class, b);
        // Tapping the Alipay option sends the pay request that the server turns down.
        click(pay.getView(), R.id.tv_zhifubao);
        waitUntil("refused", () -> "订单已取消，不能支付".equals(toast()));
    }

    @Test
    public void theShipmentIsTracked() {
        signIn("13800138001");
        OrderDetailFragment f = detail("2024050101");
        // The detail shows the latest tracking line before the tracking screen is opened.
        waitUntil("the last tracking line", () -> f.getView().findViewById(R.id.llayout_logistics).getVisibility() == View.VISIBLE);
        assertEquals("订单待收货", text(f.getView(), R.id.tv_titleBar_title));
        click(f.getView(), R.id.tv_query_wuliu);
        WuliuDetailFragment w = follow(f.getActivity());
        waitUntil("the tracking", () -> { // the content is swapped for a loading view until the answer
            TextView date = w.getView().findViewById(R.id.tv_date);
            return date != null && date.length() > 0;
        });
        assertEquals("顺丰速运", text(w.getView(), R.id.tv_name));
        assertEquals("【广州】快件已到达天河营业点，正在派送", text(w.getView(), R.id.tv_message));
        // Two tracking entries are listed. The shown name and message come from the newest one.
        assertEquals(2, ((ListView) w.getView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    private static Object nextStartedActivityPeek(UserOrderListFragment.TabItemFragment tab) {
        // Peek leaves the Intent queued, unlike getNextStartedActivity.
        return org.robolectric.Shadows.shadowOf(tab.getActivity()).peekNextStartedActivity();
    }
}
