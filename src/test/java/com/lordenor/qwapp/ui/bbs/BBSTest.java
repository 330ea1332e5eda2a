/*
 * Exercises the community screens end to end against the shop server's BBS state. Each test signs
 * in a seed user and opens screens through openScreen, openMain or by building CommonActivity from
 * the intent a tap started, then drives them with clicks and dialogs. It asserts both on the texts
 * shown and on what BBSState recorded. Screens started for a result are found by startedForResult
 * and answered by hand with receiveResult. The helpers at the end wrap the repeated steps: opening
 * a post until its comments show, sending from the input dialog, rewarding, typing into the rich
 * editor and making a picture file.
 */
package com.lordenor.qwapp.ui.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.db.ArticleDao;
import com.lordenor.qwapp.shopstub.BBSState;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.ui.bbs.sendbbs.view.SendBBSFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.CircularRevealActivity;
import com.lordenor.qwapp.widget.richeditor.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area F: the BBS home and circles, reading and answering posts, writing a post with drafts, my community. */
public class BBSTest extends ShopTest {

    @Before
    public void freshDrafts() throws Exception {
        // ArticleDao keeps the first test's application context; each test has its own files
        Field db = ArticleDao.class.getDeclaredField("mDb");
        // The field is static, so set(null, null) clears it for the whole class; JUnit runs
        // ShopTest's @Before first, then this one.
        db.setAccessible(true);
        db.set(null, null);
    }

    // ---- job 1: the BBS home, circles, the community gender

    @Test
    public void bbsTabListsHotPostsAndCircleAsksForGenderFirst() {
        signIn("15900159002"); // 阿网, no community gender yet
        MainActivity main = openMain();
        // The tab's content comes from the server on background threads, so the list is awaited by
        // one of its post titles rather than read right after the click.
        click(main.findViewById(R.id.tabSpec_bbs));
        waitUntil("hot list", () -> main.findViewById(R.id.listView) != null
                && shownTexts(main).contains("社区公约：发帖前请先看看"));
        assertTrue(shownTexts(main).contains("情感天地"));
        assertTrue(shownTexts(main).contains("两性健康"));
        assertTrue(shownTexts(main).contains("新手必读：社区公约")); // the first of the two ads
        assertTrue(shownTexts(main).contains("1/2"));
        android.support.v7.widget.RecyclerView hotCircles = main.findViewById(R.id.gridView);
        // Two hot circles are expected in the grid; the first row is clicked through its view
        // holder, and the result is read from the started intent.
        assertEquals(2, hotCircles.getAdapter().getItemCount());
        hotCircles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent circleIntent = nextStartedActivity(main);
        assertEquals(HighCategoryFragment.class, circleIntent.getSerializableExtra("fragment"));

        CommonActivity circle = Robolectric.buildActivity(CommonActivity.class, circleIntent).setup().get();
        // Opening a circle as a user with no community gender starts the gender chooser for a
        // result; startedForResult waits until that request appears.
        ShadowActivity.IntentForResult ask = startedForResult(circle, BBSChooseSexFragment.class);
        CommonActivity sex = Robolectric.buildActivity(CommonActivity.class, ask.intent).setup().get();
        // Submitting before choosing is refused with a toast; after the choice the submit saves to
        // the server, and the chooser finishing signals that the save came back.
        click(sex.findViewById(R.id.tv_submit));
        assertEquals("请选择性别", toast());
        click(sex.findViewById(R.id.layout_girl));
        click(sex.findViewById(R.id.tv_submit));
        waitUntil("gender saved", sex::isFinishing);
        // The server now holds the value for the option picked for user 2.
        assertEquals(2, state().userById("2").community_sex);

        // Robolectric does not route the chooser's result by itself, so RESULT_OK is handed to the
        // circle screen, which then lists its posts.
        shadowOf(circle).receiveResult(ask.intent, Activity.RESULT_OK, null);
        waitUntil("circle posts", () -> shownTexts(circle).contains("异地恋三年，终于见面了"));
        assertTrue(shownTexts(circle).contains("社区公约：发帖前请先看看"));
        // A post from another circle must be absent, so the list is filtered by circle.
        assertFalse(shownTexts(circle).contains("安全套怎么选？看这一篇就够了")); // another circle's
    }

    // ---- job 2: reading a post and answering it

