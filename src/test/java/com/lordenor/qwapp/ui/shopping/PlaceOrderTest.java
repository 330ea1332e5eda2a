/*
 * Tests checkout in OrderFragment and the address editor TakeInfoFragment against the shop's stub.
 * Carts are filled through the API, and checkout() builds the Bundle the cart screen would pass,
 * so OrderFragment can be opened directly. Results are checked on screen and in the shop's
 * OrderState or its address API. The tests cover the price breakdown and the order that results,
 * and a coupon dialog closed without confirming. They also cover back after the activity is
 * recreated, region picking and saving, and refusal when the address or the pay method is missing.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.ShoppingListEntity.ShopEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.shopstub.OrderState;
import com.lordenor.qwapp.ui.CommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1: an order made from the cart, to the default or an edited address. */
public class PlaceOrderTest extends OrderTestBase {

    /**
     * extra_double is where the cart passes its selected total (ShoppingCartTest finds 130.0
     * there). Zero is passed here, yet the first test still sees ¥72.01 on screen.
     */
    private static Bundle checkout(ArrayList<ShopEntity> lines) {
        Bundle b = new Bundle();
        b.putSerializable("extra_Serializable", lines);
        b.putDouble("extra_double", 0);
        return b;
    }

    @Test
    public void anOrderIsMadeFromTheCartWithTheCouponAndMemberDiscount() {
        signIn("13800138001");
        ArrayList<ShopEntity> lines = cart("102", "1021", 2);
        OrderFragment f = openScreen(OrderFragment.class, checkout(lines));
        View v = f.getView();
        // The name and the coupon text fill in separately after the screen opens, so the test
        // waits for both before reading prices.
        waitUntil("address, pay methods and coupon", () -> text(v, R.id.tv_name).startsWith("张三")
                && text(v, R.id.tv_coupons).contains("10"));

        // 2 x 37.90 = 75.80, member 95% = 72.01, coupon -10 (满59减10), shipping +10 below 99
        assertEquals(3, f.payLlayout.getChildCount()); // Alipay, UnionPay, COD: no WeChat here
        // tv_sumPrice is the member price: 75.80 × 0.95 = 72.01.
        assertEquals("¥72.01", text(v, R.id.tv_sumPrice));
        // The member saving shown is 75.80 − 72.01 = 3.79.
        assertEquals("-¥3.79", text(v, R.id.tv_vip_price));
        assertEquals("¥10", text(v, R.id.tv_ems_price));

        click(v, R.id.tv_submit);
        waitUntil("the order", () -> f.getActivity().isFinishing());
        // The newest order is the last in the shop's list.
        OrderState.Order o = orders().orders.get(orders().orders.size() - 1);
        // The stored amount is also 72.01, because the −10 coupon and the +10 shipping cancel out:
        // 72.01 − 10 + 10.
        assertEquals(72.01, o.order_amount, 0.001);
        assertEquals(OrderState.UNPAID, o.status);
        assertEquals("9001", o.bonus_id);
        // Ordering empties the cart on the server.
        assertTrue(api("GET", "/carts").getAsJsonArray("carts_list").size() == 0);
        OrderResultFragment result = follow(f.getActivity());
        assertEquals("确认支付¥72.01", text(result.getView(), R.id.tv_submit));
    }

