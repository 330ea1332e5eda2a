/*
 * Tests the cart screen ShoppingCarFragment against the shop's CartState. Goods go in through
 * addToCart, the screen is opened, and after each tap both its labels and the stored cart lines
 * are checked. openCart waits until the cache is loaded and the list has the expected child count.
 * The count includes non-goods rows such as the sold-out header. row() reads a visible list child,
 * and line() reads the stored line for a goods id.
 */
package com.lordenor.qwapp.ui.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.shopstub.CartState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6: the cart: list, quantity, selection, totals, delete, move to favourites, checkout. */
public class ShoppingCartTest extends GoodsTesting {

    static ShoppingCarFragment openCart(int lines) {
        ShoppingCarFragment cart = openScreen(ShoppingCarFragment.class, null);
        // Waiting for the cache alone could pass before the rows are laid out, so the child count
        // is awaited too.
        waitUntil("cart listed", () -> cart.loadInitData._hasCache() && cart.listView.getChildCount() == lines);
        return cart;
    }

    /**
     * getChildAt indexes the list's laid-out children, headers included, not adapter positions.
     */
    static View row(ShoppingCarFragment cart, int i) {
        return cart.listView.getChildAt(i);
    }

    /**
     * Returns null when that goods has no line in the cart.
     */
    static CartState.Line line(String goodsId) {
        for (CartState.Line l : cartLines()) if (l.goods_id.equals(goodsId)) return l;
        return null;
    }

    @Test
    public void cartChangesQuantityAndSelectionThenChecksOut() {
        signIn("13800138001");
        addToCart("101", "1011", 1);
        addToCart("102", "1021", 2);
        ShoppingCarFragment cart = openCart(2);
        // member prices: 65.00 + 2 x 37.90
        assertEquals("140.80", cart.priceTv.getText().toString());
        // The number in brackets counts selected lines.
        assertEquals("去结算(2)", cart.goBuyTv.getText().toString());

        // iv_edit opens the row's quantity editor and iv_add adds one: 2 × 65.00 + 75.80 = 205.80.
        click(row(cart, 0).findViewById(R.id.iv_edit));
        click(row(cart, 0).findViewById(R.id.iv_add));
        waitUntil("quantity changed", () -> cart.priceTv.getText().toString().equals("205.80"));
        assertEquals(2, line("101").number);

        // Unselecting the 102 line leaves 2 × 65.00 = 130.00 and one selected line.
        click(row(cart, 1).findViewById(R.id.layout_operator));
        waitUntil("one unselected", () -> cart.goBuyTv.getText().toString().equals("去结算(1)"));
        assertEquals("130.00", cart.priceTv.getText().toString());
        assertFalse(line("102").checked);

        click(cart.goBuyTv);
        // Checkout starts OrderFragment with the selected total as extra_double and only the
        // selected lines as extra_Serializable.
        Intent order = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(OrderFragment.class, order.getSerializableExtra("fragment"));
        assertEquals(130.0, order.getDoubleExtra("extra_double", 0), 0.001);
        assertEquals(1, ((ArrayList<?>) order.getSerializableExtra("extra_Serializable")).size());

        // Select-all brings back both lines and the full 205.80.
        click(cart.getView().findViewById(R.id.layout_checkbox_all));
        waitUntil("all selected", () -> cart.goBuyTv.getText().toString().equals("去结算(2)"));
        assertEquals("205.80", cart.priceTv.getText().toString());
    }

    @Test
    public void selectAllCountsOnlyTheBuyableGoods() {
        signIn("13800138001");
        addToCart("101", "1011", 1);
        addToCart("102", "1021", 1);
        // The stock goes to zero after adding, so 102 is listed under a sold-out header: three
        // rows for two lines.
        state().goods("102").goods_number = 0;
        ShoppingCarFragment cart = openCart(3); // 101, the sold-out header, 102
        // The all box starts checked because every buyable line is selected.
        assertTrue(cart.allSelectChk.isChecked());

        click(cart.getView().findViewById(R.id.layout_checkbox_all));
        // With nothing selected, the label loses its bracketed count.
        waitUntil("all cancelled", () -> cart.goBuyTv.getText().toString().equals("去结算"));
        assertFalse(line("101").checked);
        assertFalse(cart.allSelectChk.isChecked());
    }

    @Test
    public void manageDeletesManyAndMovesThemToFavourites() {
        signIn("13800138001");
        addToCart("101", "1012", 1);
        addToCart("102", "1021", 1);
        addToCart("103", "1031", 1);
        ShoppingCarFragment cart = openCart(3);
        // The title bar's right button switches to managing, where tapping a row's layout_operator
        // marks it for move or delete.
        click(cart.titleBarRightTv);
        click(row(cart, 0).findViewById(R.id.layout_operator));
        click(row(cart, 1).findViewById(R.id.layout_operator));

        click(cart.getView().findViewById(R.id.tv_move_collect));
        waitUntil("moved to favourites", () -> "收藏成功".equals(toast()));
        HashSet<String> favs = new HashSet<>();
        // Favourites are stored per user id, and "1" is the signed-in user's key.
        for (CartState.Favourite f : state().area(CartState.class).favourites.get("1")) favs.add(f.goods_id);
        assertEquals(new HashSet<>(Arrays.asList("101", "102")), favs);

        click(cart.getView().findViewById(R.id.tv_delete_select));
        // The wait covers both the stored lines and the list rows, since either can lag.
        waitUntil("deleted", () -> cartLines().size() == 1 && cart.listView.getChildCount() == 1);
        assertEquals("103", cartLines().get(0).goods_id);
        // Only 103 with quantity 1 remains, so the total is its price alone.
        assertEquals("46.00", cart.priceTv.getText().toString());
    }

    @Test
    public void quantityBeyondTheStockIsRefused() {
        signIn("13800138001");
        addToCart("102", "1021", 2);
        // The stock is set equal to the quantity already in the cart, so one more is over it.
        state().goods("102").goods_number = 2;
        ShoppingCarFragment cart = openCart(1);
        click(row(cart, 0).findViewById(R.id.iv_edit));
        click(row(cart, 0).findViewById(R.id.iv_add));
        // Nothing changes on refusal, so the wait is for the update request to finish.
        waitUntil("answered", () -> !cart.updateData._isLoading());
        // the server refuses the third: the line and the screen stay at two
        assertEquals(2, line("102").number);
        assertEquals("×2", ((TextView) row(cart, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("75.80", cart.priceTv.getText().toString());
    }

    @Test
    public void emptyCartShowsItsEmptyState() {
        ShoppingCarFragment cart = openScreen(ShoppingCarFragment.class, null);
        // An empty cart has no rows to count, so only the loaded cache is awaited.
        waitUntil("cart loaded", () -> cart.loadInitData._hasCache());
        assertEquals(View.VISIBLE, cart.emptyView.getVisibility());
        assertEquals(View.GONE, cart.bottomBar.getVisibility());
        // The empty view's second child holds its message.
        assertEquals("购物车还是空的", ((TextView) ((android.view.ViewGroup) cart.emptyView).getChildAt(1)).getText().toString());
    }
}
