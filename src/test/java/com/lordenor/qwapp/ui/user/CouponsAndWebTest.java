/*
 * Tests the coupon screens and the app's web pages. CouponFragment hosts child fragments, which
 * tab() finds by class, and rows() counts adapter rows without footers. The web tests read
 * Robolectric's ShadowWebView behind each X5 WebView to check the loaded URL and extra headers.
 * They call the registered JavaScript interfaces by reflection, as a page script would, and then
 * check which fragment the app started.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.IntegralShoppingFragment;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E7 my coupons, E8 the points mall and help pages, E9 the sign-in rules and gift page. */
public class CouponsAndWebTest extends AccountTest {

    /**
     * Takes the first child fragment of that class; get() throws when the host has none.
     */
    private static <F extends Fragment> F tab(Fragment host, Class<F> type) {
        return type.cast(host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static int rows(ListView list) {
        // Gives −1 while no adapter is set, so a wait for an exact count cannot match too early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static ShadowWebView web(com.tencent.smtt.sdk.WebView x5) {
        // Casting X5's view to android.webkit.WebView lets Robolectric's WebView shadow read what
        // was loaded.
        return shadowOf((WebView) x5.getView());
    }

    /** Calls a JavaScript bridge method as the page's script would. */
    private static void js(Object bridge, String method) throws Exception {
        // getMethod finds only public methods. setAccessible is needed when the bridge's own class
        // is not public. Idling the main looper afterwards runs whatever the call posted.
        java.lang.reflect.Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object startedFragment(Fragment from) {
        // Reads the fragment class from the intent the screen started last.
        return shadowOf(from.getActivity()).getNextStartedActivity().getSerializableExtra("fragment");
    }

    @Test
    public void couponEntryListsRedeemsACodeAndShowsTheHistory() {
        signIn("13800138001");
        state().coupons.get(0).order_id = "88"; // 9001 used on an order
        CouponFragment f = openScreen(CouponFragment.class, null);
        UserCouponsFragment mine = tab(f, UserCouponsFragment.class);
        // With 9001 used on an order, my coupons lists one row.
        waitUntil("my coupons", () -> rows(mine.listview) == 1);
        type(mine, R.id.edit_code, "QW2024");
        click(mine, R.id.tv_exchange);
        // Redeeming QW2024 gives the third seeded coupon to user "1" and adds a row.
        waitUntil("the redeemed coupon", () -> rows(mine.listview) == 2);
        assertEquals("1", state().coupons.get(2).user_id);
        type(mine, R.id.edit_code, "QW2024");
        click(mine, R.id.tv_exchange);
        // The same code a second time is refused with a toast.
        waitUntil("the second redeem refused", () -> "该优惠码已被兑换".equals(toast()));
        CouponHistoryFragment history = tab(f, CouponHistoryFragment.class);
        ListView used = (ListView) history.getView().findViewById(R.id.listView);
        // The history tab lists the coupon used on an order.
        waitUntil("the used coupon", () -> rows(used) == 1);
        for (ListView list : new ListView[]{mine.listview, used}) { // plain rows: no checkbox, no button
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.checkbox_select).getVisibility());
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_get_coupon).getVisibility());
        }
    }

    /** 我的 → 优惠券: a coupon with a landing offers 立即使用 there, one ending within three days shows its mark. */
    @Test
    public void myCouponsLeadToTheirLandingsAndMarkTheExpiring() {
        signIn("13800138001");
        // end_date is in Unix seconds, so now + 86400 is one day ahead, within the three-day mark.
        state().coupons.get(1).end_date = String.valueOf(System.currentTimeMillis() / 1000 + 86400); // 9002 ends tomorrow
        state().coupons.get(2).user_id = "1"; // 9003: no landing
        // Reaches the coupons through MainActivity's user tab, the way a user would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabSpec_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.tv_coupons));
        CouponFragment f = follow(shadowOf(main).getNextStartedActivity());
        UserCouponsFragment mine = tab(f, UserCouponsFragment.class);
        waitUntil("my coupons", () -> rows(mine.listview) == 3);
        // The three rows are 9001, with a goods landing, 9002, with a topic landing, and 9003,
        // with none.
        View toGoods = mine.listview.getChildAt(0), toTopic = mine.listview.getChildAt(1), plain = mine.listview.getChildAt(2);
        assertEquals("立即使用", text(toGoods, R.id.tv_get_coupon));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_get_coupon).getVisibility());
        assertEquals(View.GONE, toGoods.findViewById(R.id.iv_expire).getVisibility());
        ImageView mark = toTopic.findViewById(R.id.iv_expire);
        assertTrue(mark.isShown() && mark.getDrawable() != null);

        click(toGoods.findViewById(R.id.tv_get_coupon));
        Fragment goods = follow(shadowOf(f.getActivity()).getNextStartedActivity());
        // The goods landing opens its category, here "21".
        assertEquals("21", goods.getArguments().getString("extra_id"));
        waitUntil("the category's goods", () -> findText(goods.getView(), "水溶性润滑液 200ml") != null);
        click(toTopic.findViewById(R.id.tv_get_coupon));
        TopicWebFragment topic = follow(shadowOf(f.getActivity()).getNextStartedActivity());
        waitUntil("the topic page", () -> (state().host + "/topic/801.html").equals(topic.webView.getUrl()));
    }

    @Test
    public void pointsMallSendsTheUsersHeadersAndItsBridgeOpensTheAppsScreens() throws Exception {
        IntegralShoppingFragment f = openScreen(IntegralShoppingFragment.class, null);
        // Signed out, the points mall loads with app_type=1 and no Authorization header.
        assertEquals(Canstants.HOST_URL + "/integration?app_type=1", web(f.webView).getLastLoadedUrl());
        assertNull(web(f.webView).getLastAdditionalHttpHeaders().get("Authorization"));
        Object zt = web(f.webView).getJavascriptInterface("zt");
        js(zt, "clickOnLogin"); // the page's login link: the login gate
        Intent gate = shadowOf(f.getActivity()).getNextStartedActivity();
        UserLoginFragment login = follow(gate);
        click(login, R.id.tb_toggle);
        type(login, R.id.edt_login_username, "13800138001");
        type(login, R.id.edt_login_password, "abc12345");
        ((CheckBox) view(login, R.id.ck_protocol)).setChecked(true);
        click(login, R.id.tv_userlogin);
        waitFinished(login);
        // Handing the login screen's result back to the mall's activity makes the mall reload with
        // the user's token as Authorization.
        shadowOf(f.getActivity()).receiveResult(gate, resultOf(login), null);
        assertEquals(UserManager.getInstance().getToken(), web(f.webView).getLastAdditionalHttpHeaders().get("Authorization"));
        js(zt, "clickOnBonus");
        // The page's bonus link opens UserCouponsFragment.
        assertEquals(UserCouponsFragment.class, startedFragment(f));
    }

    @Test
    public void helpPageLoadsAndItsCustomerLinkOpensTheChat() throws Exception {
        HelpFragment f = openScreen(HelpFragment.class, null);
        assertEquals(Canstants.USER_HELP, web(f.webView).getLastLoadedUrl());
        Object quapp = web(f.webView).getJavascriptInterface("quapp");
        js(quapp, "customer");
        // The help page's customer link opens OnlineServiceFragment.
        assertEquals(OnlineServiceFragment.class, startedFragment(f));
    }

    @Test
    public void signRulesComeFromTheServerAndTheGiftPageGetsTheToken() {
        signIn("13800138001");
        Bundle b = new Bundle();
        // SIGN_RULE puts HtmlFragment in its sign-in rules mode. The title is set at once, while
        // the page URL arrives from the server and is awaited.
        b.putInt("extra_Integer", HtmlFragment.SIGN_RULE);
        HtmlFragment rules = openScreen(HtmlFragment.class, b);
        assertEquals("签到规则", rules.mTitleTV.getText().toString());
        waitUntil("the rules page", () -> (state().host + "/help/detail/2367").equals(shadowOf(rules.webView).getLastLoadedUrl()));
        Bundle g = new Bundle();
        g.putString("extra_String", state().host + "/integration/gift/7");
        SignGoodsFragment gift = openScreen(SignGoodsFragment.class, g);
        // Given a gift URL, the screen first loads the cookie-setting URL carrying the user's
        // token, not the URL it was given.
        assertEquals(Canstants.HOST_URL + "/integration/set/cookie?token=" + UserManager.getInstance().getToken(),
                web(gift.webView).getLastLoadedUrl());
    }
}
