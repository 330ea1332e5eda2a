/*
 * Robolectric tests that open each screen or dialog directly, since no other screen opens them,
 * fill it with data taken from the shop's API or built by hand, and check what it shows and which
 * activity its clicks start. The base class's state() holds the shop data that the API answers are
 * built from, and signIn picks the user. So each test edits that state or signs in before it opens
 * its screen or fetches data. Dialogs need a live activity, which host() and GuessYourLikeFragment
 * provide, and tests that use a RecyclerView must lay it out before reading its rows.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.PostAdapter;
import com.lordenor.qwapp.entity.DailyDetailEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.LiveGoodEntity;
import com.lordenor.qwapp.entity.PostItemEntity;
import com.lordenor.qwapp.entity.SignEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.shopstub.CartState;
import com.lordenor.qwapp.shopstub.MiscRoutes;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.categorys.fragment.ListCategoryHomeFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyDetailFragment;
import com.lordenor.qwapp.ui.community.view.DailyDetailHeader;
import com.lordenor.qwapp.ui.home.HomePageFragment;
import com.lordenor.qwapp.ui.shopping.view.GetCouponFragment;
import com.lordenor.qwapp.ui.user.SignGoodsFragment;
import com.lordenor.qwapp.widget.dialog.CalendarDialog;
import com.lordenor.qwapp.widget.dialog.InviteCodeDialog;
import com.lordenor.qwapp.widget.dialog.LiveGoodsDialog;
import com.lordenor.qwapp.widget.dialog.RuleDialog;
import com.lordenor.qwapp.widget.dialog.SignCouponDialog;
import com.lordenor.qwapp.widget.dialog.SignGoodsDialog;
import com.lordenor.qwapp.widget.dialog.SuccessPostVerifyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The screens and dialogs nothing in the tree opens (jobs.md section 8), each on its own route with the shop's data. */
public class UnlinkedScreensTest extends OrderTestBase {

    /**
     * Asks the adapter for a fresh row with no recycled view, so rows can be read and clicked
     * without laying out the list. Each call builds a new view, and its click listeners are the
     * ones bound during that getView call.
     */
    private static View item(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Wraps one Serializable entity under the key extra_Serializable. GetCouponFragment,
     * GoodsBillFragment and HomePageFragment get their data only this way in these tests.
     */
    private static Bundle extra(java.io.Serializable data) {
        Bundle b = new Bundle();
        b.putSerializable("extra_Serializable", data);
        return b;
    }

    /** A host screen for the dialogs. */
    private static GuessYourLikeFragment host() {
        // Opening GuessYourLikeFragment with no arguments gives a started activity that dialogs
        // can be attached to.
        return openScreen(GuessYourLikeFragment.class, null);
    }

    /** The sign-in answer (no request of the tree fetches it: the React sign screen did), with the days given as types. */
    private static SignEntity sign(int... days) {
        // Builds the day list from the arguments, where each day number is its position plus one:
        // sign(1, 2) gives [{'day':1,'type':1},{'day':2,'type':2}].
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < days.length; i++) d.append(i == 0 ? "" : ",").append("{'day':").append(i + 1).append(",'type':").append(days[i]).append('}');
        // Single quotes are swapped for double quotes before Gson parses the JSON, so no value in
        // it may contain an apostrophe.
        return new Gson().fromJson(("{'info':'已连续签到3天','img_url':'http://x/img/s.jpg','goods_id':'102','goods_name':'超薄安全套 10只装',"
                + "'market_price':'59.00','url':'http://x/sign/goods','day':[" + d + "],'ad':{'type':1,'link_url':'101','img_url':'http://x/img/ad.jpg'}}").replace('\'', '"'), SignEntity.class);
    }

