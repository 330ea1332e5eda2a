/*
 * Exercises goods search: the search screen with its hot words and saved history, and the results
 * screen it opens. search types into the box and fires the keyboard's search action. results waits
 * for the search screen to start the results, checks that the search screen is finishing, ends it
 * with close and opens the results with open. History is checked on a new search screen after the
 * old one is closed. Request checks use state().calls through the CategoryTesting helpers.
 */
package com.lordenor.qwapp.ui.categorys;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.SearchResultFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching goods: the search screen, its history and hot words, and the results. */
public class SearchTest extends CategoryTesting {

    /** Types the words into the search box and presses the keyboard's search key. */
    private static void search(Fragment home, String words) {
        EditText box = home.getView().findViewById(R.id.edt_search);
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor action listener just as the
        // keyboard key would.
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits for the search screen to open the results, and opens them. */
    private static Fragment results(Fragment home) {
        // The results are started only after the search finds goods (a search without matches
        // stays put), so the started intent is polled for.
        waitUntil("the results screen", () -> shadowOf(home.getActivity()).peekNextStartedActivity() != null);
        Intent next = nextStartedActivity(home.getActivity());
        assertEquals(SearchResultFragment.class, next.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertTrue(home.getActivity().isFinishing());
        // The search screen finishes itself on opening results; close plays its pause, stop and
        // destroy before the results screen is opened.
        close(home);
        return open(next);
    }

    private static List<String> history(Fragment home) {
        List<String> words = new ArrayList<>();
        ListView list = home.getView().findViewById(R.id.list_search_history);
        // Reads the words from the adapter, so they count even before any rows are laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) words.add((String) list.getAdapter().getItem(i));
        return words;
    }

    @Test
    public void searchShowsTheHotWordsAndListsTheGoodsWhoseNamesMatch() {
        Fragment home = show(SearchHomeFragment.class, null);
        waitUntil("the hot words", () -> findText(home.getView(), "热门搜索") != null);
        assertEquals(Arrays.asList("润滑液", "安全套", "延时喷剂", "情趣内衣", "按摩精油"),
                shownTexts(home.getView().findViewById(R.id.tag_layout)));

        search(home, "润滑");
        Fragment found = results(home);
        waitUntil("the matching goods", () -> goodsNames(found).size() == 2);
        assertEquals(Arrays.asList("水溶性润滑液 200ml", "玫瑰精油润滑液 100ml"), goodsNames(found));
        assertTrue(shownTexts(found.getActivity()).contains("润滑"));
        // The history is stored as a JSON array string; after one search it holds just that word.
        assertEquals("[\"润滑\"]", PreferenceManager.getString(PreferenceManager.PreKey.s搜索记录, null));

        Fragment again = show(SearchHomeFragment.class, null);
        waitUntil("the hot words", () -> findText(again.getView(), "安全套") != null);
        // A hot word starts the results at once, carrying the word in extra_String, without using
        // the box.
        tap(again.getActivity(), "安全套");   // a hot word searches it at once
        Intent hot = nextStartedActivity(again.getActivity());
        assertEquals("安全套", hot.getStringExtra("extra_String"));
    }

    @Test
    public void anEmptyBoxSearchesTheHotKeyOrIsRefusedWithoutOne() {
        Fragment home = show(SearchHomeFragment.class, null);
        search(home, "");
        EditText box = home.getView().findViewById(R.id.edt_search);
        // With no hot key saved, an empty box only shakes: no screen starts and no /search request
        // is sent.
        assertNotNull("the box shakes", box.getAnimation());
        assertNull(nextStartedActivity(home.getActivity()));
        assertTrue(calls("/search").isEmpty());

        // Saved before show, because the screen reads the key when built: it becomes the box's
        // hint and is searched when the box is empty.
        PreferenceManager.putString(PreferenceManager.PreKey.s热搜关键词, "安全套");   // as the main screen keeps it
        Fragment withKey = show(SearchHomeFragment.class, null);
        assertEquals("安全套", ((EditText) withKey.getView().findViewById(R.id.edt_search)).getHint().toString());
        search(withKey, "");
        Fragment found = results(withKey);
        waitUntil("the hot key's goods", () -> goodsNames(found).equals(Arrays.asList("超薄安全套 10只装")));
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyStateAndStays() {
        Fragment home = show(SearchHomeFragment.class, null);
        search(home, "不存在的商品");
        // No matches: the empty state shows, the history title hides, and the screen neither opens
        // results nor finishes.
        waitUntil("the empty state", () -> home.getView().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertTrue(shownTexts(home.getActivity()).contains("没有找到相关商品"));
        assertEquals(View.GONE, home.getView().findViewById(R.id.tv_history_title).getVisibility());
        assertNull(nextStartedActivity(home.getActivity()));
        assertFalse(home.getActivity().isFinishing());
    }

    @Test
    public void historyKeepsTheNewestFirstOnceEachAndIsDeletedAndCleared() {
        // ml is searched twice with 润滑 between. The history keeps each word once, newest first, so
        // the second ml moves to the top: [ml, 润滑].
        for (String words : new String[]{"ml", "润滑", "ml"}) {
            Fragment home = show(SearchHomeFragment.class, null);
            search(home, words);
            results(home);
        }
        Fragment home = show(SearchHomeFragment.class, null);
        assertEquals(Arrays.asList("ml", "润滑"), history(home));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tv_history_title).getVisibility());

        ListView list = home.getView().findViewById(R.id.list_search_history);
        // Rows exist only after the list lays out; the delete icon in the second row removes 润滑.
        waitUntil("the history rows", () -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.delete_img).performClick();
        assertEquals(Arrays.asList("ml"), history(home));
        // Closing and reopening shows the deletion was stored, not just dropped from the adapter.
        close(home);
        assertEquals(Arrays.asList("ml"), history(show(SearchHomeFragment.class, null)));

        Fragment again = show(SearchHomeFragment.class, null);
        tap(again.getActivity(), "清空");
        assertEquals(View.GONE, again.getView().findViewById(R.id.tv_history_title).getVisibility());
        close(again);
        assertTrue(history(show(SearchHomeFragment.class, null)).isEmpty());
    }

    @Test
    public void resultsPageToTheEndAndSortAsAsked() {
        Fragment home = show(SearchHomeFragment.class, null);
        search(home, "ml");
        Fragment found = results(home);
        waitUntil("the first page", () -> goodsNames(found).size() == 3);
        // The ml search finds three goods on page 1 and one on page 2. A mark of 0 checks every
        // recorded request for the empty page 3 that ended paging.
        scrollToEnd(found);
        assertEquals(4, goodsNames(found).size());
        assertSent(0, "/search/ml?page=3");

        int mark = state().calls.size();
        tap(found.getActivity(), "销量");
        // The size check keeps get(1) from reading a list that holds fewer than two goods while it
        // refills in the new order.
        waitUntil("sorted by sales", () -> goodsNames(found).size() >= 3 && goodsNames(found).get(1).equals("持久延时喷剂 15ml"));
        assertEquals(Arrays.asList("水溶性润滑液 200ml", "持久延时喷剂 15ml", "玫瑰精油润滑液 100ml"), goodsNames(found).subList(0, 3));
        assertSent(mark, "page=1", "sort=sale");
    }
}
