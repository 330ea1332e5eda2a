/*
 * Drives the shop's category screens under Robolectric: the main screen's category tab, each
 * category template's page, and a category's goods list with its paging, sorting, filtering and
 * labels. Each test opens a screen through the CategoryTesting helpers, waits for the server's
 * answers to show as texts, and taps texts as a user would. It then checks the intent the tap
 * started, or the requests recorded in state().calls. Request checks take the call count before an
 * action as a mark, so only requests sent after that action count.
 */
package com.lordenor.qwapp.ui.categorys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryListFragment;
import com.lordenor.qwapp.ui.categorys.fragment.DiscoverHomeFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.home.SplashActivity;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.widget.GoodsListActionbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the categories and a category's goods list. */
public class CategoryTest extends CategoryTesting {

    @Test
    public void categoryTabShowsTheServersTemplateWithTheShopsCategoriesAndOpensATappedOne() {
        // Set before launch so the app starts with category template 2; the test then expects the
        // tab to show a CategoryHomeFragment.
        state().settings.category_template_id = 2;
        SplashActivity splash = launchApp();
        // The splash starts the main activity by itself when its countdown ends, so the test polls
        // for that intent instead of sending one.
        waitUntil("the countdown to end", () -> shadowOf(splash).peekNextStartedActivity() != null, 8000);
        // The main activity is built from the very intent the splash started, so its extras reach
        // it unchanged.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity(splash)).setup().get();
        main.findViewById(R.id.tabSpec_cat).performClick();
        // The tab click adds or shows the fragment later, so the test waits for a visible
        // CategoryHomeFragment before reading its view.
        waitUntil("the category page", () -> categoryPage(main) != null);
        View page = categoryPage(main).getView();
        waitUntil("the categories", () -> shownTexts(page).containsAll(Arrays.asList("男士用品", "延时喷剂", "女士用品", "情趣内衣")));

        // A category tap opens its goods list through CommonActivity: the fragment class travels
        // in _EXTRA_FRAGMENT, the category id in extra_id and the name in extra_String.
        tap(page, "情趣内衣");
        Intent list = nextStartedActivity(main);
        assertEquals(GoodsListContainerFragment.class, list.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertEquals("22", list.getStringExtra("extra_id"));
        assertEquals("情趣内衣", list.getStringExtra("extra_String"));
    }

    /**
     * Returns the visible CategoryHomeFragment among the main activity's fragments, or null while
     * none is added; hidden instances are skipped so only the shown tab counts.
     */
    private static Fragment categoryPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryHomeFragment && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void goodsListShowsTheCategorysGoodsPageByPageAndOpensATappedGoods() {
        Bundle args = new Bundle();
        args.putString("extra_id", "2");
        args.putString("extra_String", "女士用品");
        Fragment screen = openScreen(GoodsListContainerFragment.class, args);
        waitUntil("the first page", () -> goodsNames(screen).size() >= 3);
        assertTrue(shownTexts(screen.getActivity()).contains("女士用品"));
        // Scrolling to the last row makes the list ask for the next page each time it reaches the
        // bottom, until the end footer shows. The four names prove pages 1 and 2 were joined in
        // order.
        scrollToEnd(screen);
        assertEquals(Arrays.asList("水溶性润滑液 200ml", "玫瑰精油润滑液 100ml", "蕾丝睡裙套装", "按摩精油 50ml"), goodsNames(screen));
        // calls drops requests re-sent with a fresh device token (1002), so each page counts once.
        // Three requests mean page 3 came back empty and paging stopped there.
        List<String> pages = calls("/category/2?");
        assertEquals(pages.toString(), 3, pages.size());   // pages 1, 2 and the empty 3
        assertTrue(pages.get(2), pages.get(2).contains("page=3"));

        // The row is reached by its price text; tap climbs to the nearest clickable view or list
        // row, which opens goods 105.
        tap(screen.getActivity(), "89.00");   // 蕾丝睡裙套装
        Intent detail = nextStartedActivity(screen.getActivity());
        assertEquals(GoodsDetailRootFragemet.class, detail.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertEquals("105", detail.getStringExtra("extra_id"));
    }

    @Test
    public void eachTemplatesPageListsTheCategoriesAndOpensTheTappedOnesGoods() {
        // Without args each template's page opens alone, outside the main screen, so the three
        // templates can be checked in one test.
        Fragment page = openScreen(CategoryFragment.class, null);   // template 0
        waitUntil("the categories", () -> shownTexts(page.getActivity()).containsAll(Arrays.asList("男士用品", "女士用品", "延时喷剂")));
        tap(page.getActivity(), "女士用品");
        // Tapping a top category only loads its sub categories into the same page; the goods list
        // opens from a sub category, here id 21.
        waitUntil("its sub categories", () -> findText(page.getView(), "润滑液") != null);
        tap(page.getActivity(), "润滑液");
        assertEquals("21", nextStartedActivity(page.getActivity()).getStringExtra("extra_id"));

        Fragment discover = openScreen(DiscoverHomeFragment.class, null);   // template 1
        waitUntil("men's, women's, hot and topics", () -> shownTexts(discover.getActivity())
                .containsAll(Arrays.asList("男性用品", "安全套", "女性用品", "情趣内衣", "热卖推荐", "润滑液买赠专场")));
        tap(discover.getActivity(), "安全套");
        assertEquals("12", nextStartedActivity(discover.getActivity()).getStringExtra("extra_id"));

        Fragment list = openScreen(CategoryListFragment.class, null);   // template 3
        // The list template shows the first category's subs without a tap; tapping another
        // category swaps them for its own.
        waitUntil("the first category's subs", () -> findText(list.getView(), "安全套") != null);
        tap(list.getActivity(), "女士用品");
        waitUntil("the tapped category's subs", () -> findText(list.getView(), "情趣内衣") != null);
        tap(list.getActivity(), "情趣内衣");
        assertEquals("22", nextStartedActivity(list.getActivity()).getStringExtra("extra_id"));
    }

    /** The goods list of 女士用品 (103 49.00 sold 860, 104 59.00 150, 105 89.00 410, 106 29.90 75). */
    private static Fragment womensGoods() {
        // Waits for exactly three names so each test starts from page 1 alone, before any further
        // page is appended; the orders expected below are orders of that first page.
        Bundle args = new Bundle();
        args.putString("extra_id", "2");
        args.putString("extra_String", "女士用品");
        Fragment screen = openScreen(GoodsListContainerFragment.class, args);
        waitUntil("the first page", () -> goodsNames(screen).size() == 3);
        return screen;
    }

    @Test
    public void sortButtonsAskTheServerForThatOrderFromPageOne() throws Exception {
        Fragment screen = womensGoods();
        // The mark is the call count just before the tap, so assertSent only sees requests the tap
        // caused.
        int mark = state().calls.size();
        tap(screen.getActivity(), "销量");
        // Sales are 860 for 水溶性润滑液 200ml, 410 for 蕾丝睡裙套装, 150 for 玫瑰精油润滑液 100ml and 75 for 按摩精油
        // 50ml. So 蕾丝睡裙套装 moving to second place shows the sales order arrived.
        waitUntil("sorted by sales", () -> goodsNames(screen).get(1).equals("蕾丝睡裙套装"));
        assertEquals(Arrays.asList("水溶性润滑液 200ml", "蕾丝睡裙套装", "玫瑰精油润滑液 100ml"), goodsNames(screen).subList(0, 3));
        assertSent(mark, "sort=sale", "page=1");

        mark = state().calls.size();
        tap(screen.getActivity(), "价格");   // turns between ascending and descending
        waitUntil("sorted by price", () -> goodsNames(screen).get(0).equals("按摩精油 50ml") || goodsNames(screen).get(0).equals("蕾丝睡裙套装"));
        // Which order the first tap gives is not fixed, so the top row decides it. 按摩精油 50ml at
        // 29.90 first means ascending, and 蕾丝睡裙套装 at 89.00 first means descending. The second tap
        // must then give the other order.
        boolean asc = goodsNames(screen).get(0).equals("按摩精油 50ml");
        assertSent(mark, asc ? "sort=price_asc" : "sort=price_desc", "page=1");
        mark = state().calls.size();
        tap(screen.getActivity(), "价格");
        waitUntil("the other price order", () -> goodsNames(screen).get(0).equals(asc ? "蕾丝睡裙套装" : "按摩精油 50ml"));
        assertSent(mark, asc ? "sort=price_desc" : "sort=price_asc", "page=1");

        tap(screen.getActivity(), "综合");   // the sort popup
        // The popup has its own window outside the activity's views, so it is read by reflection
        // from the action bar's private field and tapped through its own content view.
        Field popup = GoodsListActionbar.class.getDeclaredField("goodsListSortPopwindow");
        popup.setAccessible(true);
        PopupWindow sorts = (PopupWindow) popup.get(goodsList(screen).goodsListFilterBar);
        assertTrue(sorts.isShowing());
        // The count is taken just before the tap, so the promotion request that is awaited must be
        // one the tap caused.
        int before = state().calls.size();
        tap(sorts.getContentView(), "抢购");
        waitUntil("the promotion sort answered", () -> sent(before, "sort=promotion", "page=1"));
        waitUntil("the promoted goods first", () -> goodsNames(screen).get(0).equals("蕾丝睡裙套装"));
        assertTrue(shownTexts(screen.getActivity()).contains("抢购"));
    }

    @Test
    public void filterDialogSendsTheChosenPriceAndBrandAndTheListHoldsOnlyThoseGoods() {
        Fragment screen = womensGoods();
        tap(screen.getActivity(), "筛选");
        // getLatestDialog returns the dialog the 筛选 tap just showed; its decor view holds the
        // price ranges and brands.
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(filter.getWindow().getDecorView()).containsAll(Arrays.asList("0-50元", "50-100元", "趣享", "花语", "夜色", "新品")));
        tap(filter.getWindow().getDecorView(), "50-100元");
        tap(filter.getWindow().getDecorView(), "花语");
        int mark = state().calls.size();
        tap(filter.getWindow().getDecorView(), "确定");
        // Of the women's goods, only 玫瑰精油润滑液 100ml at 59.00 is both within 50-100 and of the brand
        // sent as 3.
        waitUntil("the filtered list", () -> goodsNames(screen).equals(Arrays.asList("玫瑰精油润滑液 100ml")));
        assertSent(mark, "min=50", "max=100", "brand=3", "page=1");
    }

    @Test
    public void aLabelNarrowsTheListToItsSubCategoryAndASecondTapClearsIt() {
        Fragment screen = womensGoods();
        int mark = state().calls.size();
        // A label tap filters by sub category 21 from page 1; a second tap on the same label drops
        // the filter.
        tap(screen.getActivity(), "润滑液");
        waitUntil("润滑液 only", () -> goodsNames(screen).equals(Arrays.asList("水溶性润滑液 200ml", "玫瑰精油润滑液 100ml")));
        assertSent(mark, "label=21", "page=1");
        tap(screen.getActivity(), "润滑液");
        waitUntil("the whole category again", () -> goodsNames(screen).size() >= 3);
        assertEquals(Arrays.asList("水溶性润滑液 200ml", "玫瑰精油润滑液 100ml", "蕾丝睡裙套装"), goodsNames(screen).subList(0, 3));
    }
}
