/*
 * Tests the goods detail screen. openGoods opens a detail for an id and waits until its data field
 * is set; other test classes reuse it. The tests check the name, price, coupon line, three tabs
 * and each tab's content, and the history entry the page leaves. Two more tests check the gift and
 * promotion lines. The last checks that an unknown id closes the screen with the server's message.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.db.BrowserHistoryDb;
import com.lordenor.qwapp.entity.HistoryEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C1: the goods detail with its tabs, the promotion line and gift list, the browsing history it leaves. */
public class GoodsDetailTest extends GoodsTesting {

    /**
     * Shared helper. It returns only once root.en is non-null, so callers can read the loaded
     * goods at once.
     */
    public static GoodsDetailRootFragemet openGoods(String id) {
        Bundle b = new Bundle();
        b.putString("extra_id", id);
        GoodsDetailRootFragemet root = openScreen(GoodsDetailRootFragemet.class, b);
        waitUntil("goods " + id + " shown", () -> root.en != null);
        return root;
    }

    @Test
    public void detailShowsTheGoodsItsImagesAttributesAndCommentsAndIsKept() {
        GoodsDetailRootFragemet root = openGoods("101");
        View page = root.getActivity().getWindow().getDecorView();
        assertEquals("持久延时喷剂 15ml", text(page, R.id.tv_name));
        assertEquals("¥69.00", text(page, R.id.tv_price));
        assertEquals("领取2张", text(page, R.id.tv_get_coupon));
        // Three tabs: the goods, its images and attributes, and its comments.
        assertEquals(3, root.tabLayout.getTabCount());

        FragmentPagerAdapter tabs = (FragmentPagerAdapter) root.viewPager.getAdapter();
        // The fragment from getItem is the one whose list is awaited below. The test relies on it
        // being the instance the pager attaches once page 1 is shown.
        GoodsDetailSecondFragment images = (GoodsDetailSecondFragment) tabs.getItem(1);
        root.viewPager.setCurrentItem(1);
        // the attributes and the video headers, then the two gallery images
        waitUntil("images and attributes", () -> images.recyclerView.getAdapter() != null
                && images.recyclerView.getAdapter().getItemCount() == 4);

        GoodsCommentListFragment comments = (GoodsCommentListFragment) tabs.getItem(2);
        // The good and middle-or-bad counts are set from the comment answer. The list then fills
        // with those 2 comments.
        waitUntil("comment counts", () -> comments.goodTv.getText().toString().equals("好评(1)"));
        assertEquals("中差评(1)", comments.badTv.getText().toString());
        waitUntil("comments listed", () -> comments.scrollListView.getAdapter().getCount() == 2);

        List<HistoryEntity> history = BrowserHistoryDb.getInstance(root.getActivity()).getHistory();
        // Index 0 is the newest entry, so the goods just opened comes first.
        assertEquals("101", history.get(0).goods_id);
    }

    @Test
    public void giftOfTheGoodsOpensTheGiftList() {
        GoodsDetailRootFragemet root = openGoods("103");
        View page = root.getActivity().getWindow().getDecorView();
        assertEquals("买即赠 按摩精油 50ml", text(page, R.id.tv_gift));
        // Tapping the promotion row opens a dialog, and its gift line starts the gift list screen.
        click(page.findViewById(R.id.llayout_promotion));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift));
        Bundle next = org.robolectric.Shadows.shadowOf(root.getActivity()).getNextStartedActivity().getExtras();
        assertEquals(GiftFragment.class, next.getSerializable("fragment"));

        // The gift screen is opened with the extras of the started Intent, as the app would open
        // it.
        GiftFragment gifts = openScreen(GiftFragment.class, next);
        waitUntil("gifts listed", () -> gifts.recyclerView.getAdapter() != null);
        assertEquals(1, gifts.recyclerView.getAdapter().getItemCount());
        assertTrue(shownTexts(gifts.getView()).contains("按摩精油 50ml"));
    }

    @Test
    public void promotionOfTheGoodsShowsOnItsPage() {
        GoodsDetailRootFragemet root = openGoods("102");
        View page = root.getActivity().getWindow().getDecorView();
        assertTrue(page.findViewById(R.id.llayout_promotion).isShown());
        assertEquals("在线支付满99元包邮", text(page, R.id.tv_price_minus));
        // Goods 102 has a promotion line but no gift, so the gift text is hidden.
        assertFalse(page.findViewById(R.id.tv_gift).isShown());
    }

    @Test
    public void goodsNoLongerSoldClosesWithTheServersMessage() {
        Bundle b = new Bundle();
        b.putString("extra_id", "999");
        GoodsDetailRootFragemet root = openScreen(GoodsDetailRootFragemet.class, b);
        // Id 999 is refused by the server. The screen closes itself and toasts the message.
        waitUntil("screen closed", () -> root.getActivity().isFinishing());
        assertEquals("该商品已下架", toast());
    }
}
