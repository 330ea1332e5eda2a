/*
 * Covers app start-up against the stub shop's state: the splash countdown to MainActivity, a quapp
 * deep link, the first-run agreement dialog, the tab bar, the order feed service and the version
 * check. Tests start from launchApp or openMain and read started activities with
 * nextStartedActivity. When the next screen itself is needed, they build that activity from the
 * intent. shownPage and updateDialog are lookups that scan the fragment manager and the shown
 * dialogs.
 */
package com.lordenor.qwapp.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.service.OrderDynamicService;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.bbs.BBSHomeFragment;
import com.lordenor.qwapp.ui.categorys.CategoryFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyHomeFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.ShoppingCarFragment;
import com.lordenor.qwapp.ui.user.UserCenterFragment;
import com.lordenor.qwapp.widget.dialog.AppUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash, the tab screen, the agreement dialog, background sync and the update check. */
public class LaunchTest extends ShopTest {

    @Test
    public void launcherCountsDownToTheHomeTabShowingTheShopsGoods() {
        SplashActivity splash = launchApp();
        // The extra argument lengthens the wait so the whole countdown can run out without a tap.
        waitUntil("the countdown to end", () -> shadowOf(splash).peekNextStartedActivity() != null, 8000);
        Intent next = nextStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The token UserManager holds must be one the stub shop issued, so the splash obtained it
        // from the shop.
        assertTrue("a device token from the shop", state().tokens.containsKey(UserManager.getInstance().getToken()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil("the home goods", () -> shownTexts(main).contains("持久延时喷剂 15ml"));
        GridView goods = main.findViewById(R.id.gv_goods);
        // The grid has one entry for each goods item in the stub.
        assertEquals(state().goods.size(), goods.getAdapter().getCount());
        assertTrue(main.getDesktopFragment().homeTabTv.isSelected());
    }

    @Test
    public void quappLinkOpensTheGoodsItNamesOverTheHomeTab() {
        // The link's query gives the goods id and type plus special_id and special_type, which are
        // expected below as extra_id and as the pair in extra_Strings.
        SplashActivity splash = launchApp(new Intent(Intent.ACTION_VIEW, Uri.parse("quapp://id=105&type=1&special_id=7001&special_type=1")));
        waitUntil("the countdown", () -> ((TextView) splash.findViewById(R.id.tv_time)).getText().length() > 0);
        splash.findViewById(R.id.tv_time).performClick();   // 跳过
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity(splash)).setup().get();

        // The goods screen is started by MainActivity itself, so it opens over the tab screen
        // rather than from the splash.
        Intent goods = nextStartedActivity(main);
        assertEquals(GoodsDetailRootFragemet.class, goods.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertEquals("105", goods.getStringExtra("extra_id"));
        assertArrayEquals(new String[]{"7001", "1"}, goods.getStringArrayExtra("extra_Strings"));
    }

    @Test
    public void agreementShowsUntilAcceptedAndItsLinksOpenTheAgreementAndThePolicy() {
        MainActivity main = openMain();
        // On a first run, opening the main screen shows the agreement dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        // The agreement text carries exactly two clickable spans: the first opens the user
        // agreement and the second the privacy policy.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        Intent agreement = nextStartedActivity(main);
        assertEquals(HtmlFragment.class, agreement.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertEquals(HtmlFragment.USER_AGREEMENT, agreement.getIntExtra("extra_Integer", 0));
        links[1].onClick(content);
        assertEquals(HtmlFragment.USER_PRIVET, nextStartedActivity(main).getIntExtra("extra_Integer", 0));
        // Renders the agreement page from the intent to check its title and the URL its web view
        // loaded.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, agreement).setup().get();
        assertTrue(shownTexts(page).contains("用户协议"));
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://api.shop.example/help/detail/6871", shadowOf(web).getLastLoadedUrl());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 同意
        waitUntil("the dialog to close", () -> !dialog.isShowing());
        // After the agreement is accepted, a new main screen shows no dialog, so the latest alert
        // dialog is still the same object.
        openMain();
        assertEquals("no second agreement dialog", dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachTabShowsItsPageAndTheBbsTabFollowsTheServersChannelShow() {
        MainActivity main = openMain();
        DesktopFragment desk = main.getDesktopFragment();
        // The bbs tab becomes visible only once the device data with channel_show 1 has arrived
        // and set the preference checked next.
        waitUntil("the device data (channel_show 1)", () -> desk.bbsTv.getVisibility() == View.VISIBLE);
        assertTrue(PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, false));
        assertFalse(PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否登录, true));

        // Each tab is tapped in this order, and shownPage must then report exactly one visible
        // page.
        int[] tabs = {R.id.tabSpec_home, R.id.tabSpec_cat, R.id.tabSpec_community, R.id.tabSpec_car, R.id.tabSpec_user, R.id.tabSpec_bbs};
        List<Class<?>> shown = new ArrayList<>();
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            waitUntil("the tab's page", () -> shownPage(main) != null);
            assertTrue(main.findViewById(tab).isSelected());
            shown.add(shownPage(main).getClass());
        }
        assertEquals(HomePageSelectorFragment.class, shown.get(0));
        assertEquals(CategoryFragment.class, shown.get(1));   // category_template_id 0
        assertEquals(DailyHomeFragment.class, shown.get(2));
        assertEquals(ShoppingCarFragment.class, shown.get(3));
        assertEquals(UserCenterFragment.class, shown.get(4));
        assertEquals(BBSHomeFragment.class, shown.get(5));

        // With channel_show 0, the next device data clears the preference and the bbs tab is
        // hidden.
        state().settings.channel_show = 0;
        DesktopFragment again = openMain().getDesktopFragment();
        waitUntil("the device data (channel_show 0)", () -> !PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, true));
        assertEquals(View.GONE, again.bbsTv.getVisibility());
    }

    /** The one tab page on show. */
    private static Fragment shownPage(MainActivity main) {
        // Counts only fragments in the tab content container that are added and not hidden; more
        // than one fails the assertion, and none returns null so the caller's wait continues.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.rl_homepage_content && f.isAdded() && !f.isHidden()) {
                assertNull("one page at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void orderFeedLineShowsOverTheTabScreenEveryThirtySeconds() {
        MainActivity main = openMain();
        // Opening the main screen starts OrderDynamicService. Robolectric only records the start,
        // so the test builds and creates the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OrderDynamicService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(OrderDynamicService.class, started).create();
        String line = state().order_feed.get(0).order_string;
        // 35000 leaves room for the thirty-second cycle named in the test.
        waitUntil("the feed line", () -> shownTexts(main).contains(line), 35000);
    }

    @Test
    public void newerVersionAsksToUpdateAndTheSameVersionDoesNot() {
        // 1.2.0 is newer than the app's 1.0.0, and must marks the update as required.
        state().settings.version = "1.2.0";
        state().settings.upgrade = "must";
        openMain();
        waitUntil("the update dialog", () -> updateDialog() != null);
        AppUpdateDialog update = updateDialog();
        List<String> texts = shownTexts(update.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("V1.2.0邀您升级"));
        assertFalse("must: no 'later' button", texts.contains("以后再说"));
        update.onBackPressed();
        assertTrue("must: back does not close it", update.isShowing());
        // Closed by hand so the second half sees no showing update dialog left from here.
        update.dismiss();

        state().settings.version = "1.0.0";   // the app's own version
        MainActivity main = openMain();
        // These waits give the start-up answers time to arrive, so the null below is not just an
        // answer still on its way.
        waitUntil("the home page", () -> shownTexts(main).contains("持久延时喷剂 15ml"));
        waitUntil("the hot search key", () -> !PreferenceManager.getString(PreferenceManager.PreKey.s热搜关键词, "").isEmpty());
        assertNull(updateDialog());
    }

    private static AppUpdateDialog updateDialog() {
        // Only a showing AppUpdateDialog counts, so one already dismissed is passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AppUpdateDialog && d.isShowing()) return (AppUpdateDialog) d;
        }
        return null;
    }
}
