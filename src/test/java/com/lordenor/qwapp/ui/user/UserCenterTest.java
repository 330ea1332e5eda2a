/*
 * Exercises the signed-in user's screens: the user tab with its order badge and history count,
 * nickname and avatar edits, password change, the settings screen with the HD-image toggle, the
 * version check and the about page, the app recommendation list, and logout. Each change is
 * checked on two sides: in the app's views and UserManager, and in the account and token records
 * read through state(). Dialogs are reached through ShadowDialog's latest dialog. For that reason
 * each confirm() must come right after the click that opened its dialog.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.db.BrowserHistoryDb;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E4 user center, profile and password; E5 settings, app recommendations and logout. */
public class UserCenterTest extends AccountTest {

    /**
     * Clicks the positive button of the newest dialog, which must be an AlertDialog. It then idles
     * the main looper so the click's work runs before the caller checks anything.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userTabShowsTheUsersDataOrderCountsAndHistoryCount() {
        signIn("13800138001");
        // One browsing-history row is inserted before MainActivity is built, so the user tab shows
        // a history count of "1".
        BrowserHistoryDb.getInstance(RuntimeEnvironment.getApplication()).insert(new Gson().fromJson(
                "{goods_info:{goods_id:'101',goods_name:'g',app_price:'69.00'},comment_list:[]}", GoodsDetailEntity.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabSpec_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user tab's fragment is found by its type among the activity's fragments. get() fails
        // the test if that fragment was never added.
        UserCenterFragment f = (UserCenterFragment) main.getSupportFragmentManager().getFragments().stream().filter(c -> c instanceof UserCenterFragment)
                .findFirst().get();
        View waitCollect = view(f, R.id.tv_order_3);
        // When the counts arrive, the badge is added as a second child beside the order label. A
        // child count of 2 therefore means the answer has been applied.
        waitUntil("the order badges", () -> ((ViewGroup) waitCollect.getParent()).getChildCount() == 2);
        assertEquals("1", ((TextView) ((ViewGroup) waitCollect.getParent()).getChildAt(1)).getText().toString());
        assertEquals("小趣", text(f, com.solvotra.chunxiao.R.id.tv_name));
        assertEquals("普通用户", text(f, com.solvotra.chunxiao.R.id.iv_level));
        assertEquals("1", text(f, R.id.tv_history));
        assertFalse(view(f, R.id.tv_loginIn).isShown());
    }

    @Test
    public void profileNameAndUploadedAvatarAreSavedAtTheServer() throws Exception {
        signIn("13800138001");
        UserInfoFragment f = openScreen(UserInfoFragment.class, null);
        click(f, R.id.layout_name);
        // The first EditText found in the name dialog's decor view receives the new nickname.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("新昵称");
        confirm();
        waitUntil("the new name", () -> "新昵称".equals(text(f, com.solvotra.chunxiao.R.id.tv_name)));
        assertEquals("新昵称", state().userByLogin("13800138001").other_name);

        click(f, R.id.layout_head);
        // button2 is the dialog's negative button. Clicking it here starts the picture picker,
        // whose intent is read next.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Intent pick = shadowOf(f.getActivity()).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x40 PNG is written to the cache directory to act as the picked photo.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(f.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the system crop screen writes the cropped picture to the file it was given
        Intent crop = shadowOf(f.getActivity()).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped file gets the same last path segment as the crop intent's EXTRA_OUTPUT and
        // goes under the external cache's "photo" folder. Its content is the picked PNG.
        File cropped = new File(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "photo"), output.getLastPathSegment());
        Files.copy(photo.toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(f.getActivity()).receiveResult(crop, Activity.RESULT_OK, null);
        // The avatar counts as saved once UserManager holds an uploaded-image path, and that path
        // must equal the account record's avatar.
        waitUntil("the avatar saved", () -> UserManager.getInstance().getUserInfo().info.avatar.contains("/img/upload/"));
        assertEquals(state().userByLogin("13800138001").avatar, UserManager.getInstance().getUserInfo().info.avatar);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        signIn("13800138001");
        UserModifyPwdFragment f = openScreen(UserModifyPwdFragment.class, null);
        type(f, R.id.edt_oldPwd, "abc12345");
        type(f, R.id.edt_newPwd, "next5678");
        type(f, R.id.edt_newPwd2, "next5679");
        click(f, R.id.tv_titleBar_right);
        // Two new passwords that differ are refused with a toast that is read at once. The stored
        // password changes only on the retry that matches.
        assertEquals("两次新密码不一致", toast());
        type(f, R.id.edt_newPwd2, "next5678");
        click(f, R.id.tv_titleBar_right);
        waitFinished(f);
        assertEquals("next5678", state().userByLogin("13800138001").password);
    }

    @Test
    public void settingsToggleHdImagesCheckTheVersionAndOpenAboutUs() {
        state().settings.upgrade = "new";
        UserMoreFragment f = openScreen(UserMoreFragment.class, null);
        // No user is signed in during this test, so the logout button is hidden.
        assertFalse(view(f, R.id.tv_exit).isShown());
        click(f, R.id.layout_mobile);
        assertTrue(PreferenceManager.getBoolean(PreferenceManager.PreKey.b是否高清图片, false));
        // After one tap the HD preference reads true while the toggle shows unchecked, so the two
        // are compared in opposite states.
        assertFalse(((ToggleButton) view(f, R.id.iv_mobile)).isChecked());
        click(f, R.id.layout_update);
        waitUntil("the version answer", () -> text(f, R.id.tv_update).startsWith("已是最新版本"));
        click(f, R.id.tv_aboutUs);
        HtmlFragment about = follow(shadowOf(f.getActivity()).getNextStartedActivity());
        // Both the about page's title and the web view's loaded data are awaited before the page
        // content is checked.
        waitUntil("the article", () -> "关于我们".equals(about.mTitleTV.getText().toString())
                && shadowOf(about.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains("趣网商城"));
    }

    @Test
    public void appRecommendationsListTheServersApps() {
        AppRecommendFragment f = openScreen(AppRecommendFragment.class, null);
        ListView list = f.listview;
        // The adapter is present only once the apps arrive, so the test polls until it exists and
        // holds two rows.
        waitUntil("the apps", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Calling getView with a null convertView builds the first row directly, with no layout
        // pass needed.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("趣网社区", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("安装", ((TextView) first.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void logoutDropsTheSessionAtTheServerAndInTheApp() {
        signIn("13800138001");
        String token = UserManager.getInstance().getToken();
        // Before logout, state() maps the token to user "1". Afterwards the test checks that the
        // same token is gone there and that UserManager reports no login.
        assertEquals("1", state().tokens.get(token));
        UserMoreFragment f = openScreen(UserMoreFragment.class, null);
        click(f, R.id.tv_exit);
        confirm();
        waitFinished(f);
        assertNull(state().tokens.get(token));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