    @Test
    public void guessYourLikeShowsTheShopsPicksAndOpensOne() {
        // Giving goods 103 a price with cents checks that the shown price drops the trailing zero:
        // "37.90" is shown as "37.9".
        state().goods("103").app_price = "37.90";   // a price with cents
        GuessYourLikeFragment f = openScreen(GuessYourLikeFragment.class, null);
        // The picks load asynchronously, so the grid has no adapter until they arrive.
        waitUntil("the picks", () -> f.mGridView.getAdapter() != null);
        assertEquals(3, f.mGridView.getAdapter().getCount());
        View first = item(f.mGridView, 0);
        assertTrue(shownTexts(first).contains("水溶性润滑液 200ml"));
        assertEquals("37.9", text(first, R.id.tv_goods_price));
        first.performClick();
        // A tap on a pick starts the goods page, which gets the goods id in extra_id.
        assertEquals("103", nextStartedActivity(f.getActivity()).getStringExtra("extra_id"));
    }

    @Test
    public void getCouponClaimsTheGoodsCouponsAtTheShop() {
        signIn("13800138001");
        // The coupon data comes from goods 101's own answer, the same bonus_info that the goods
        // page holds.
        GoodsDetailEntity.BonusInfo bonus = new Gson().fromJson(api("GET", "/goods/101").get("bonus_info"), GoodsDetailEntity.BonusInfo.class);
        GetCouponFragment f = openScreen(GetCouponFragment.class, extra(bonus));
        View page = f.getView();
        ListView claimable = page.findViewById(R.id.lst_get_coupon);
        // The count is taken before the claim so the drop of exactly one can be checked.
        int before = claimable.getAdapter().getCount();
        assertTrue(before > 0);
        click(item(claimable, 0), R.id.tv_get_coupon);
        waitUntil("the coupon claimed", () -> claimable.getAdapter().getCount() == before - 1);
        // Only one coupon is recorded under key "1" in the cart area, so the single tap claimed
        // exactly one.
        assertEquals(1, state().area(CartState.class).claimed.get("1").size());
        ListView mine = page.findViewById(R.id.lst_usable_coupon);
        // The coupon just claimed is added last to the usable list and is labelled as already
        // claimed.
        assertEquals("已领取", text(item(mine, mine.getAdapter().getCount() - 1), R.id.tv_get_coupon));
    }

    @Test
    public void getCouponAfterAFailedClaimAllMovesOnlyTheCouponClaimed() {
        signIn("13800138001");
        GoodsDetailEntity.BonusInfo bonus = new Gson().fromJson(api("GET", "/goods/101").get("bonus_info"), GoodsDetailEntity.BonusInfo.class);
        // Marking coupon 31 as already claimed under key "1" makes the shop refuse claim-all.
        state().area(CartState.class).claimed.computeIfAbsent("1", k -> new java.util.HashSet<>()).add("31"); // claimed elsewhere
        GetCouponFragment f = openScreen(GetCouponFragment.class, extra(bonus));
        View page = f.getView();
        click(page, R.id.tv_get_all);
        // Claim-all fails as a whole, so no coupon should move yet.
        waitUntil("claim-all refused", () -> "您已经领取过该优惠券".equals(toast()));
        ListView claimable = page.findViewById(R.id.lst_get_coupon);
        click(item(claimable, 1), R.id.tv_get_coupon); // 32, 5 yuan
        waitUntil("the coupon claimed", () -> "领取成功".equals(toast()));
        ListView mine = page.findViewById(R.id.lst_usable_coupon);
        // The two lists start with two claimable coupons and no usable ones. After the refused
        // claim-all and one single claim, each list holds one coupon.
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("¥5", text(item(mine, 0), R.id.tv_price));
        assertEquals(1, claimable.getAdapter().getCount());
    }

    @Test
    public void goodsBillListsTheCartsGoods() {
        signIn("13800138001");
        // The cart holds goods 102 with quantity 2, which the bill shows at the end of the row's
        // last text.
        GoodsBillFragment f = openScreen(GoodsBillFragment.class, extra(cart("102", "1021", 2)));
        assertEquals(1, f.listview.getAdapter().getCount());
        List<String> texts = shownTexts(item(f.listview, 0));
        assertTrue(texts.contains("超薄安全套 10只装"));
        assertTrue(texts.get(texts.size() - 1).endsWith("\tx 2"));
    }

