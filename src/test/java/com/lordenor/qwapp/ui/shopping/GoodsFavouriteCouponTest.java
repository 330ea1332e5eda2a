/*
 * Tests favourites and goods coupons on goods 101's page against the shop's CartState. favourites
 * reads user "1"'s stored list. openCoupons taps the coupon row and returns the dialog it opens.
 * The tests check a favourite made and undone, both coupons claimed, a second claim from a page
 * opened earlier being refused, and the login screen shown when nobody is signed in.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Dialog;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.shopstub.CartState;
import com.lordenor.qwapp.ui.user.UserLoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.lordenor.qwapp.ui.shopping.GoodsDetailTest.openGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C3 and C4: favourite a goods and undo it; claim the goods' coupons. */
public class GoodsFavouriteCouponTest extends GoodsTesting {

    static List<CartState.Favourite> favourites() {
        // getOrDefault returns an empty list until the user has any favourite, so the size checks
        // never see null.
        return state().area(CartState.class).favourites.getOrDefault("1", new ArrayList<>());
    }

    @Test
    public void favouriteAndUndo() {
        signIn("13800138001");
        GoodsDetailRootFragemet root = openGoods("101");
        click(root.favoriteRLayout);
        // The page's own flag is 1 when favoured. After undoing it is 2, not 0.
        waitUntil("favourite kept", () -> favourites().size() == 1 && root.en.goods_info.is_collection == 1);
        assertEquals("收藏成功", toast());
        assertEquals("101", favourites().get(0).goods_id);

        click(root.favoriteRLayout);
        waitUntil("favourite undone", () -> favourites().isEmpty() && root.en.goods_info.is_collection == 2);
        assertEquals("已取消收藏", toast());
    }

    static Dialog openCoupons(GoodsDetailRootFragemet root) {
        // The coupon row opens a dialog. The latest dialog is that one, because each call clicks
        // just before reading it.
        click(root.getActivity().findViewById(R.id.llayout_coupon));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void claimTheGoodsCoupons() {
        signIn("13800138001");
        int held = state().coupons.size();
        GoodsDetailRootFragemet root = openGoods("101");
        click(openCoupons(root).findViewById(R.id.tv_get_coupon));
        waitUntil("coupons claimed", () -> "领取成功".equals(toast()));
        assertEquals(new HashSet<>(Arrays.asList("31", "32")), state().area(CartState.class).claimed.get("1"));
        // Claiming adds both of the goods' coupons, ids 31 and 32, so the user holds two more than
        // before.
        assertEquals(held + 2, state().coupons.size());
        assertEquals(View.GONE, root.getActivity().findViewById(R.id.llayout_coupon).getVisibility());
    }

    @Test
    public void claimingTwiceGetsTheServersMessage() {
        signIn("13800138001");
        GoodsDetailRootFragemet first = openGoods("101");
        // Both pages load before any claim, so the second still shows the coupon row after the
        // first has claimed.
        GoodsDetailRootFragemet second = openGoods("101");
        click(openCoupons(first).findViewById(R.id.tv_get_coupon));
        waitUntil("claimed once", () -> "领取成功".equals(toast()));
        int held = state().coupons.size();

        click(openCoupons(second).findViewById(R.id.tv_get_coupon));
        waitUntil("refused", () -> "您已经领取过该优惠券".equals(toast()));
        // A refused second claim adds nothing and leaves the second page's row visible.
        assertEquals(held, state().coupons.size());
        assertEquals(View.VISIBLE, second.getActivity().findViewById(R.id.llayout_coupon).getVisibility());
    }

    @Test
    public void couponsAskForLoginFirst() {
        GoodsDetailRootFragemet root = openGoods("101");
        click(root.getActivity().findViewById(R.id.llayout_coupon));
        // Without signIn, the coupon row starts the login screen, and no claim reaches the shop.
        assertEquals(UserLoginFragment.class, openedScreen(root.getActivity()));
        assertTrue(state().area(CartState.class).claimed.isEmpty());
    }
}
