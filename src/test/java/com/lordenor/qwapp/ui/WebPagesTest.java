/*
 * Checks the in-app web screens by opening HtmlFragment in a chosen mode and reading, from
 * Robolectric's WebView shadow, the last URL loaded and the extra headers sent with it. The
 * fixed-page modes are expected to load their own address when none is passed. The browser mode
 * loads the given address and adds an Authorization header only when a token is held, and its page
 * bridge is driven by reflection. The last test routes link type 13 from a MainActivity and starts
 * WebActivity from the resulting intent.
 */
package com.lordenor.qwapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1: the in-app web pages (HtmlFragment's modes, WebActivity); the browser link is in LinksTest. */
public class WebPagesTest extends ShopTest {

    /**
     * The mode goes in extra_Integer and the address in extra_id; a null address leaves the mode
     * to choose its own page.
     */
    private static HtmlFragment page(int mode, String url) {
        Bundle b = new Bundle();
        b.putInt("extra_Integer", mode);
        b.putString("extra_id", url);
        return openScreen(HtmlFragment.class, b);
    }

    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void eachModeShowsItsPage() {
        Object[][] modes = {
                {HtmlFragment.USER_AGREEMENT, "用户协议", "https://api.shop.example/help/detail/6871"},
                {HtmlFragment.USER_PRIVET, "隐私政策", "https://api.shop.example/help/detail/7061"},
                {HtmlFragment.SIGN_RULE, "签到规则", state().host + "/help/detail/2367"},
        };
        for (Object[] m : modes) {
            HtmlFragment f = page((Integer) m[0], null);
            // The title and address are compared only once some URL has loaded, with the main
            // looper pumped while waiting.
            waitUntil(m[1] + " loaded", () -> loaded(f.webView) != null);
            assertEquals(m[1], f.mTitleTV.getText().toString());
            assertEquals(m[2], loaded(f.webView));
        }
    }

    @Test
    public void aGivenAddressCarriesTheSignedInUsersTokenOnly() {
        String url = state().host + "/topic/801.html";
        HtmlFragment guest = page(HtmlFragment.BROWSER, url);
        assertEquals(url, loaded(guest.webView));
        // With nobody signed in, no Authorization header is sent with the page.
        assertNull(shadowOf(guest.webView).getLastAdditionalHttpHeaders().get("Authorization"));

        signIn("13800138001");
        HtmlFragment user = page(HtmlFragment.BROWSER, url);
        // The header value is exactly the token UserManager holds, with no scheme prefix.
        assertEquals(UserManager.getInstance().getToken(), shadowOf(user.webView).getLastAdditionalHttpHeaders().get("Authorization"));
        // the JS bridge of the page: quapp.customer() opens the customer service
        ShadowWebView web = shadowOf(user.webView);
        Object quapp = web.getJavascriptInterface("quapp");
        try {
            // The bridge object's class is not referenced by the test, so customer() is looked up
            // and invoked by reflection; any reflective failure becomes a test failure.
            java.lang.reflect.Method customer = quapp.getClass().getMethod("customer");
            customer.setAccessible(true);
            customer.invoke(quapp);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.lordenor.qwapp.ui.user.OnlineServiceFragment.class,
                nextStartedActivity(user.getActivity()).getSerializableExtra(CommonActivity._EXTRA_FRAGMENT));
    }

    @Test
    public void linkType13OpensTheAddressInWebActivity() {
        // The activity is only created (get without setup); gotoActivity needs it just as the
        // context to start from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        String url = state().host + "/act/spring.html";
        HomeEntity.gotoActivity(13, url, main);
        Intent web = nextStartedActivity(main);
        // Building WebActivity from the captured intent checks that the address survives the hop
        // and ends up loaded in its webView.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(url, loaded(activity.findViewById(com.lordenor.qwapp.R.id.webView)));
    }
}