    @Test
    public void goodsSecondPageShowsImagesAndAttributes() {
        Bundle b = new Bundle();
        b.putString("extra_id", "101");
        GoodsHomeSecondFragment f = openScreen(GoodsHomeSecondFragment.class, b);
        // The image load is called directly, and the test then waits for the image list to fill.
        f.loadGoodsImageData();
        RecyclerView images = f.getActivity().findViewById(R.id.recycler_images);
        waitUntil("the images", () -> images.getAdapter().getItemCount() > 0);
        // The attributes list may not exist until its tab is opened, so it is looked up again on
        // each check.
        click(f.getView(), R.id.property_fragment);
        waitUntil("the attributes", () -> {
            ListView attrs = f.getActivity().findViewById(R.id.lst_attrs);
            return attrs != null && attrs.getAdapter().getCount() > 0;
        });
        assertEquals(View.VISIBLE, f.propertyLine.getVisibility());
    }

    @Test
    public void goodsSecondPageAttributesThatFailToLoadOfferAReload() {
        // With goods 101 removed from the shop, its attribute request fails.
        state().goods.removeIf(g -> g.goods_id.equals("101"));   // taken off the shop
        Bundle b = new Bundle();
        b.putString("extra_id", "101");
        GoodsHomeSecondFragment f = openScreen(GoodsHomeSecondFragment.class, b);
        click(f.getView(), R.id.property_fragment);
        waitUntil("the reload button", () -> f.getActivity().findViewById(R.id.btn_reLoad) != null);
        // The spinner must be gone from the attributes page once the reload button shows, so a
        // failed load does not leave the page looking busy.
        View attributesPage = (View) f.getActivity().findViewById(R.id.lst_attrs).getParent();
        assertNull("still loading", find(attributesPage, ProgressBar.class));
    }

    @Test
    public void listCategoryHomeShowsTheSubCategoriesOfTheChosenOne() {
        ListCategoryHomeFragment f = openScreen(ListCategoryHomeFragment.class, null);
        waitUntil("the categories", () -> {
            ListView l = f.getActivity().findViewById(R.id.listView);
            // At least two categories are needed because the test then picks the second one.
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1;
        });
        ListView cats = f.getActivity().findViewById(R.id.listView);
        android.widget.GridView subs = f.getActivity().findViewById(R.id.gridView);
        // The name of the first subcategory is kept so the test can show that choosing another
        // category changes the grid.
        String firstSub = text(item(subs, 0), R.id.tv_name);
        item(cats, 1).performClick();
        assertFalse(firstSub.equals(text(item(subs, 0), R.id.tv_name)));
        item(subs, 0).performClick();
        // A tap on a subcategory starts a CommonActivity that hosts the goods list fragment.
        assertEquals(com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment.class,
                nextStartedActivity(f.getActivity()).getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
    }

    @Test
    public void oldHomePageShowsTheShopsHomeEntity() {
        // The template id is set before /home is fetched, so the answer reflects it.
        state().settings.home_template_id = 0;
        HomeEntity home = new Gson().fromJson(api("GET", "/home"), HomeEntity.class);
        HomePageFragment f = openScreen(HomePageFragment.class, extra(home));
        // The grid shows one cell per goods and the pager one page per banner in the shop state.
        assertEquals(state().goods.size(), f.gridView.getAdapter().getCount());
        assertTrue(shownTexts(item(f.gridView, 0)).contains(state().goods.get(0).goods_name));
        assertEquals(state().banners.size(), f.mViewPager.getAdapter().getCount());
        item(f.gridView, 0).performClick();
        assertEquals(state().goods.get(0).goods_id, nextStartedActivity(f.getActivity()).getStringExtra("extra_id"));
    }

    @Test
    public void inviteCodeLetsTheUserPost() {
        // A second user signs in here, and the shop records this user as "2" in can_post below.
        signIn("15900159002");
        CommonActivity host = (CommonActivity) openScreen(GuessYourLikeFragment.class, null).getActivity();
        InviteCodeDialog dialog = new InviteCodeDialog(host);
        dialog.show();
        EditText code = dialog.findViewById(R.id.et_code);
        code.setText("NOPE");
        click(dialog.getWindow().getDecorView(), R.id.tv_submit);
        // A wrong code is rejected with status 422, which is checked through the shop's call log.
        waitUntil("the answer", () -> state().calls.contains("POST /community/invite-code -> 422 邀请码无效"));
        // A refused code leaves the dialog open so the user can try again.
        assertTrue(dialog.isShowing());
        code.setText("QW2024POST");
        click(dialog.getWindow().getDecorView(), R.id.tv_submit);
        // A valid code closes the dialog and opens the success dialog. It also sets is_can_post to
        // 1 on the locally held user and records the user on the shop.
        waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof SuccessPostVerifyDialog);
        assertFalse(dialog.isShowing());
        assertEquals(1, UserManager.getInstance().getUserInfo().info.is_can_post);
        assertTrue(state().area(MiscRoutes.MiscState.class).can_post.contains("2"));
    }

