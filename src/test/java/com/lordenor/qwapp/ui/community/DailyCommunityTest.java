/*
 * Drives the community tab's daily feed and a daily article screen under Robolectric, and checks
 * each UI action against the stub shop's DailyState through daily(). Feed tests reach a page
 * through openFeed, which reuses the static main activity across calls until a test sets it to
 * null or it finishes. openFeed then finds that tab's DailyContentFragment by its extra_id
 * argument. Article tests open DailyDetailFragment by id with openArticle and post through send or
 * the latest shown dialog's reply_input and tv_send views. Results are read back both from the
 * screen and from the stub's stored posts, comments and likes.
 */
package com.lordenor.qwapp.ui.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.player.VideoPlayerActivity;
import com.lordenor.qwapp.shopstub.DailyState;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.ImageViewPagerActivity;
import com.lordenor.qwapp.ui.community.fragment.DailyCommentReplyFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyContentFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyDetailFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area G: the daily feed on the community tab, and a daily article with its comments, replies and likes. */
public class DailyCommunityTest extends ShopTest {

    // ---- job 1: the feed

    @Test
    public void feedTabsListLikeAndOpenTheirViewers() {
        // main is static and outlives a test, so clearing it makes openFeed build a fresh main
        // screen and open the community tab again instead of reusing one left by an earlier test.
        main = null;
        View page = openFeed(1);
        waitUntil("video posts", () -> shownTexts(page).contains("跟着视频一步一步来，新手也能冲出好咖啡。"));
        // all keeps only shown views, in layout order, so index 0 is the first visible post's like
        // area.
        all(page, R.id.llayout_praise).get(0).performClick();
        waitUntil("like counted", () -> "1".equals(((TextView) all(page, R.id.tv_praise).get(0)).getText().toString()));
        // The like is stored against post 2002, the same first post whose video URL is checked
        // below.
        assertEquals(1, daily().post(2002).liked_by.size());

        // Tapping the post shows an AlertDialog; this test takes its negative button as the path
        // that starts the player.
        all(page, R.id.root_layout).get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the button click queued on the main looper, so the player start is
        // recorded before nextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = nextStartedActivity(main);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player receives the full URL: the stub shop's base URL plus the post's video path.
        assertEquals(shop.url() + "/video/2002.mp4", video.getStringExtra("extra_id"));

        // main is still open here, so openFeed only switches the tab layout to index 2 and looks
        // up that page.
        View pictures = openFeed(2);
        waitUntil("picture posts", () -> shownTexts(pictures).contains("三荤一素，颜值满分。"));
        all(pictures, R.id.daily_img).get(0).performClick();
        Intent viewer = nextStartedActivity(main);
        assertEquals(ImageViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the picture list in extra_Strings; the first entry is the tapped post's
        // image.
        assertEquals(shop.url() + "/img/pic3002.jpg", viewer.getStringArrayListExtra("extra_Strings").get(0));

        View topics = openFeed(3);
        waitUntil("topic posts", () -> shownTexts(topics).contains("说说你的理由，抽三位送小礼物。"));
    }

    @Test
    public void feedPagesToTheEndAndShowsNoMore() {
        // Cleared for the same reason as in the first test, because the static main may be left
        // over from another test.
        main = null;
        View page = openFeed(0);
        RecyclerView list = (RecyclerView) find(page, RecyclerView.class);
        // Each check scrolls to the last adapter position before reading the texts, so the list
        // keeps reaching its end until the no-more footer appears.
        waitUntil("all five articles and the end footer", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shownTexts(page).contains("没有更多了");
        });
        assertEquals(6, list.getAdapter().getItemCount()); // 5 articles + the footer
        assertTrue(shownTexts(page).contains("新手咖啡器具清单"));
    }

    // ---- job 2: a daily article

