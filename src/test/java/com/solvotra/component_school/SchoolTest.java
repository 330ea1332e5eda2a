/*
 * Drives the course component through its screens against the school records in
 * state().area(SchoolState.class). It covers the course home and its lists, course and chapter
 * pages with the video player, ordering and paying for a chapter or a whole course, and posting a
 * comment. Screens start each other by intent, and three helpers open them: follow() builds the
 * activity the last screen started, followScreen() returns the fragment a CommonActivity hosts,
 * and detail() opens a course or chapter page and waits for its data. Before each test, onWifi()
 * reports Wi-Fi as the active network and clears the toast record. A test that adds courses or
 * sets the payment answer must do so before the screen that reads them opens.
 */
package com.solvotra.component_school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.lordenor.qwapp.entity.HomeEntity;
import com.solvotra.componentservice.entity.School;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.shopstub.SchoolState;
import com.solvotra.component_school.entity.SchoolEntity;
import com.solvotra.component_school.widget.SchoolTitleBarView;
import com.switfpass.pay.activity.PayPlugin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area H: the course component (browse, view and play, buy, comment) against the shop stand-in. */
public class SchoolTest extends ShopTest {

    /** The phone is on Wi-Fi, so the video player starts without asking about mobile data. */
    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Toasts left by an earlier test are reset, so toast checks see only this test's toasts.
        ShadowToast.reset();
    }

    /** Starts the activity the given one started last, as the system would. */
    static <A extends FragmentActivity> A follow(Activity from, Class<A> type) {
        // A one-element array lets the lambda store the intent it found. A lambda cannot assign to
        // a local variable it captures.
        Intent[] next = new Intent[1];
        // nextStartedActivity is polled until a start appears, so a screen started only after an
        // answer arrives is still caught.
        waitUntil("a screen started", () -> (next[0] = nextStartedActivity(from)) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        A a = Robolectric.buildActivity(type, next[0]).setup().get();
        // Idling the main looper lets work posted during the new activity's setup run before the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The fragment a CommonActivity started by the given screen shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F followScreen(Activity from, Class<F> type) {
        CommonActivity a = follow(from, CommonActivity.class);
        // CommonActivity places its fragment in the baselib container id. The class check below
        // protects the unchecked cast.
        Fragment f = a.getSupportFragmentManager().findFragmentById(com.solvotra.baselib.R.id.container);
        assertEquals(type, f.getClass());
        return (F) f;
    }

    /** A course (zid "0") or chapter page, opened as the course lists and banners open it. */
    static SchoolDetailFragment detail(int courseId, String zid) {
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Goes through the same companion entry point the course lists use, so the intent carries
        // the course id and zid the way theirs do.
        SchoolDetailActivity.Companion.jumpToSchoolDetail(list, courseId, zid);
        Intent next = nextStartedActivity(list);
        SchoolDetailActivity a = Robolectric.buildActivity(SchoolDetailActivity.class, next).setup().get();
        SchoolDetailFragment f = (SchoolDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        // The page counts as open only once its school data has loaded.
        waitUntil("the course page", () -> f.getSchoolData() != null);
        return f;
    }

    static SchoolState school() {
        return state().area(SchoolState.class);
    }

    @Test
    public void browseCourses() {
        // Adds courses 6 to 8 at price "0.00". Together with course 3 this gives the four free
        // courses the grid is checked against in freeIds.
        for (int id = 6; id <= 8; id++) { // four free courses in the home's answer
            SchoolState.Course free = new SchoolState.Course();
            free.id = id;
            free.course_title = "免费小课" + id;
            free.cat_id = 18;
            free.price = free.original_price = "0.00";
            school().courses.add(free);
        }
        signIn("13800138001");
        MainActivity main = openMain();
        // The shop's own navigation call starts SchoolActivity, which follow() then builds.
        HomeEntity.gotoActivity(14, "", main);
        SchoolActivity school = follow(main, SchoolActivity.class);
        View home = school.getSupportFragmentManager().findFragmentByTag("school_home").getView();
        RecyclerView hot = home.findViewById(R.id.recycler_hot);
        waitUntil("the course home", () -> hot.getAdapter() != null);
        assertEquals(2, hot.getAdapter().getItemCount());
        View top = home.findViewById(R.id.titlebar); // one row: back, the title, the menu
        assertEquals(java.util.Arrays.asList("返回", "课程", ""), shownTexts(top));
        // The back and menu buttons share a bottom edge, so the title bar is laid out as a single
        // row.
        assertEquals(top.findViewById(R.id.tv_titleBar_back).getBottom(), top.findViewById(R.id.tv_titleBar_right).getBottom());
        assertEquals("免费专区", text(home, R.id.tv_free_title));
        GridView free = home.findViewById(R.id.gv_free);
        assertEquals(4, free.getChildCount()); // two rows, all inside the scrolling page
        int[] freeIds = {3, 6, 7, 8};
        for (int i = 0; i < freeIds.length; i++) {
            click(free.getChildAt(i));
            // Each click starts a course page, and nextStartedActivity consumes that intent. Each
            // loop pass therefore reads only its own cell's course id.
            assertEquals(freeIds[i], nextStartedActivity(school).getIntExtra(SchoolDetailFragment.COURSE_ID, 0));
        }
        GridView hotCategories = home.findViewById(R.id.gv_category);
        assertEquals(5, hotCategories.getChildCount()); // every row shows inside the scrolling page
        assertEquals("运动健康", text(hotCategories.getChildAt(4), R.id.tv_name));

        // the free courses' "more" opens the type lists on the free tab
        click(home.findViewById(R.id.tv_free_more));
        // The "more" link starts a CommonActivity that shows SchoolTypeFragment.
        SchoolTypeFragment types = followScreen(school, SchoolTypeFragment.class);
        waitUntil("the type tabs", () -> types.tabLayout.getTabCount() == 3);
        // freeCourses reads the tab whose curIndex is 1. That tab fills when its answer arrives,
        // hence the wait for four courses.
        waitUntil("the free courses", () -> freeCourses(types).size() == 4);
        assertEquals("亲子共读入门", freeCourses(types).get(0).course_title);

        click(school.findViewById(R.id.rb_school_category));
        Fragment category = school.getSupportFragmentManager().findFragmentByTag("school_category");
        // The category fragment creates its child lists only after its answer arrives. The first
        // child is expected to list one course.
        waitUntil("the category lists", () -> category.getChildFragmentManager().getFragments().size() > 0);
        SchoolCategoryContentFragment first = (SchoolCategoryContentFragment) category.getChildFragmentManager().getFragments().get(0);
        waitUntil("the courses of 职场技能", () -> first.getAdapter().getCount() == 1);

        click(school.findViewById(R.id.rb_school_course));
        SchoolMyCoursesFragment mine = (SchoolMyCoursesFragment) school.getSupportFragmentManager().findFragmentByTag("school_course");
        // The signed-in user's course list is expected to hold two entries.
        waitUntil("my courses", () -> mine.adapter.getCount() == 2);
        assertEquals("家常菜三十讲", mine.adapter.getItem(0).course_title);

        // the title bar's menu leads back to the shop
        SchoolTitleBarView bar = mine.getView().findViewById(R.id.titlebar);
        click(bar.findViewById(R.id.tv_titleBar_right));
        // The title bar's menu opens a popup, and the popup's shop entry starts MainActivity.
        assertTrue(bar.getPopupWindow().isShowing());
        click(bar.getPopupWindow().getContentView().findViewById(R.id.tv_nav_shop));
        assertEquals(MainActivity.class.getName(), nextStartedActivity(school).getComponent().getClassName());
    }

    /**
     * A hot category past the pager's first pages opens on its own tab: the first page, built and
     * dropped by the move before its answer came, must not take the screen down with it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // tabs as wide as their words
    public void eachHotCategoryOpensOnItsTabWithItsCourses() {
        // an answer's failure on the main thread goes to its uncaught-exception handler, which on a device ends the app
        Thread main = Thread.currentThread();
        // Any uncaught failure on this thread now becomes an AssertionError. The previous handler
        // is restored in finally, so later tests keep their normal handling.
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> { throw new AssertionError("the app crashed", e); });
        try {
            openEachHotCategory();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
    }

    private static void openEachHotCategory() {
        MainActivity shop = openMain();
        HomeEntity.gotoActivity(14, "", shop);
        SchoolActivity school = follow(shop, SchoolActivity.class);
        GridView hot = school.getSupportFragmentManager().findFragmentByTag("school_home").getView().findViewById(R.id.gv_category);
        // The grid has five cells and cells 1 to 4 are clicked: cell i+1 must open the category
        // screen on tab i.
        waitUntil("the hot categories", () -> hot.getChildCount() == 5);
        String[][] expected = {{"职场技能", "Excel 高效办公"}, {"生活美学", "家常菜三十讲"}, {"亲子教育", "亲子共读入门"}, {"运动健康", "办公室瑜伽十分钟"}};
        for (int i = 0; i < expected.length; i++) {
            click(hot.getChildAt(i + 1));
            SchoolCategoryFragment category = followScreen(school, SchoolCategoryFragment.class);
            SlidingTabLayout tabs = category.getView().findViewById(R.id.tab_indicator);
            waitUntil("the tabs", () -> tabs.getTabCount() == 4);
            assertEquals(i, tabs.getCurrentTab());
            // The strip's first child holds the tab title views, so tab i is that child's i-th
            // view.
            TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            assertEquals(expected[i][0], tab.getText().toString());
            // Bounds are read only after layout has finished, because the visibility check below
            // needs the tab's final position and width.
            waitUntil("the tab strip laid out", () -> !tabs.isLayoutRequested() && tab.getWidth() > 0);
            assertTrue(tab.isSelected());
            assertTrue(expected[i][0] + " shows within the strip",
                    tab.getLeft() >= tabs.getScrollX() && tab.getRight() <= tabs.getScrollX() + tabs.getWidth());
            ViewPager pager = category.getView().findViewById(R.id.vp_content);
            SchoolCategoryContentFragment[] shown = new SchoolCategoryContentFragment[1];
            waitUntil("the courses of " + expected[i][0], () -> {
                // Only a child fragment whose view is attached to the pager and marked visible
                // counts as the shown page. This skips pages the move built and then dropped.
                for (Fragment f : category.getChildFragmentManager().getFragments()) {
                    if (f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()) shown[0] = (SchoolCategoryContentFragment) f;
                }
                return shown[0] != null && shown[0].getAdapter().getCount() > 0;
            });
            assertEquals(expected[i][1], shown[0].getAdapter().getItem(0).course_title);
        }
    }

    @Test
    public void aPushedCourseOpensOverTheCourseHome() {
        School course = new School();
        course.id = "1";
        course.type = 4;
        course.zid = "12";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SchoolActivity.class)
                .putExtra("extra_String", JSON.toJSONString(course)).putExtra("extra_Integer", 3);
        // The pushed course arrives as JSON in extra_String. Building SchoolActivity with it
        // starts a detail page for that course right away.
        SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class, push).setup().get();
        Intent next = nextStartedActivity(school);
        // The started detail intent carries the pushed id as an int and the pushed zid as the
        // chapter id.
        assertEquals(1, next.getIntExtra(SchoolDetailFragment.COURSE_ID, 0));
        assertEquals("12", next.getStringExtra(SchoolDetailFragment.CHAPTER_ID));
    }

    /** The courses of the type list's tab 1 (the free ones). */
    static List<SchoolEntity.Course> freeCourses(SchoolTypeFragment types) {
        // Every child fragment is cast to SchoolTypeContentFragment. The method returns an empty
        // list until tab 1 exists, which keeps the caller's wait polling.
        for (Fragment f : types.getChildFragmentManager().getFragments()) {
            SchoolTypeContentFragment tab = (SchoolTypeContentFragment) f;
            if (tab.curIndex == 1) return tab.adapter.getAllData();
        }
        return java.util.Collections.emptyList();
    }

    @Test
    public void viewACourseAndPlayABoughtChapter() {
        signIn("13800138001");
        SchoolDetailFragment course = detail(1, "0");
        View v = course.getView();
        assertEquals("Excel 高效办公", text(v, R.id.tv_title));
        assertEquals("99.00", text(v, R.id.tv_price));
        assertEquals("已更新3/5节", text(v, R.id.tv_chapter_count));
        assertEquals("购买全课程", text(v, R.id.tv_buy_chapter));
        assertEquals("更多2条 >", text(v, R.id.tv_more_comment));
        assertEquals("函数讲得很清楚", text(v.findViewById(R.id.layout_comment), R.id.tv_comment));
        RecyclerView chapters = v.findViewById(R.id.rv_course);
        assertEquals(3, chapters.getAdapter().getItemCount());

        // The list is measured and laid out by hand so its holders exist before
        // findViewHolderForAdapterPosition is called.
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1000, 3000);
        click(chapters.findViewHolderForAdapterPosition(1).itemView);
        Intent next = nextStartedActivity(course.getActivity());
        // The row at position 1, the second chapter, starts a page for chapter "12".
        assertEquals("12", next.getStringExtra(SchoolDetailFragment.CHAPTER_ID));

        SchoolDetailFragment chapter = detail(1, "12");
        assertEquals("第2节 常用函数", text(chapter.getView(), R.id.tv_title));
        assertEquals("点击播放", text(chapter.getView(), R.id.tv_cover));
        assertPlays(chapter, "/media/qd_z12.mp4");
    }

    static void assertPlays(SchoolDetailFragment f, String url) {
        // Tapping the mask over the cover should start the player. A PREPARING state together with
        // a source URL ending in the given path shows that playback began.
        click(f.getView().findViewById(R.id.v_mask));
        JZVideoPlayer player = f.getView().findViewById(R.id.videoplayer);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // The current source is looked up by the player's url index. Only the path's end is
        // compared, so the host part may differ.
        assertTrue(JZUtils.getCurrentFromDataSource(player.dataSourceObjects, player.currentUrlMapIndex).toString().endsWith(url));
    }

    @Test
    public void aChapterPlaysOnlyWhenFreeOrBought() {
        // free: plays for anyone
        assertPlays(detail(1, "11"), "/media/qd_z11.mp4");

        // paid and not bought: the cover offers the purchase, the player stays idle
        signIn("13800138001");
        // Chapter 13 is paid and not bought by this user, so its cover offers the purchase
        // instead.
        SchoolDetailFragment locked = detail(1, "13");
        assertEquals("点击购买本章节", text(locked.getView(), R.id.tv_cover));
        click(locked.getView().findViewById(R.id.v_mask));
        JZVideoPlayer player = locked.getView().findViewById(R.id.videoplayer);
        // The player stays hidden with no source set, and the tap starts the order screen for
        // chapter 13 instead.
        assertEquals(View.GONE, player.getVisibility());
        assertNull(player.dataSourceObjects);
        SchoolOrderFragment order = followScreen(locked.getActivity(), SchoolOrderFragment.class);
        assertEquals("13", order.getChapterId());
    }

    @Test
    public void buyingNeedsASignedInUser() {
        SchoolDetailFragment locked = detail(1, "13");
        click(locked.getView().findViewById(R.id.tv_buy_chapter));
        // With no user signed in, the buy button leads to the login screen hosted in a
        // CommonActivity.
        followScreen(locked.getActivity(), UserLoginFragment.class);
    }

    @Test
    public void buyAChapterTheOrderStaysUnpaidUnlessThePaymentAnswersPaid() {
        signIn("13800138001");
        SchoolDetailFragment locked = detail(1, "13");
        click(locked.getView().findViewById(R.id.tv_buy_chapter));
        SchoolOrderFragment order = followScreen(locked.getActivity(), SchoolOrderFragment.class);
        waitUntil("the order page", () -> order.getData() != null);
        assertEquals("第3节 数据透视表", text(order.getView(), R.id.tv_chapter));
        assertEquals("确认下单¥29.90", text(order.getView(), R.id.tv_order));

        click(order.getView().findViewById(R.id.card_order));
        SchoolPayFragment pay = followScreen(order.getActivity(), SchoolPayFragment.class);
        // Tapping the order card created this order in the school state, with chapter 13 and the
        // chapter's price.
        SchoolState.Order made = school().orders.get(0);
        assertEquals(13, made.zid);
        assertEquals("29.90", made.order_amount);
        assertEquals("等待微信支付", text(pay.getView(), R.id.tv_pay_way));
        assertEquals("确认支付 ¥29.90元", text(pay.getView(), R.id.tv_pay));

        click(pay.getView().findViewById(R.id.card_pay));
        // With no answer set, the payment fails: the order stays unpaid and the chapter page still
        // offers the purchase.
        waitUntil("the payment's answer", () -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(made.paid);
        assertEquals("点击购买本章节", text(detail(1, "13").getView(), R.id.tv_cover));

        // Sets the payment answer to success for the next tap. It is reset to null in finally so
        // later tests get the default answer.
        PayPlugin.answerForTests("success");
        try {
            click(pay.getView().findViewById(R.id.card_pay));
            waitUntil("the paid view", () -> "支付成功".equals(text(pay.getView(), R.id.tv_pay_way)));
        } finally {
            PayPlugin.answerForTests(null);
        }
        assertEquals("去学习该课程", text(pay.getView(), R.id.tv_pay));
    }

    @Test
    public void theCourseCostsTheCoursePriceAChapterItsOwn() {
        signIn("13800138001");
        SchoolDetailFragment course = detail(1, "0");
        click(course.getView().findViewById(R.id.tv_buy_chapter));
        SchoolOrderFragment order = followScreen(course.getActivity(), SchoolOrderFragment.class);
        waitUntil("the order page", () -> order.getData() != null);
        assertEquals("确认下单¥99.00", text(order.getView(), R.id.tv_order));
        // Buying the whole course hides the chapter row, and the order it makes has zid 0 and the
        // course price.
        assertEquals(View.GONE, order.getView().findViewById(R.id.rlayout_course).getVisibility());
        click(order.getView().findViewById(R.id.card_order));
        followScreen(order.getActivity(), SchoolPayFragment.class);
        assertEquals(0, school().orders.get(0).zid);
        assertEquals("99.00", school().orders.get(0).order_amount);

        // a chapter of a bought course is not for sale again
        SchoolDetailFragment bought = detail(2, "21");
        // Course 2 is already bought, so its chapter 21 hides the buy button.
        assertEquals(View.GONE, bought.getView().findViewById(R.id.tv_buy_chapter).getVisibility());
    }

    @Test
    public void aCommentSentShowsWhenListed() {
        signIn("13800138001");
        SchoolDetailFragment course = detail(2, "0");
        // Course 2 has no comments yet, so the link offers to write one.
        assertEquals("去评价 >", text(course.getView(), R.id.tv_more_comment));
        click(course.getView().findViewById(R.id.tv_more_comment));
        SchoolCourseCommentFragment comments = followScreen(course.getActivity(), SchoolCourseCommentFragment.class);
        ((EditText) comments.getView().findViewById(R.id.edt_comment)).setText("讲得细，学会了红烧肉");
        click(comments.getView().findViewById(R.id.tv_send_comment));
        waitUntil("the answer", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment screen's first child fragment lists all comments. The sent comment shows
        // there once that list has reloaded.
        SchoolCourseAllCommentFragment all = (SchoolCourseAllCommentFragment) comments.getChildFragmentManager().getFragments().get(0);
        waitUntil("the comment listed", () -> all.getAdapter().getCount() == 1);
        assertEquals("讲得细，学会了红烧肉", all.getAdapter().getItem(0).content);
        assertEquals("小趣", all.getAdapter().getItem(0).name);
        // The comment is also stored on course 2 in the school state, as its only comment.
        assertEquals(1, school().requireCourse(2).comments.size());
    }
}