    @Test
    public void postShowsCommentsAndTakesCommentLikeCollectAndReply() {
        signIn("13800138001");
        BBSDetailFragment post = openPost("1001");
        assertTrue(shownTexts(post.getView()).contains("阅读 321"));
        assertTrue(shownTexts(post.getView()).contains("共1人打赏"));
        assertTrue(shownTexts(post.getView()).contains("支持版主，大家好好交流"));

        // The comment goes through the input dialog; the post then lists it, and the count rises
        // to 3, matching the three comments stored.
        sendFromDialog(post.getView().findViewById(R.id.tv_send_comment), "版主辛苦了，支持一下");
        waitUntil("comment listed", () -> shownTexts(post.getView()).contains("版主辛苦了，支持一下"));
        assertEquals("评论成功", toast());
        assertTrue(shownTexts(post.getView()).contains("评论数3"));
        assertEquals(3, bbs().commentsOf("1001").size());

        // The like count shown moves to 2, and the server records user 1's like on post 1001.
        click(post.getView().findViewById(R.id.iv_like));
        waitUntil("liked", () -> shownTexts(post.getView()).contains("赞 2"));
        assertTrue(bbs().liked(1, "1001", "1"));
        click(post.getView().findViewById(R.id.iv_favorite));
        waitUntil("collected", () -> bbs().collect("1", "1001") != null);
        // Reporting asks for confirmation in a dialog; confirming sends one report whose
        // type_value is the post id.
        click(post.getView().findViewById(R.id.tv_report));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil("reported", () -> bbs().reports.size() == 1);
        assertEquals("1001", bbs().reports.get(0).type_value);

        // the comment thread
        findText(post.getView(), "支持版主，大家好好交流").performClick();
        // Tapping a comment starts CommentDetailFragment; its activity is built from that intent
        // to show the replies.
        Intent thread = nextStartedActivity(post.getActivity());
        assertEquals(CommentDetailFragment.class, thread.getSerializableExtra("fragment"));
        CommonActivity replies = Robolectric.buildActivity(CommonActivity.class, thread).setup().get();
        waitUntil("replies", () -> shownTexts(replies).contains("圈主阿乐:谢谢支持"));
        sendFromDialog(replies.findViewById(R.id.layout_submit), "我也来说两句");
        waitUntil("reply listed", () -> shownTexts(replies).contains("小趣:我也来说两句"));
        // Comment 5001 now has two replies: the one shown before plus the one just sent.
        assertEquals(2, bbs().repliesOf("5001").size());
    }

