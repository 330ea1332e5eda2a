/*
 * Covers deposit buying, coupon codes and reviews against the shop state. The deposit tests start
 * from goods 106's detail button, where a deposit order is made and its split is checked. A second
 * deposit test holds the shop state's lock over two taps to show that only one order results. The
 * coupon test redeems a code from the coupon screen after an unknown code is refused. The review
 * test uploads a real PNG through the photo grid and checks the stored comment, image key and the
 * line's is_comment flag.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.shopstub.OrderState;
import com.lordenor.qwapp.shopstub.ShopState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3: a pre-sale goods bought with its deposit from the goods page, a coupon code; D6: reviewing bought goods with a photo. */
public class DepositAndReviewTest extends OrderTestBase {

    @Test
    public void theGoodsPagesDepositButtonMakesADepositOrder() {
        signIn("13800138001");
        GoodsDetailRootFragemet goods = GoodsDetailTest.openGoods("106");
        // Goods 106 is sold by deposit, so the add-to-cart button carries the deposit label and
        // leads to the deposit pay screen.
        assertEquals("订金(¥10)", goods.addCarBtn.getText().toString());
        click(goods.addCarBtn);
        DepositPayFragment f = follow(goods.getActivity());
        View v = f.getView();
        waitUntil("pay methods", () -> text(v, R.id.tv_info).contains("实际应付：¥38.4"));
        // 29.90 x 95% = 28.40, +10 shipping below 99: 38.40, of which 10 now
        assertEquals("10", text(v, R.id.tv_price));
        // The part paid later is the order total minus the deposit: 38.4 − 10 = 28.4.
        assertEquals("28.4", text(v, R.id.tv_price_end));

        click(v, R.id.tv_submit);
        waitUntil("the order", () -> f.getActivity().isFinishing());
        // The new order is the last one in the shop's list. It keeps the full amount and the
        // deposit apart.
        OrderState.Order o = orders().orders.get(orders().orders.size() - 1);
        assertEquals("106", o.goods.get(0).goods_id);
        assertEquals(38.4, o.order_amount, 0.001);
        assertEquals(10, o.deposit, 0.001);
        OrderResultFragment pay = follow(f.getActivity());
        // The pay screen that follows asks only for the deposit, not the 38.4 total.
        assertEquals("¥10", text(pay.getView(), R.id.tv_price));
    }

    @Test
    public void aDoubleTapOnSubmitMakesOneDepositOrder() {
        signIn("13800138001");
        GoodsDetailRootFragemet goods = GoodsDetailTest.openGoods("106");
        click(goods.addCarBtn);
        DepositPayFragment f = follow(goods.getActivity());
        View v = f.getView();
        waitUntil("pay methods", () -> text(v, R.id.tv_info).contains("实际应付：¥38.4"));
        // Counted before the taps so the check below holds however many orders the shop already
        // has.
        int before = orders().orders.size();
        synchronized (state()) { // the shop answers only after both taps
            // Both taps land while this thread holds the state's lock. The second tap therefore
            // comes while the first request is still unanswered.
            click(v, R.id.tv_submit);
            click(v, R.id.tv_submit);
        }
        waitUntil("the order", () -> f.getActivity().isFinishing());
        assertEquals(before + 1, orders().orders.size());
    }

    @Test
    public void aCouponCodeIsRedeemedForTheOrder() {
        signIn("13800138001");
        Bundle b = new Bundle();
        // The coupon screen is given the goods being bought as JSON. The tab counts are worked out
        // against that goods list.
        b.putString("extra_String", "[{\"goods_id\":\"106\",\"app_price\":59.8,\"is_special\":0}]");
        MyCouponFragment f = openScreen(MyCouponFragment.class, b);
        TabLayout tabs = f.tabLayout;
        waitUntil("the coupons", () -> tabs.getTabCount() == 2);
        // One coupon is usable for goods 106 before any redemption.
        assertEquals("可使用(1)", tabs.getTabAt(0).getText().toString());

        ((EditText) f.getView().findViewById(R.id.edit_code)).setText("NOPE");
        click(f.getView(), R.id.tv_exchange);
        // An unknown code gets the server's refusal as a toast, and nothing is redeemed.
        waitUntil("the server's message", () -> "优惠码不存在".equals(toast()));
        ((EditText) f.getView().findViewById(R.id.edit_code)).setText("QW2024");
        click(f.getView(), R.id.tv_exchange);
        waitUntil("redeemed", () -> "兑换成功".equals(toast()));
        // Coupon 9003 now belongs to user "1", the id the shop gives the signed-in phone.
        assertEquals("1", orders().coupon("9003").user_id);
    }

    @Test
    public void boughtGoodsAreReviewedWithAPhoto() throws Exception {
        signIn("13800138001");
        Bundle b = new Bundle();
        b.putString("extra_String", "2024050102");
        OrderDetailFragment detail = openScreen(OrderDetailFragment.class, b);
        // The review button becomes visible only after the order detail has loaded.
        waitUntil("the detail", () -> detail.commentTv.getVisibility() == View.VISIBLE);
        click(detail.getView(), R.id.tv_comment);
        EvaluationListFragment list = follow(detail.getActivity());
        ListView rows = list.listview;
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are bound fresh, and the first line's request button opens the review screen for
        // goods 102.
        click(rows.getAdapter().getView(0, null, rows), R.id.tv_request);
        ProductReviewsFragment review = follow(list.getActivity());
        View v = review.getView();

        GridView grid = v.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Presses the dialog's android.R.id.button2. The test expects a started-for-result
        // activity next and answers it with the photo.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(review.getActivity()).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×40 PNG is written so the picked file decodes and uploads.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(review.getActivity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the upload the grid holds two entries. Entry 1 is the uploaded photo's key, which
        // the stored comment must carry.
        waitUntil("the photo uploaded", () -> grid.getAdapter().getCount() == 2);

        ((RatingBar) v.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) v.findViewById(R.id.edt_message)).setText("很薄，好用");
        click(v, R.id.tv_submit);
        waitUntil("reviewed", () -> review.getActivity().isFinishing());
        ShopState.Comment c = state().goods("102").comments.get(0);
        assertEquals("很薄，好用", c.user_comment);
        assertEquals(4, c.rank);
        // The comment's image is the key the grid shows, and the shop holds an upload under that
        // key.
        assertEquals(grid.getAdapter().getItem(1), c.comment_img_list.get(0));
        assertTrue(orders().uploads.containsKey(c.comment_img_list.get(0)));
        // Reviewing marks the order line as commented.
        assertEquals(1, stored("2024050102").goods.get(0).is_comment);
    }
}