    @Test
    public void liveGoodsDialogListsTheRoomsGoodsAndHandsOneOver() {
        CommonActivity host = (CommonActivity) openScreen(GuessYourLikeFragment.class, null).getActivity();
        LiveGoodsDialog dialog = new LiveGoodsDialog(host);
        List<LiveGoodEntity> bought = new ArrayList<>();
        // The listener collects each goods the dialog hands over.
        dialog.setListener(bought::add);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The list is shown only once the room's goods have loaded.
        waitUntil("the goods", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates its child views only when it is laid out. Without this measure
        // and layout at 1080 by 1920 pixels, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(shownTexts(list).contains("蕾丝睡裙套装"));
        list.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        assertEquals("105", bought.get(0).goods_id);
        // Handing a goods over closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signCalendarShowsTheMonthAndTheDaysLeftToTheGift() {
        Calendar now = Calendar.getInstance();
        // One type per day of the current month: days 1 to 3 get types 1, 2 and 1, day 6 gets type
        // 3, and the other days get 0.
        int[] days = new int[now.getActualMaximum(Calendar.DATE)];
        days[0] = 1; days[1] = 2; days[2] = 1; days[5] = 3;
        android.app.Activity a = host().getActivity();
        CalendarDialog dialog = new CalendarDialog(a, sign(days));
        dialog.show();
        assertEquals("已连续签到3天", dialog.mTitleTV.getText().toString());
        assertEquals("再连签4日，即可领取礼物", dialog.descriptionTV.getText().toString());
        now.set(Calendar.DATE, 1);
        // lead is the number of blank cells before day 1, its weekday counted from Sunday as 0.
        // For example, a month that starts on a Wednesday (DAY_OF_WEEK 4) has lead 3.
        int lead = now.get(Calendar.DAY_OF_WEEK) - 1, count = dialog.mGridView.getAdapter().getCount();
        // The grid is padded to whole weeks with fewer than seven trailing cells. For example, 31
        // days with lead 3 make 34 cells, padded to 35.
        assertEquals(0, count % 7);
        assertTrue(count - lead - days.length < 7);
        // Cell lead+1 is day 2 (type 2, gift already received), and cell lead+5 is day 6 (type 3,
        // gift still to come).
        View giftGot = item(dialog.mGridView, lead + 1), giftToCome = item(dialog.mGridView, lead + 5);
        assertEquals("2", text(giftGot, R.id.tv_name));
        assertEquals(View.VISIBLE, giftGot.findViewById(R.id.iv_image1).getVisibility());
        assertEquals(View.VISIBLE, giftToCome.findViewById(R.id.iv_image).getVisibility());
        // The ad's link_url is "101", and a tap on the ad opens goods 101.
        dialog.adImg.performClick();
        assertEquals("101", nextStartedActivity(a).getStringExtra("extra_id"));
        click(dialog.getWindow().getDecorView(), R.id.tv_show);
        android.content.Intent rule = nextStartedActivity(a);
        assertEquals(HtmlFragment.class, rule.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        // The rule link opens an HtmlFragment with the sign-rule page id passed in extra_Integer.
        assertEquals(HtmlFragment.SIGN_RULE, rule.getIntExtra("extra_Integer", 0));
    }

    @Test
    public void signGoodsDialogShowsTheRewardAndOpensItsPages() {
        GuessYourLikeFragment f = host();
        SignGoodsDialog dialog = new SignGoodsDialog(f, sign(1));
        dialog.show();
        // The price text is market_price "59.00" with the currency sign in front.
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("已连续签到3天", "超薄安全套 10只装", "¥59.00")));
        // Submit opens SignGoodsFragment with the entity's url in extra_String.
        click(dialog.getWindow().getDecorView(), R.id.tv_submit);
        android.content.Intent page = nextStartedActivity(f.getActivity());
        assertEquals(SignGoodsFragment.class, page.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertEquals("http://x/sign/goods", page.getStringExtra("extra_String"));
        // A tap on the goods block opens the goods page with the entity's goods_id, 102.
        click(dialog.getWindow().getDecorView(), R.id.layout_goods);
        assertEquals("102", nextStartedActivity(f.getActivity()).getStringExtra("extra_id"));
    }

    @Test
    public void signCouponAndRuleDialogsShowTheirTextAndClose() {
        android.app.Activity a = host().getActivity();
        SignCouponDialog coupon = new SignCouponDialog(a, sign(1));
        coupon.show();
        assertEquals("已连续签到3天", coupon.mTitleTV.getText().toString());
        click(coupon.getWindow().getDecorView(), R.id.iv_close);
        assertFalse(coupon.isShowing());
        RuleDialog rule = new RuleDialog(a);
        rule.setData(Arrays.asList("1. 每日签到得积分", "2. 连签有礼"));
        rule.show();
        // Each rule line is followed by a newline, the last one included.
        assertEquals("1. 每日签到得积分\n2. 连签有礼\n", rule.mMessageTV.getText().toString());
    }

    @Test
    public void dailyDetailHeaderShowsTheArticleAndItsGoodsLinkOpensTheGoods() {
        Bundle b = new Bundle();
        b.putString("extra_id", "1005");
        DailyDetailFragment screen = openScreen(DailyDetailFragment.class, b);
        // The header is built on its own, but against the detail screen's activity and fragment.
        DailyDetailHeader header = new DailyDetailHeader(screen.getActivity(), screen);
        header.updateInfo(new Gson().fromJson(api("GET", "/community/daily/1005"), DailyDetailEntity.class));
        // A comment count of "7" is shown as the comment label with (7).
        header.updateComments("7");
        List<String> texts = shownTexts(header.onCreateView(null));
        assertTrue(texts.containsAll(Arrays.asList("一周早餐不重样", "趣小编", "评论(7)")));
        // The JavaScript bridge is called directly with the number 101, and the goods page
        // receives the id as the string "101".
        DailyDetailHeader.HostJsScope.goodsLink(header.contentWebView, 101);
        assertEquals("101", nextStartedActivity(screen.getActivity()).getStringExtra("extra_id"));
    }

    @Test
    public void postAdapterShowsThreePicturePostsInTheirOwnRow() {
        signIn("13800138001");
        // The new topic's content has three img tags, which should make the adapter use its
        // three-picture row.
        api("POST", "/community/addtopic", "circle_id", "1", "title", "三张图的帖子", "content",
                "<p>看图</p><img src=\"http://x/1.jpg\"><img src=\"http://x/2.jpg\"><img src=\"http://x/3.jpg\">");
        List<PostItemEntity> posts = new Gson().fromJson(api("GET", "/community/circle/1/topics").get("topic_list"),
                new TypeToken<List<PostItemEntity>>() {}.getType());
        ListView list = new ListView(host().getActivity());
        list.setAdapter(new PostAdapter(posts));
        // Circle 1 lists three topics once the new one is added.
        assertEquals(3, list.getAdapter().getCount());
        // The new topic is at position 1, and position 0 is a topic with a single picture.
        View three = item(list, 1), one = item(list, 0);
        assertEquals("三张图的帖子", text(three, R.id.tv_title));
        // The three-picture row has a second image and no content text.
        assertTrue(three.findViewById(R.id.iv_image2) != null && three.findViewById(R.id.tv_content) == null);
        assertEquals("情感天地", text(one, R.id.tv_name));
        assertEquals(View.VISIBLE, one.findViewById(R.id.iv_image).getVisibility());
        // The topic at position 2 has no picture, so its image view is hidden.
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.iv_image).getVisibility());
    }
}