    @Test
    public void emptyCommentIsRefusedAndSentCommentWithPictureShowsWhenListed() throws Exception {
        signIn("13800138001");
        BBSDetailFragment post = openPost("1003");
        // Post 1003 starts with no comments, so its empty-state text shows.
        assertTrue(shownTexts(post.getView()).contains("暂无评论，快来抢沙发吧"));
        // Whitespace-only text is refused with a toast and nothing is stored; the same dialog is
        // reused below.
        sendFromDialog(post.getView().findViewById(R.id.tv_send_comment), "   ");
        assertEquals("再说点什么吧", toast());
        assertTrue(bbs().commentsOf("1003").isEmpty());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reply_input)).setText("写得很清楚，附上图");
        click(dialog.findViewById(R.id.tv_image));
        // The image button starts another app's picker for a result (hence the null fragment); its
        // answer is a file URI to the generated PNG.
        ShadowActivity.IntentForResult pick = startedForResult(post.getActivity(), null);
        shadowOf(post.getActivity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The picture is attached asynchronously; a child in the dialog's image strip shows it is
        // ready to send.
        waitUntil("picture attached", () -> ((ViewGroup) dialog.findViewById(R.id.llayout_imgs)).getChildCount() > 0);
        click(dialog.findViewById(R.id.tv_send));
        waitUntil("stored", () -> bbs().commentsOf("1003").size() == 1);
        assertEquals(1, bbs().commentsOf("1003").get(0).pictures.size());

        // Reopening the post loads it again from the server, so the comment text, count and
        // picture must all come back from what was stored.
        BBSDetailFragment again = openPost("1003");
        assertTrue(shownTexts(again.getView()).contains("写得很清楚，附上图"));
        assertTrue(shownTexts(again.getView()).contains("评论数1"));
        assertFalse(shownTexts(again.getView()).contains("暂无评论，快来抢沙发吧"));
        // isShown picks the visible image strip, the first one found depth first.
        View pictures = find(again.getView(), v -> v.getId() == R.id.llayout_imgs && v.isShown());
        assertEquals(1, ((ViewGroup) pictures).getChildCount());
        assertTrue(shownTexts(pictures).isEmpty()); // the picture alone
    }

    @Test
    public void followTogglesAndASecondLikeIsRefused() {
        signIn("13800138001");
        BBSDetailFragment post = openPost("1003");
        TextView follow = post.getView().findViewById(R.id.tv_follow);
        click(follow);
        // Following flips the label and creates a follow record from user 1 to user 3; a second
        // tap removes it.
        waitUntil("followed", () -> "已关注".equals(follow.getText().toString()));
        assertTrue(bbs().follow("1", "3") != null);
        click(follow);
        waitUntil("unfollowed", () -> "关注".equals(follow.getText().toString()));
        assertNull(bbs().follow("1", "3"));

        click(post.getView().findViewById(R.id.iv_like));
        waitUntil("liked", () -> shownTexts(post.getView()).contains("赞 1"));
        // A second like is refused by the server with a toast, and the stored count stays at 1.
        click(post.getView().findViewById(R.id.iv_like));
        waitUntil("refused", () -> "您已经赞过了".equals(toast()));
        assertEquals(1, bbs().likeCount(1, "1003"));
    }

    @Test
    public void rewardBeyondThePointsIsRefusedAndAPaidOneIsRanked() {
        signIn("13800138001"); // 120 points
        BBSDetailFragment post = openPost("1003");
        // Row 5 costs 200 points, above the 120 held, so it is refused and the points stay at 120.
        reward(post, 5); // 200
        waitUntil("refused", () -> "趣豆不足".equals(toast()));
        assertEquals(120, state().userById("1").pay_points);
        // Row 1 costs 10 points: 120 - 10 = 110 left, and the post then shows one rewarder.
        reward(post, 1); // 10
        waitUntil("paid", () -> state().userById("1").pay_points == 110);
        waitUntil("shown", () -> shownTexts(post.getView()).contains("共1人打赏"));

        // Tapping the reward summary opens the ranking, which lists the payer and the 10 points
        // paid.
        click(post.getView().findViewById(R.id.llayout_reward));
        Intent ranking = nextStartedActivity(post.getActivity());
        assertEquals(ExceptionalRankingFragment.class, ranking.getSerializableExtra("fragment"));
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, ranking).setup().get();
        waitUntil("ranked", () -> shownTexts(list).contains("10趣豆"));
        assertTrue(shownTexts(list).contains("小趣"));
    }

    // ---- job 3: writing a post, with a draft

    @Test
    public void newPostFromMyCommunityIsKeptAsDraftThenSentWithItsPictureAndListed() throws Exception {
        signIn("13800138001");
        MainActivity main = openMain();
        click(main.findViewById(R.id.tabSpec_bbs));
        // tv_my_community exists only once the BBS home is built, so it is awaited before the tap.
        waitUntil("the BBS home", () -> main.findViewById(R.id.tv_my_community) != null);
        click(main.findViewById(R.id.tv_my_community));
        Intent community = nextStartedActivity(main);
        assertEquals(MyCommunityFragment.class, community.getSerializableExtra("fragment"));
        // My community is hosted by CircularRevealActivity rather than CommonActivity; its intent
        // still names the fragment.
        CircularRevealActivity mine = Robolectric.buildActivity(CircularRevealActivity.class, community).setup().get();
        click(mine.findViewById(R.id.tv_send_post));
        Intent newPost = nextStartedActivity(mine);
        assertEquals(SendBBSFragment.class, newPost.getSerializableExtra("fragment"));
        CommonActivity write = Robolectric.buildActivity(CommonActivity.class, newPost).setup().get();
        ((EditText) write.findViewById(R.id.edit_title)).setText("我的第一篇帖子");
        RichEditor editor = write.findViewById(R.id.editor);
        // The editor's content only changes through its page callback, which typeInEditor
        // imitates.
        typeInEditor(editor, "今天来社区报到，请大家多多关照呀");
        // a picture from the gallery: compressed and uploaded
        click(write.findViewById(R.id.action_image));
        ShadowActivity.IntentForResult pick = startedForResult(write, null);
        shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The uploaded image's server path appearing in the editor's HTML shows that compression
        // and upload have finished.
        waitUntil("uploaded", () -> editor.getHtml().contains("/img/bbs/1_"));
        // Cancelling with content keeps it as a draft, one row in ArticleDao, rather than
        // discarding it.
        click(write.findViewById(R.id.tv_cancel));
        assertEquals("已保存在草稿箱", toast());
        assertEquals(1, ArticleDao.getInstance(RuntimeEnvironment.getApplication()).getArticles().size());

        click(mine.findViewById(R.id.tv_drafts));
        CommonActivity drafts = Robolectric.buildActivity(CommonActivity.class, nextStartedActivity(mine)).setup().get();
        waitUntil("draft listed", () -> shownTexts(drafts).contains("我的第一篇帖子"));
        // Tapping the draft opens the editor again with its content; sending without a circle is
        // refused with a toast.
        tapRow(drafts.getWindow().getDecorView(), "我的第一篇帖子");
        CommonActivity edit = Robolectric.buildActivity(CommonActivity.class, nextStartedActivity(drafts)).setup().get();
        click(edit.findViewById(R.id.tv_send));
        assertEquals("请选择圈子", toast());

        click(edit.findViewById(R.id.tv_circle));
        // The circle chooser is started for a result; tapping a circle row sets its result intent,
        // which is passed back to the editor by hand.
        ShadowActivity.IntentForResult choose = startedForResult(edit, BBSCircleListFragment.class);
        CommonActivity circles = Robolectric.buildActivity(CommonActivity.class, choose.intent).setup().get();
        waitUntil("circles", () -> shownTexts(circles).contains("新手报到"));
        tapRow(circles.getWindow().getDecorView(), "新手报到");
        shadowOf(edit).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(circles).getResultIntent());
        assertTrue(shownTexts(edit).contains("新手报到"));
        click(edit.findViewById(R.id.tv_send));
        // The editor finishes once the server accepts the post, and the draft is then gone from
        // ArticleDao.
        waitUntil("sent", edit::isFinishing);
        assertTrue(ArticleDao.getInstance(RuntimeEnvironment.getApplication()).getArticles().isEmpty());
        // The newest topic is last in the list; it must sit in circle 3 and carry the one uploaded
        // picture.
        BBSState.Topic sent = bbs().topics.get(bbs().topics.size() - 1);
        assertEquals("3", sent.circle_id);
        assertEquals(1, sent.pictures.size());

        // Opening circle 3 directly confirms that the new post is listed there.
        Bundle b = new Bundle();
        b.putString("extra_id", "3");
        HighCategoryFragment circle = openScreen(HighCategoryFragment.class, b);
        waitUntil("post listed in its circle", () -> shownTexts(circle.getView()).contains("我的第一篇帖子"));
    }

    @Test
    public void draftDeletedFromTheListIsGone() {
        // Drafts are written straight into the database, so this test needs no server call for its
        // setup.
        ArticleDao dao = ArticleDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insert("<p>还没写完的内容</p>", "草稿一");
        dao.insert("<p>另一篇草稿</p>", "草稿二");
        MyDraftsFragment drafts = openScreen(MyDraftsFragment.class, null);
        waitUntil("listed", () -> shownTexts(drafts.getView()).contains("草稿二"));
        // the row's long-press menu: 删除
        View row = (View) findText(drafts.getView(), "草稿一").getParent().getParent();
        // The row, two levels above the title text, fills a ContextMenuBuilder through
        // createContextMenu as a long press would; invoking its first item runs the delete.
        com.android.internal.view.menu.ContextMenuBuilder menu =
                new com.android.internal.view.menu.ContextMenuBuilder(drafts.getActivity());
        row.createContextMenu(menu);
        assertEquals("删除", menu.getItem(0).getTitle().toString());
        ((com.android.internal.view.menu.MenuItemImpl) menu.getItem(0)).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shownTexts(drafts.getView()).contains("草稿一"));
        // Only the second draft remains, both on screen and in the database.
        assertEquals(1, dao.getArticles().size());
        assertEquals("草稿二", dao.getArticles().get(0).title);
    }

    // ---- job 4: my community

    @Test
    public void userCenterShowsCountsAndOpensCollectsFollowsAndMessages() {
        signIn("13800138001");
        Bundle me = new Bundle();
        me.putString("extra_id", "1");
        BBSUserCenterFragment center = openScreen(BBSUserCenterFragment.class, me);
        waitUntil("profile", () -> shownTexts(center.getView()).contains("小趣"));
        // The collect count reads 1 for user 1, and the collects list then shows that post.
        assertEquals("1", ((TextView) center.getView().findViewById(R.id.tv_collect)).getText().toString());
        click(center.getView().findViewById(R.id.layout_collect));
        CommonActivity collects = Robolectric.buildActivity(CommonActivity.class, nextStartedActivity(center.getActivity())).setup().get();
        waitUntil("collected post", () -> shownTexts(collects).contains("安全套怎么选？看这一篇就够了"));

        // another user's page: follow, then my follow list has them
        Bundle other = new Bundle();
        other.putString("extra_id", "3");
        // Another user's center, opened by id 3, lists their posts and offers the follow button.
        BBSUserCenterFragment author = openScreen(BBSUserCenterFragment.class, other);
        waitUntil("author", () -> shownTexts(author.getView()).contains("圈主阿乐"));
        assertTrue(shownTexts(author.getView()).contains("社区公约：发帖前请先看看"));
        click(author.getView().findViewById(R.id.btn_attention));
        waitUntil("followed", () -> shownTexts(author.getView()).contains("已关注"));
        Bundle follows = new Bundle();
        // "follow" in extra_String selects the follow list for MyFanOrFollowFragment.
        follows.putString("extra_String", "follow");
        MyFanOrFollowFragment list = openScreen(MyFanOrFollowFragment.class, follows);
        waitUntil("follow listed", () -> shownTexts(list.getView()).contains("圈主阿乐"));
        assertTrue(shownTexts(list.getView()).contains("我的关注"));

        MessageCenterFragment messages = openScreen(MessageCenterFragment.class, null);
        waitUntil("notice", () -> shownTexts(messages.getView()).contains("欢迎加入趣网社区，发帖前请先阅读社区公约"));
    }

    // ---- helpers

    private static BBSState bbs() {
        // The BBS part of the server state, read and checked by the assertions.
        return state().area(BBSState.class);
    }

    /** A post opened by its route, its page loaded (the web engine's part) and its comments listed. */
    private static BBSDetailFragment openPost(String id) {
        Bundle b = new Bundle();
        b.putString("extra_id", id);
        BBSDetailFragment post = openScreen(BBSDetailFragment.class, b);
        waitUntil("post", () -> post.getView().findViewById(R.id.scrollView) != null
                && ((TextView) post.getView().findViewById(R.id.tv_bbs_title)).getText().length() > 0);
        // Robolectric's WebView reports no page load on its own, so onPageFinished is called here,
        // after the title is filled and before the comments are awaited.
        webPageFinished(post.getView());
        // Either the list or the empty view being visible counts as loaded, so a post without
        // comments does not time out.
        waitUntil("comments", () -> post.getView().findViewById(R.id.lst_comments) != null
                && (post.getView().findViewById(R.id.lst_comments).getVisibility() == View.VISIBLE
                || post.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE));
        return post;
    }

    /** The screen next started for a result (waiting for it): the given fragment's, or (null) another app's. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> fragment) {
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil("started for result: " + fragment, () -> {
            ShadowActivity.IntentForResult next;
            // Each poll drains the shadow's queue of starts; a start that does not match is popped
            // and dropped, not seen again.
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                // A negative request code marks a plain start and is skipped; == compares Class
                // objects, so a null fragment matches intents with no fragment extra, such as
                // another app's picker.
                if (next.requestCode >= 0 && fragment == next.intent.getSerializableExtra("fragment")) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the list row (the nearest clickable parent) showing the text. */
    private static void tapRow(View root, String text) {
        // The text must be shown and inside a view with a click listener; the loop climbs parents
        // until it finds one.
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** Taps what opens the input dialog, types and taps send. */
    private static void sendFromDialog(View opener, String text) {
        click(opener);
        // getLatestDialog returns whichever dialog was shown last, so this relies on the opener
        // having just shown the input dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reply_input)).setText(text);
        click(dialog.findViewById(R.id.tv_send));
    }

    private static void reward(BBSDetailFragment post, int row) {
        click(post.getView().findViewById(R.id.tv_reward));
        // The choices dialog may appear only after a server reply, so the wait checks for its
        // pop_list.
        waitUntil("reward choices", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pop_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView amounts = dialog.findViewById(R.id.pop_list);
        // The row index is 0-based; it is marked checked as a tap would mark it before submit.
        amounts.setItemChecked(row, true);
        click(dialog.findViewById(R.id.tv_submit));
    }

    /** What the editor's page reports when the user types (its input event). */
    private static void typeInEditor(RichEditor editor, String text) throws Exception {
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(text, "UTF-8"));
    }

    private static File picture() throws Exception {
        // Writes a 20x20 ARGB PNG at quality 100 to the app cache, replacing any earlier
        // photo.png, for the app to decode, compress and upload.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

}