    @Test
    public void aCouponPickedThenClosedIsNotAppliedByALaterConfirm() {
        signIn("13800138001");
        // Giving 9003 to user "1" puts a second coupon in the dialog.
        orders().coupon("9003").user_id = "1"; // 无门槛5元 usable besides 满59减10
        OrderFragment f = openScreen(OrderFragment.class, checkout(cart("102", "1021", 2)));
        View v = f.getView();
        waitUntil("the coupon", () -> text(v, R.id.tv_coupons).contains("10"));
        click(v, R.id.layout_selectCoupon);
        // The same Dialog reference is used after reopening, so the test expects the screen to
        // show the same dialog instance again.
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView list = coupons.findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).performClick(); // 无门槛5元
        // Closes with the 5-yuan pick pending. After reopening and confirming, the text must still
        // name the 10-yuan coupon, so the closed pick is dropped.
        click(coupons.findViewById(R.id.iv_close));
        click(v, R.id.layout_selectCoupon);
        click(coupons.findViewById(R.id.tv_submit));
        assertEquals("已用优惠券减¥10", text(v, R.id.tv_coupons));
    }

    @Test
    public void backOnTheRecreatedOrderScreenStillAsksBeforeLeaving() {
        // No sign-in here: the cart belongs to a guest.
        Bundle b = checkout(cart("102", "1021", 2));
        // CommonActivity is built the way the app starts screens, with the fragment class as an
        // extra. recreate() then yields a new activity whose fragment is restored.
        b.putSerializable(CommonActivity._EXTRA_FRAGMENT, OrderFragment.class);
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtras(b)).setup();
        screen.recreate();
        CommonActivity a = screen.get();
        // Back is sent as a full down and up pair, as the hardware key would send it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue("the exit dialog is shown", exit != null && exit.isShowing()
                && shownTexts(exit.getWindow().getDecorView()).contains("来一炮"));
        // The dialog holds the screen open: the activity is not finishing.
        assertFalse(a.isFinishing());
    }

    @Test
    public void theAddressIsPickedFromTheRegionsAndSaved() {
        TakeInfoFragment f = openScreen(TakeInfoFragment.class, null);
        View v = f.getView();
        ((EditText) v.findViewById(R.id.edt_name)).setText("王五");
        ((EditText) v.findViewById(R.id.edt_phone)).setText("13912345678");
        ((EditText) v.findViewById(R.id.edt_address)).setText("科技园1号");
        // The click is repeated inside the poll because, until the regions are copied, a tap shows
        // no AlertDialog.
        waitUntil("the regions copied", () -> {
            click(v, R.id.layout_area);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // One ListView serves all three picks: after each pick the same dialog list offers the
        // next level.
        ListView regions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        pick(regions, "广东省");
        pick(regions, "深圳市");
        pick(regions, "南山区");
        // The chosen province, city and district are joined with single spaces.
        assertEquals("广东省 深圳市 南山区", text(v, R.id.tv_area));

        click(v, R.id.tv_titleBar_right);
        waitUntil("saved", () -> f.getActivity().isFinishing());
        // The editor reports RESULT_OK to whichever screen opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(f.getActivity()).getResultCode());
        com.google.gson.JsonObject saved = api("GET", "/users/address");
        assertEquals("南山区", saved.get("district_text").getAsString());
        assertEquals("710", saved.get("district").getAsString());
        // The app's in-memory user takes the same address_id the server saved.
        assertEquals(saved.get("address_id").getAsString(), UserManager.getInstance().getAddress().address_id);
    }

    @Test
    public void aRegionPickLeftAfterTheProvinceKeepsTheSavedRegion() {
        signIn("13800138001");
        OrderFragment order = openScreen(OrderFragment.class, checkout(cart("102", "1021", 1)));
        waitUntil("the address", () -> text(order.getView(), R.id.tv_name).startsWith("张三"));
        // Tapping the address block opens TakeInfoFragment on the user's saved address.
        click(order.getView(), R.id.layout_takeinfo);
        TakeInfoFragment f = follow(order.getActivity());
        View v = f.getView();
        ((EditText) v.findViewById(R.id.edt_address)).setText("天河路200号");
        waitUntil("the regions copied", () -> {
            click(v, R.id.layout_area);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // Only a province is picked and the dialog is dismissed. The save must keep the earlier
        // province, city and district codes and change only the street text.
        pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "北京");
        ShadowDialog.getLatestDialog().dismiss();

        click(v, R.id.tv_titleBar_right);
        waitUntil("saved", () -> f.getActivity().isFinishing());
        com.google.gson.JsonObject saved = api("GET", "/users/address");
        assertEquals("天河路200号", saved.get("address").getAsString());
        // The three codes are joined so one assertion checks them together.
        assertEquals("6 77 705", saved.get("province").getAsString() + " " + saved.get("city").getAsString()
                + " " + saved.get("district").getAsString());
    }

    @Test
    public void anOrderWithoutAddressOrPayMethodIsRefused() {
        // a guest has no address yet
        OrderFragment f = openScreen(OrderFragment.class, checkout(cart("102", "1021", 2)));
        // Pay methods are loaded first so that the refusal can only come from the missing address.
        waitUntil("pay methods", () -> f.payLlayout.getChildCount() > 0);
        click(f.getView(), R.id.tv_submit);
        // The refusal toast is read without waiting, so the check runs before any request.
        assertEquals("请填写收货地址", toast());

        // with Alipay gone nothing is chosen for the user
        signIn("15900159002");
        // With alipay removed from the shop's ways, the screen preselects none.
        orders().payWays.removeIf(p -> p.pay_code.equals("alipay"));
        OrderFragment g = openScreen(OrderFragment.class, checkout(cart("102", "1021", 2)));
        waitUntil("address and pay methods", () -> text(g.getView(), R.id.tv_name).startsWith("李四")
                && g.payLlayout.getChildCount() > 0);
        click(g.getView(), R.id.tv_submit);
        assertEquals("请选择支付方式", toast());
        // Three is the count of seeded orders, so neither refused attempt stored an order.
        assertEquals(3, orders().orders.size()); // the seeded ones only
    }

    /**
     * Builds each adapter row directly, treats it as a TextView and clicks the first whose text
     * matches exactly. It throws if no row matches.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((android.widget.TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no region " + name);
    }

}
