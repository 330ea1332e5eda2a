package com.lordenor.qwapp.ui.categorys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.lordenor.qwapp.adapter.GoodsListRecyclerAdapter;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.categorys.fragment.GoodsListContentFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the category, goods list and search tests. */
abstract class CategoryTesting extends ShopTest {

    /**
     * Keeps each opened screen's controller so close can play its end. Static, so it is emptied
     * before every test.
     */
    private static final Map<Activity, ActivityController<CommonActivity>> screens = new HashMap<>();

    @Before
    public void forgetScreens() {
        screens.clear();
    }

    /** Taps the text as a finger would: the nearest view that handles clicks, or the list row it is in. */
    static void tap(View root, String text) {
        View v = findText(root, text);
        if (v == null) fail("not shown: " + text + " in " + shownTexts(root));
        // Climbs from the text to the first view with a click listener; list rows usually have
        // none, so a row inside an AdapterView is clicked through the list instead.
        while (v != null) {
            if (v.hasOnClickListeners()) {
                click(v);
                return;
            }
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                // v is the AdapterView's direct child here, which getPositionForView takes.
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = p instanceof View ? (View) p : null;
        }
        // Reached when neither a listener nor a list row sits above the text.
        fail("nothing handles a tap on " + text);
    }

    static void tap(FragmentActivity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The screen an intent of the app opens (CommonActivity with its fragment), started. */
    static Fragment open(Intent intent) {
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        CommonActivity activity = controller.get();
        screens.put(activity, controller);
        // Runs what the start posted, so the fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(com.solvotra.baselib.R.id.container);
    }

    /** A screen by its own route (as NavUtils opens it), whose end {@link #close} can play. */
    static Fragment show(Class<? extends Fragment> fragment, Bundle args) {
        // The caller's args are used as they are, so _EXTRA_FRAGMENT is also put into that Bundle.
        Bundle extras = args == null ? new Bundle() : args;
        extras.putSerializable(CommonActivity._EXTRA_FRAGMENT, fragment);
        return open(new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtras(extras));
    }

    /** Plays the end of a screen that finished itself (or is left): paused, stopped, destroyed. */
    static void close(Fragment screen) {
        // Only for screens opened by open or show, and once each: otherwise remove gives null and
        // this throws.
        screens.remove(screen.getActivity()).pause().stop().destroy();
    }

    /** The goods list shown somewhere inside the screen's fragment. */
    static GoodsListContentFragment goodsList(Fragment screen) {
        // Depth first through child fragments; the first goods list found wins.
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (f instanceof GoodsListContentFragment) return (GoodsListContentFragment) f;
            GoodsListContentFragment inner = goodsList(f);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The names of the goods the list holds, in order. */
    static List<String> goodsNames(Fragment screen) {
        List<String> names = new ArrayList<>();
        GoodsListContentFragment list = goodsList(screen);
        // An empty list until the recycler exists, so waitUntil may poll before the views are
        // built.
        if (list == null || list.goodsListRecycler == null) return names;
        GoodsListRecyclerAdapter adapter = (GoodsListRecyclerAdapter) list.goodsListRecycler.getAdapter();
        for (GoodsCategoryDetailEntity.GoodsInfo g : adapter.getAllData()) names.add(g.goods_name);
        return names;
    }

    /** Flings the goods list down until it shows its end ("没有更多了"). */
    static void scrollToEnd(Fragment screen) {
        GoodsListContentFragment list = goodsList(screen);
        waitUntil("the end of the list", () -> {
            // Scrolls to the current last item on every poll; each scroll may load a page, and the
            // count grows until the end text shows.
            list.goodsListRecycler.scrollToPosition(list.goodsListRecycler.getAdapter().getItemCount() - 1);
            return shownTexts(screen.getActivity()).contains("没有更多了");
        });
    }

    /**
     * The requests the shop answered whose path starts so, as "GET /path?query -> code"; those the
     * app itself sent again with a fresh device token (1002) are left out.
     */
    static List<String> calls(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (state().calls) {
            // Entries read "GET /path?query -> code"; the method before the first space is cut
            // off. Requests answered 1002 and sent again are skipped, so each page counts once.
            for (String c : state().calls) if (c.substring(c.indexOf(' ') + 1).startsWith(prefix) && !c.contains("-> 1002")) found.add(c);
        }
        return found;
    }

    /** Whether one of the shop's requests from the mark-th on holds every part. */
    static boolean sent(int mark, String... parts) {
        List<String> since;
        synchronized (state().calls) {
            // The shop records requests under this lock, so they are copied inside it and searched
            // outside.
            since = new ArrayList<>(state().calls.subList(mark, state().calls.size()));
        }
        for (String c : since) {
            boolean all = true;
            // Every part must be in the same request, not spread across several.
            for (String part : parts) all &= c.contains(part);
            if (all) return true;
        }
        return false;
    }

    /** Fails unless one of the shop's requests from the mark-th on holds every part. */
    static void assertSent(int mark, String... parts) {
        if (!sent(mark, parts)) {
            fail("no request with " + java.util.Arrays.toString(parts) + " in " + state().calls.subList(mark, state().calls.size()));
        }
    }
}
