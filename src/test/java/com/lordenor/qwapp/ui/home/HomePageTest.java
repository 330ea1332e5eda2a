/*
 * Checks the home tab of MainActivity against the stub shop's settings: which home page fragment
 * the template id selects, what a tapped banner opens and reports, and the flash sale list.
 * launchToMain goes through the splash screen, so each launch reads the settings as they are at
 * that moment. The other tests start from openMain or openScreen directly. homeTab finds the
 * HomePageSelectorFragment among the main screen's top-level fragments.
 */
package com.lordenor.qwapp.ui.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.shopstub.HomeRoutes;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.PromotionFragment;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab: the template the shop names, its links, and the flash sale list. */
public class HomePageTest extends ShopTest {

    private static HomePageSelectorFragment homeTab(MainActivity main) {
        // get() throws NoSuchElementException when no selector fragment is among the top-level
        // fragments.
        return (HomePageSelectorFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageSelectorFragment).findFirst().get();
    }

    /** Launches the app and taps 跳过 as soon as the countdown shows (the URL check has answered by then). */
    private static MainActivity launchToMain() {
        SplashActivity splash = launchApp();
        waitUntil("the countdown", () -> ((android.widget.TextView) splash.findViewById(R.id.tv_time)).getText().length() > 0);
        splash.findViewById(R.id.tv_time).performClick();
        // Builds the main screen from the intent the splash started, as the app itself would.
        return org.robolectric.Robolectric.buildActivity(MainActivity.class, nextStartedActivity(splash)).setup().get();
    }

    @Test
    public void theShopsTemplatePicksTheHomePage() {
        // templates[i] pairs with pages[i]: 2 gives HomePageFragment2, 3 gives HomePageFragment3
        // and 0 gives ReactHomePageFragment.
        int[] templates = {2, 3, 0};
        Class<?>[] pages = {HomePageFragment2.class, HomePageFragment3.class, ReactHomePageFragment.class};
        for (int i = 0; i < templates.length; i++) {
            state().settings.home_template_id = templates[i];
            // Each iteration launches the app again, so the template id set just above is the one
            // read.
            HomePageSelectorFragment home = homeTab(launchToMain());
            // Waits until the chosen page is resumed, not only created, before checking its class.
            waitUntil("the home page of template " + templates[i], () -> home.fragment != null && home.fragment.isResumed());
            assertEquals(pages[i], home.fragment.getClass());
        }
        state().settings.online_url = false;   // the audit mode: template 0 is a web page
        state().settings.home_template_id = 0;
        HomePageSelectorFragment audit = homeTab(launchToMain());
        // In this mode the selector holds a single child fragment, checked next to be an
        // HtmlFragment.
        waitUntil("the audit page", () -> audit.getChildFragmentManager().getFragments().size() == 1);
        assertEquals(com.lordenor.qwapp.ui.HtmlFragment.class, audit.getChildFragmentManager().getFragments().get(0).getClass());
    }

    @Test
    public void aTappedBannerOpensItsScreenAndCountsTheClick() {
        MainActivity main = openMain();
        // The pager has children only after the banners arrive from the shop.
        waitUntil("the banners", () -> {
            ViewPager pager = main.findViewById(R.id.viewPager);
            return pager != null && pager.getChildCount() > 0;
        });
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.getChildAt(0).performClick();   // banner b1: type 1, goods 101

        Intent goods = nextStartedActivity(main);
        assertEquals(GoodsDetailRootFragemet.class, goods.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertEquals("101", goods.getStringExtra("extra_id"));
        HomeRoutes.HomeState counts = state().area(HomeRoutes.HomeState.class);
        // The stub counts clicks per key; exactly one click recorded for key b1/1 shows the tap
        // was reported once.
        waitUntil("the click reported", () -> Integer.valueOf(1).equals(counts.adClicks.get("b1/1")));
    }

    @Test
    public void flashSaleListShowsTheRunningSalesAndOpensTheGoodsAtItsSale() {
        PromotionFragment sale = openScreen(PromotionFragment.class, null);
        waitUntil("the sale list", () -> sale.recyclerView.getAdapter() != null);
        RecyclerView list = sale.recyclerView;
        // The stub has a single running sale, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its row views;
        // without it getChildAt(0) below would find no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(shownTexts(list).containsAll(java.util.Arrays.asList("蕾丝睡裙套装", "¥59.00", "¥159.00", "3.7折")));

        list.getChildAt(0).findViewById(R.id.btn_promotion).performClick();
        Intent goods = nextStartedActivity(sale.getActivity());
        assertEquals("105", goods.getStringExtra("extra_id"));
        // The goods screen gets the sale's id 7001 and type 1 as extra_Strings, in that order.
        assertArrayEquals(new String[]{"7001", "1"}, goods.getStringArrayExtra("extra_Strings"));
    }
}
