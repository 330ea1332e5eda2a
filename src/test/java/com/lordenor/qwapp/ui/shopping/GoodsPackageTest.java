/*
 * Lists goods 103's package deals and adds one to the cart. The test waits until the recycler has
 * an adapter and one laid-out item. It checks that item's texts, including the package price and
 * saving. Adding it must create a cart line marked as a package under id 601 and set the stored
 * cart count to 1.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.shopstub.CartState;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C5: the package deals of a goods; one goes into the cart. */
public class GoodsPackageTest extends GoodsTesting {

    @Test
    public void packageIsListedAndAddedToTheCart() {
        Bundle b = new Bundle();
        b.putString("extra_id", "103");
        GoodsPackageFragment screen = openScreen(GoodsPackageFragment.class, b);
        RecyclerView list = screen.getView().findViewById(R.id.recycler_package);
        // getChildCount counts laid-out items, so the wait also covers the first layout pass after
        // the adapter is set.
        waitUntil("packages listed", () -> list.getAdapter() != null && list.getChildCount() == 1);
        View item = list.getChildAt(0);
        List<String> texts = shownTexts(item);
        // The shown texts are the failure message, so a mismatch prints what the item actually
        // shows.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "润滑护理套餐", "水溶性润滑液 200ml", "按摩精油 50ml", "¥69.00", "立省 ¥9.90")));

        click(item.findViewById(R.id.tv_addCar));
        waitUntil("added", () -> "加入购物车成功".equals(toast()));
        CartState.Line line = cartLines().get(0);
        assertTrue(line.isPackage);
        // The cart line carries the package's own id, not goods 103's.
        assertEquals("601", line.goods_id);
        // The app stores the cart count in preferences after the add, and here it reads 1.
        assertEquals(1, PreferenceManager.getInt(PreferenceManager.PreKey.i购物车商品数, 0));
    }
}