    @Test
    public void articleShowsContentAndCommentsAndTakesAComment() {
        // The assertions below expect this account's name on the stored comment and the id user:1
        // among the article's likes.
        signIn("13800138001");
        DailyDetailFragment screen = openArticle(1005);
        waitUntil("title", () -> shownTexts(screen.getView()).contains("一周早餐不重样"));
        // Reports the article's web content as finished loading; the comment waits that follow
        // come after it.
        webPageFinished(screen.getView());
        // Both conditions are needed: seven rows in the adapter, plus the footer that shows the
        // list is complete.
        waitUntil("all 7 comments", () -> screen.detailsRecyclerAdapter.getCount() == 7
                && shownTexts(screen.getView()).contains("没有更多了"));
        assertTrue(shownTexts(screen.getView()).contains("评论(7)"));
        // One existing comment already has four replies; a later test adds a fifth and expects
        // this link text to change.
        assertTrue(shownTexts(screen.getView()).contains("查看全部4条回复"));

        send(screen, R.id.tv_reply_input, "周末试了一下，真的很方便！");
        // A new comment goes to position 0 of the adapter, ahead of the seven loaded ones.
        waitUntil("comment on top", () -> "周末试了一下，真的很方便！".equals(screen.detailsRecyclerAdapter.getItem(0).content));
        assertEquals("评论成功", toast());
        // The stub also keeps the newest comment first, so index 0 is the one just sent.
        DailyState.Comment stored = daily().post(1005).comments.get(0);
        assertEquals("小趣", stored.other_name);

        // The article starts with one like, so a single tap is expected to show 2.
        screen.praiseNumberTv.performClick();
        waitUntil("article liked", () -> "2".equals(screen.praiseNumberTv.getText().toString()));
        assertTrue(daily().post(1005).liked_by.contains("user:1"));
    }

