/*
 * Feeds a notification-opened intent to JPushReceiver and checks that it starts MainActivity,
 * which then opens the topic screen named in the push extra, once only across a recreate. The
 * second test opens TopicWebFragment directly, waits for the shop's topic URL and calls the page's
 * JavaScript share interface, expecting a failure toast.
 */
package com.lordenor.qwapp.ui.home;

import android.content.Intent;
import android.os.Looper;

import com.lordenor.qwapp.receiver.JPushReceiver;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification, and the topic page it (or a home link) opens, with its share. */
public class PushAndTopicTest extends ShopTest {

    @Test
    public void tappedPushOpensTheScreenItNamesOverTheTabs() {
        // The extra is JSON naming type 6 and id 801, and 801 is expected as the topic screen's
        // extra_id.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "周末专题")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"6\",\"id\":\"801\"}");
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);

        // The receiver starts the main screen through the application, so the started intent is
        // read from the application, not an activity.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent topic = nextStartedActivity(controller.get());
        assertEquals(TopicWebFragment.class, topic.getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
        assertEquals("801", topic.getStringExtra("extra_id"));

        controller.recreate();   // e.g. turned: the push is handled once only
        // Runs any queued main-looper work, so a second opening would already have been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("opened again", nextStartedActivity(controller.get()));
    }

    @Test
    public void topicPageLoadsTheShopsLinkAndItsShareFindsNoPlatform() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("extra_id", "801");
        TopicWebFragment topic = openScreen(TopicWebFragment.class, args);
        // The expected URL is the stub host plus the topic path for id 801.
        String page = state().host + "/topic/801.html";
        waitUntil("the topic page", () -> page.equals(topic.webView.getUrl()));

        // the page's share button calls zt.clickOnShare(title, url, picture, share_type)
        Object zt = shadowOf((android.webkit.WebView) topic.webView.getView()).getJavascriptInterface("zt");
        java.lang.reflect.Method share = zt.getClass().getMethod("clickOnShare", String.class, String.class, String.class, String.class);
        // setAccessible lets invoke reach the method even if the interface object's class is not
        // public.
        share.setAccessible(true);
        share.invoke(zt, "周末专题", page, state().host + "/img/b1.jpg", "topic");
        // The share ends in a toast, and the one expected says it failed, as the test name says no
        // platform is found.
        waitUntil("the share's answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
