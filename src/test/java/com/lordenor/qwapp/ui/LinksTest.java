/*
 * Drives the app's link routing and checks which screen each route starts. Every check calls a
 * routing entry point on a live MainActivity, then reads the activity's last started intent
 * through opened(), which reduces it to a short "screen argument" label compared with the expected
 * string. drain() first empties the started-activity queue, so anything launched while
 * MainActivity was being set up is not taken for the result. The first test covers
 * HomeEntity.gotoActivity link types and pushes delivered as new intents; the second waits for the
 * React context and calls its native module's methods, first as a guest and then signed in.
 */
package com.lordenor.qwapp.ui;

import android.app.Activity;
import android.content.Intent;

import com.lordenor.qwapp.AppApplication;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.PushEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.react.module.HJNativeModule;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J: the links that name a screen (HomeEntity.gotoActivity, a push, the React module) open that screen. */
public class LinksTest extends ShopTest {

    /** What the activity started last: the screen (fragment or activity) and its id / address; "-" for nothing. */
    private static String opened(Activity from) {
        // Robolectric's getNextStartedActivity pops the intent from the shadow's queue, so each
        // call consumes one launch; a route that started nothing yields "-".
        Intent i = nextStartedActivity(from);
        if (i == null) return "-";
        Object f = i.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT);
        // The screen name is chosen in order: the fragment class carried for CommonActivity, else
        // the component's class name with everything up to the last dot stripped
        // (".ui.WebActivity" gives "WebActivity"), else the intent action, as for the browser VIEW
        // intent of link type 3.
        String what = f != null ? ((Class<?>) f).getSimpleName()
                : i.getComponent() != null ? i.getComponent().getShortClassName().replaceAll(".*\\.", "") : i.getAction();
        // The argument prefers the data URI, then extra_id, then extra_String; an intent with none
        // of them, or an empty one, gives the bare screen name, e.g. "SchoolActivity" for link
        // type 14.
        String arg = i.getData() != null ? i.getDataString()
                : i.getStringExtra("extra_id") != null ? i.getStringExtra("extra_id") : i.getStringExtra("extra_String");
        return arg == null || arg.isEmpty() ? what : what + " " + arg;
    }

    /**
     * Pops started intents until the queue is empty, so the next opened() sees only what the call
     * under test launched.
     */
    private static void drain(Activity a) {
        while (nextStartedActivity(a) != null) ;
    }

    @Test
    public void everyLinkTypeAndPushTypeOpensItsScreen() {
        // The controller is kept so the pushes below can be delivered to this same activity
        // through newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        drain(main);
        // Keyed by link type, each value holds the id passed to gotoActivity and the label
        // opened() must return; LinkedHashMap keeps insertion order, so a failure names the first
        // type that misroutes.
        Map<Integer, String[]> links = new LinkedHashMap<>();
        links.put(1, new String[]{"101", "GoodsDetailRootFragemet 101"});
        links.put(2, new String[]{"x", "-"});
        links.put(3, new String[]{"https://m.shop.example/a.html", "android.intent.action.VIEW https://m.shop.example/a.html"});
        links.put(4, new String[]{"21", "GoodsListContainerFragment 21"});
        links.put(5, new String[]{"22", "GoodsListContainerFragment 22"});
        links.put(6, new String[]{"801", "TopicWebFragment 801"});
        links.put(7, new String[]{"x", "-"});
        links.put(8, new String[]{"2001", "DailyDetailFragment 2001"});
        links.put(9, new String[]{"11", "GoodsListContainerFragment 11"});
        links.put(10, new String[]{"5", "BBSDetailFragment 5"});
        links.put(11, new String[]{"x", "-"});
        links.put(12, new String[]{"x", "-"});
        links.put(13, new String[]{"https://m.shop.example/b.html", "WebActivity https://m.shop.example/b.html"});
        links.put(14, new String[]{"", "SchoolActivity"});
        // a WeChat mini program: this phone has no WeChat, so nothing opens
        links.put(15, new String[]{"{\"appid\":\"gh_qw\",\"path\":\"pages/index\"}", "-"});
        // Each call's launch is consumed by opened() in the same pass, so a type that starts
        // nothing cannot pick up the previous type's intent.
        for (Map.Entry<Integer, String[]> l : links.entrySet()) {
            HomeEntity.gotoActivity(l.getKey(), l.getValue()[0], "专场", main, null, 0, null);
            assertEquals("link type " + l.getKey(), l.getValue()[1], opened(main));
        }

        // Each row is push type, the value set as both id and param1, and the expected label; type
        // 12 is expected to carry its own JSON argument in the extra, and type 2 to open nothing.
        Object[][] pushes = {
                {1, "101", "GoodsDetailRootFragemet 101"},
                {3, "https://m.shop.example/p.html", "android.intent.action.VIEW https://m.shop.example/p.html"},
                {6, "801", "TopicWebFragment 801"},
                {8, "2001", "DailyDetailFragment 2001"},
                {9, "11", "GoodsListContainerFragment 11"},
                {11, "5", "BBSDetailFragment 5"},
                {12, "3", "SchoolActivity {\"id\":\"3\",\"type\":4,\"zid\":\"3\"}"},
                {2, "1", "-"},
        };
        for (Object[] p : pushes) {
            PushEntity push = new PushEntity();
            push.type = (Integer) p[0];
            push.id = (String) p[1];
            push.param1 = (String) p[1];
            // The push reaches the already running MainActivity as a re-delivered intent under
            // extra_Serializable, and its launch is read right after.
            controller.newIntent(new Intent(main, MainActivity.class).putExtra("extra_Serializable", push));
            assertEquals("push type " + p[0], p[2], opened(main));
        }
    }

    @Test
    public void theReactHomesModuleOpensTheScreensItNames() {
        // Template 0 and the online-address preference are set before openMain so that
        // MainActivity builds the React home this test needs.
        state().settings.home_template_id = 0;   // the React home page, as the launch's URL check leaves it
        PreferenceManager.putBoolean(PreferenceManager.PreKey.b是否启动线上地址, true);
        MainActivity main = openMain();
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The React context appears off the main thread; waitUntil pumps the main looper until it
        // exists and fails after its default 10 seconds.
        waitUntil("the React home", () -> app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext() != null);
        HJNativeModule js = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule(HJNativeModule.class);
        drain(main);

        // Runnable keys keep each call paired with its label; all run as a guest, so "qdyl" and
        // the message center are expected to open UserLoginFragment instead of their own screens.
        Map<Runnable, String> calls = new LinkedHashMap<>();
        calls.put(() -> js.goToActivity(0, "qdyl", "签到有礼", 0, ""), "UserLoginFragment");
        calls.put(() -> js.goToActivity(0, "qbfl", "全部分类", 0, ""), "CategoryHomeFragment");
        calls.put(() -> js.goToActivity(0, "community", "社区", 0, ""), "MainActivity");
        calls.put(() -> js.goToActivity(1, "102", "安全套", 0, ""), "GoodsDetailRootFragemet 102");
        calls.put(() -> js.goToCategoryHome(true), "CategoryHomeFragment");
        calls.put(() -> js.goToGoodsDetail("105", "1", "7001", "", "", ""), "GoodsDetailRootFragemet 105");
        calls.put(js::goToOnlineService, "OnlineServiceFragment");
        calls.put(js::goToSearchHome, "SearchHomeFragment");
        calls.put(() -> js.goToDailyDetail("2001"), "DailyDetailFragment 2001");
        calls.put(() -> js.goToSignGood("https://m.shop.example/sign.html"), "SignGoodsFragment https://m.shop.example/sign.html");
        calls.put(js::goToIntegralShop, "IntegralShoppingFragment");
        calls.put(() -> js.goToIntegralGoodsDetail("9"), "IntegralShoppingFragment 9");
        calls.put(() -> js.goToWeb("https://m.shop.example/w.html"), "HtmlFragment https://m.shop.example/w.html");
        calls.put(js::goToSignRule, "HtmlFragment");
        calls.put(js::goToCommunity, "MainActivity");
        calls.put(js::goToPromotion, "PromotionFragment");
        calls.put(js::goToMessageCenter, "UserLoginFragment");
        calls.put(js::goToUserInfo, "UserInfoFragment");
        for (Map.Entry<Runnable, String> c : calls.entrySet()) {
            c.getKey().run();
            // Module methods may post their navigation to the main thread, so the looper is idled
            // before the started intent is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(c.getValue(), opened(main));
        }

        // Once signed in, the same two calls reach their real screens, SignActivity and
        // MessageCenterFragment.
        signIn("13800138001");
        js.goToActivity(0, "qdyl", "签到有礼", 0, "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("SignActivity", opened(main));
        js.goToMessageCenter();
        assertEquals("MessageCenterFragment", opened(main));

        // signSuccess and goBack act on the hosting activity itself rather than starting anything:
        // one sets RESULT_OK, the other finishes it.
        js.signSuccess();
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        js.goBack();
        assertTrue(main.isFinishing());
    }
}