    @Test
    public void emptyOrShortCommentIsRefused() {
        signIn("13800138001");
        DailyDetailFragment screen = openArticle(1005);
        waitUntil("title", () -> shownTexts(screen.getView()).contains("一周早餐不重样"));
        // Text of spaces only is refused before any length rule applies, and the dialog stays
        // open, which is why the next lines reuse the latest dialog.
        send(screen, R.id.tv_reply_input, "   ");
        assertEquals("再说点什么吧", toast());
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.reply_input);
        input.setText("好文章");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        // Three characters is under the ten-character minimum named in the toast.
        assertEquals("评论不能少于10个字！", toast());
        // Still the original seven in the stub, so neither refused attempt reached the shop.
        assertEquals(7, daily().post(1005).comments.size());
    }

    @Test
    public void sentCommentAndReplyShowWhenListed() {
        signIn("13800138001");
        DailyDetailFragment first = openArticle(1005);
        waitUntil("title", () -> shownTexts(first.getView()).contains("一周早餐不重样"));
        send(first, R.id.tv_reply_input, "这一篇一定要收藏起来慢慢看。");
        // Waits on the stub count, 7 + 1 = 8, rather than on the screen, because a second screen
        // is opened next to check the listed result.
        waitUntil("comment stored", () -> daily().post(1005).comments.size() == 8);

        // A new screen loads its comments from the shop again, so the comment shown here was
        // stored, not only kept locally by the first screen.
        DailyDetailFragment again = openArticle(1005);
        waitUntil("title", () -> shownTexts(again.getView()).contains("一周早餐不重样"));
        webPageFinished(again.getView());
        waitUntil("listed comments", () -> shownTexts(again.getView()).contains("评论(8)"));
        assertEquals("这一篇一定要收藏起来慢慢看。", again.detailsRecyclerAdapter.getItem(0).content);

        // a reply from the article's list, then the comment's own reply screen lists it
        View second = again.dailyDetailRecycler.getLayoutManager().findViewByPosition(1);
        // The new comment holds position 0, so position 1 is the older comment with four replies,
        // which is comment 7 in the stub.
        second.findViewById(R.id.rlayout_root).performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.reply_input);
        input.setText("杏仁我买的是原味的那种。");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        // Four existing replies plus this one is five; the new reply is appended, so it sits at
        // index 4.
        waitUntil("reply stored", () -> daily().comment(7).replies.size() == 5);
        assertEquals("小趣", daily().comment(7).replies.get(4).other_name);
        waitUntil("reply count shown", () -> shownTexts(again.getView()).contains("查看全部5条回复"));

        // The link starts CommonActivity with DailyCommentReplyFragment, and the test builds that
        // activity from the intent to render the reply list.
        findText(again.getView(), "查看全部5条回复").performClick();
        Intent more = nextStartedActivity(again.getActivity());
        assertEquals(DailyCommentReplyFragment.class, more.getSerializableExtra("fragment"));
        CommonActivity replies = Robolectric.buildActivity(CommonActivity.class, more).setup().get();
        // Each reply line is shown as the sender's name and the text joined by a full-width colon.
        waitUntil("all replies", () -> shownTexts(replies).contains("小趣：杏仁我买的是原味的那种。"));
        assertTrue(shownTexts(replies).contains("阿网：早餐换成燕麦以后，上午精神好多了。"));
    }

    @Test
    public void articleLikeCountsOnce() {
        DailyDetailFragment first = openArticle(1004);
        waitUntil("title", () -> shownTexts(first.getView()).contains("办公室小绿植养护指南"));
        first.praiseNumberTv.performClick();
        waitUntil("liked", () -> "1".equals(first.praiseNumberTv.getText().toString()));

        // A second screen reads the count of 1 back from the shop rather than from the first
        // screen.
        DailyDetailFragment again = openArticle(1004);
        waitUntil("count from the shop", () -> "1".equals(again.praiseNumberTv.getText().toString()));
        again.praiseNumberTv.performClick();
        // The second tap is refused by the shop, so the shown count stays 1 and liked_by keeps a
        // single entry.
        waitUntil("refused", () -> "您已经赞过了".equals(toast()));
        assertEquals("1", again.praiseNumberTv.getText().toString());
        assertEquals(1, daily().post(1004).liked_by.size());
    }

    @Test
    public void topicLinkInTheArticleOpensTheTopic() {
        DailyDetailFragment screen = openArticle(1005);
        waitUntil("title", () -> shownTexts(screen.getView()).contains("一周早餐不重样"));
        // the page's script calls quapp.topicLink(801), which reaches the app through prompt()
        WebView web = (WebView) screen.contentWebView.getView();
        // Calls the chrome client's onJsPrompt directly with the JSON message a page script would
        // send: bridge name, method and argument list. The JsPromptResult's handler ignores the
        // answer.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"bridge\":\"quapp\",\"method\":\"topicLink\",\"args\":[801]}",
                "", new JsPromptResult(answered -> { }));
        Intent topic = nextStartedActivity(screen.getActivity());
        assertNotNull("nothing opened", topic);
        assertEquals(TopicWebFragment.class, topic.getSerializableExtra("fragment"));
        // The numeric argument 801 reaches the topic screen as the string extra_id.
        assertEquals("801", topic.getStringExtra("extra_id"));
    }

    // ---- helpers

    private static MainActivity main;

    /**
     * The daily area of the shared stub shop state, read and changed by the tests to check what
     * reached the shop.
     */
    private static DailyState daily() {
        return state().area(DailyState.class);
    }

    /** The community tab of the main screen, switched to the feed tab at index; returns that feed's page. */
    private static View openFeed(int tab) {
        // Opens and sets up the main screen only when none is kept or the kept one is finishing;
        // later calls just switch tabs.
        if (main == null || main.isFinishing()) {
            main = openMain();
            main.findViewById(R.id.tabSpec_community).performClick();
            waitUntil("feed tabs", () -> main.findViewById(R.id.tlayout_sliding) != null);
        }
        ((TabLayout) main.findViewById(R.id.tlayout_sliding)).getTabAt(tab).select();
        // Selecting a tab posts its page work to the main looper; idling runs it so the page
        // fragment exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return feedPage(main.getSupportFragmentManager(), tab).getView();
    }

    /**
     * A depth-first search through fragments and, for those that are added, their child fragments.
     * It returns the DailyContentFragment whose extra_id argument equals the tab index, or null
     * when none matches.
     */
    private static Fragment feedPage(FragmentManager fm, int tab) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DailyContentFragment && f.getArguments().getInt("extra_id") == tab) return f;
            Fragment inner = f.isAdded() ? feedPage(f.getChildFragmentManager(), tab) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * The article id travels as a string in extra_id, the same key the feed and topic screens use.
     */
    private static DailyDetailFragment openArticle(int id) {
        Bundle b = new Bundle();
        b.putString("extra_id", String.valueOf(id));
        return openScreen(DailyDetailFragment.class, b);
    }

    /** Taps the input bar, types into the bottom dialog and taps send. */
    private static void send(DailyDetailFragment screen, int bar, String text) {
        // The tap on the input bar opens the bottom dialog that getLatestDialog returns next.
        screen.getView().findViewById(bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reply_input)).setText(text);
        dialog.findViewById(R.id.tv_send).performClick();
    }

    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        // Both the id and isShown must hold, so hidden or off-screen copies of a row view are left
        // out.
        collect(root, v -> v.getId() == id && v.isShown(), out);
        return out;
    }

    /**
     * Visits the root before its children, in child order, so the out list follows layout order
     * from the top.
     */
    private static void collect(View v, java.util.function.Predicate<View> want, List<View> out) {
        if (want.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), want, out);
        }
    }
}
