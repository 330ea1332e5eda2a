/*
 * Checks the browsing history that opening goods pages leaves behind. Two goods are opened through
 * the shared openGoods helper, and the history screen lists them. Tapping a row starts the detail
 * screen for that goods id. The title-bar action then empties both the database and the list.
 */
package com.lordenor.qwapp.ui.shopping;

import android.content.Intent;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.db.BrowserHistoryDb;
import com.lordenor.qwapp.ui.user.BrowserHistoryFragment;

import org.junit.Test;

import static com.lordenor.qwapp.ui.shopping.GoodsDetailTest.openGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7: the goods viewed are listed, open again, and are cleared. */
public class BrowserHistoryTest extends GoodsTesting {

    @Test
    public void viewedGoodsAreListedOpenedAndCleared() {
        // Each call waits until the detail is loaded, so the history rows are written in this
        // order: goods 101, then goods 102.
        openGoods("101");
        openGoods("102");
        BrowserHistoryFragment history = openScreen(BrowserHistoryFragment.class, null);
        // a date title, then the goods, newest first
        waitUntil("history listed", () -> history.listview.getChildCount() == 3);
        // Row 1 is goods 102. It was opened last, and newest comes first.
        assertTrue(shownTexts(history.listview.getChildAt(1)).contains("超薄安全套 10只装"));
        assertTrue(shownTexts(history.listview.getChildAt(2)).contains("持久延时喷剂 15ml"));

        // Tapping a goods row starts a new activity and does not load anything in place. The
        // started Intent carries the fragment class and the goods id.
        click(history.listview.getChildAt(1));
        Intent detail = shadowOf(history.getActivity()).getNextStartedActivity();
        assertEquals(GoodsDetailRootFragemet.class, detail.getSerializableExtra("fragment"));
        assertEquals("102", detail.getStringExtra("extra_id"));

        // The title bar's right button clears the history. The check reads the database directly,
        // not the list, and then checks that the empty view is shown.
        click(history.getView().findViewById(R.id.tv_titleBar_right));
        assertEquals(0, BrowserHistoryDb.getInstance(history.getActivity()).getHistory().size());
        assertEquals(View.VISIBLE, history.emptyV.getVisibility());
    }
}
