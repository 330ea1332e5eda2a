/*
 * Exercises the goods detail's add-to-cart and buy-now buttons against the stub shop's cart:
 * picking a spec and a count, opening the order screen, the login demand for flash sale goods, and
 * refusals from the server. Goods are opened through GoodsDetailTest.openGoods, except in the
 * flash sale case, which passes the sale's extras itself. Outcomes are checked on toasts, started
 * screens and cartLines().
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.shopstub.CartState;
import com.lordenor.qwapp.ui.user.UserLoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.lordenor.qwapp.ui.shopping.GoodsDetailTest.openGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C2: add to cart through the spec picker, buy now, and what the server refuses. */
public class AddToCartTest extends GoodsTesting {

    @Test
    public void addToCartAddsTheSpecAndCountChosen() {
        GoodsDetailRootFragemet root = openGoods("101");
        click(root.addCarBtn);
        waitUntil("spec picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pop_list) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView specs = picker.findViewById(R.id.pop_list);
        // Picks row 1 of the spec list, passing a freshly made row view, position 1 and id 1; that
        // row is the 30ml spec, stored as attribute 1012.
        specs.performItemClick(specs.getAdapter().getView(1, null, specs), 1, 1);
        // One tap of the plus button gives a count of 2, as the stored line's number confirms.
        click(picker.findViewById(R.id.iv_add));
        assertEquals("30ml", ((TextView) picker.findViewById(R.id.tv_sel)).getText().toString());
        click(picker.findViewById(R.id.tv_submit));

        waitUntil("added", () -> "添加购物车成功".equals(toast()));
        CartState.Line line = cartLines().get(0);
        assertEquals("1012", line.goods_attr_id);
        assertEquals(2, line.number);
        // The cart count preference holds 1: one line added, even with two items on it.
        assertEquals(1, PreferenceManager.getInt(PreferenceManager.PreKey.i购物车商品数, 0));
    }

    @Test
    public void buyNowOpensTheOrderWithTheLine() {
        GoodsDetailRootFragemet root = openGoods("103");
        click(root.goBuyTv);
        waitUntil("order opened", () -> shadowOf(root.getActivity()).peekNextStartedActivity() != null);
        Intent order = shadowOf(root.getActivity()).getNextStartedActivity();
        assertEquals(OrderFragment.class, order.getSerializableExtra("fragment"));
        // The order screen receives the amount 49.0 as extra_double, compared within 0.001.
        assertEquals(49.0, order.getDoubleExtra("extra_double", 0), 0.001);
        // Buy now still stores a cart line, flagged buyNow.
        assertTrue(cartLines().get(0).buyNow);
    }

    @Test
    public void flashSaleGoodsAskForLoginFirst() {
        Bundle b = new Bundle();
        b.putString("extra_id", "105");
        b.putStringArray("extra_Strings", new String[]{"7001", "1"});
        GoodsDetailRootFragemet root = openScreen(GoodsDetailRootFragemet.class, b);
        // The buy button's flash sale text shows that the sale details have loaded before the tap.
        waitUntil("flash sale shown", () -> "立即抢购".equals(root.goBuyTv.getText().toString()));
        click(root.addCarBtn);
        assertEquals(UserLoginFragment.class, openedScreen(root.getActivity()));
        assertEquals("抢购请先登录", toast());
        assertTrue(cartLines().isEmpty());
    }

    @Test
    public void specsThatFailToLoadEndTheWaitWithTheServersMessage() {
        GoodsDetailRootFragemet root = openGoods("101");
        // Removing the goods after the page has loaded makes the spec request fail at the shop.
        state().goods.removeIf(g -> g.goods_id.equals("101"));   // taken off while the page is open
        click(root.addCarBtn);
        waitUntil("the server's message", () -> "商品不存在".equals(toast()));
        // The latest dialog is the progress dialog from the spec request, and it must be closed
        // once the error arrives.
        assertFalse("progress still shown", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void soldOutGoodsAreRefusedWithTheServersMessage() {
        // Goods 104 is sold out in the stub, so the shop refuses it and nothing reaches the cart.
        GoodsDetailRootFragemet root = openGoods("104");
        click(root.addCarBtn);
        waitUntil("refused", () -> "该商品已售罄".equals(toast()));
        assertTrue(cartLines().isEmpty());
    }
}
