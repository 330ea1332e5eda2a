package com.lordenor.qwapp.testing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.db.BrowserHistoryDb;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.http.HeaderInterceptor;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.shopstub.ShopServer;
import com.lordenor.qwapp.shopstub.ShopState;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.home.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the shop stand-in: one ShopServer per sandbox, its
 * state reset and Canstants.HOST_URL pointed at it before each test, the app's user session cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer shop;

    @Before
    public void startShop() throws Exception {
        // The server is started once and kept in a static field; later tests reuse it and only
        // reset its state below.
        if (shop == null) {
            shop = new ShopServer();
            shop.start();
        }
        // Every test starts from the same seed data, whatever earlier tests stored on the shared
        // server.
        shop.state.reset();
        // Set on every test, not only after the first start, so each test's requests reach this
        // server.
        Canstants.HOST_URL = shop.url();
        // UserManager is a process-wide singleton: a new test starts with nobody signed in
        Field instance = UserManager.class.getDeclaredField("mUserManager");
        instance.setAccessible(true);
        // The field is cleared before getInstance().init() below, so that call cannot reach the
        // previous test's instance.
        instance.set(null, null);
        UserManager.getInstance().init();
        // so is the browsing-history database helper, which would keep the last test's file
        Field history = BrowserHistoryDb.class.getDeclaredField("mDb");
        history.setAccessible(true);
        history.set(null, null);
        // ButterKnife's click guard re-opens through a main-looper post; a test that ended before it ran
        // would leave every bound click ignored in the tests after it
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The guard is a static flag shared by all bound views, so it is forced back to true here.
        clicks.setBoolean(null, true);
    }

    /** The shop's state (what the server now holds). */
    protected static ShopState state() {
        return shop.state;
    }

    /**
     * Runs the main looper until the condition holds, while the app's background threads (OkHttp,
     * Rx io) work; fails naming what was awaited after timeoutMs.
     */
    public static void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        // The deadline is fixed once. The condition is checked before the deadline, so a condition
        // that holds on the last pass still passes.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs the callbacks that background threads posted to the main looper; without it,
            // results of network calls would never reach the screens.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The server's call log is added so a timeout shows which requests the app made.
            if (System.currentTimeMillis() > end) fail("timed out after " + timeoutMs + " ms waiting for: " + what
                    + (shop != null ? "; shop calls: " + shop.state.calls : ""));
            try {
                // Gives the OkHttp and Rx threads time to work between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // Ten seconds unless the caller says otherwise.
        waitUntil(what, condition, 10000);
    }

    /** Opens a screen the way NavUtils.startActivityForFragment does and returns its fragment. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F openScreen(Class<F> fragment, Bundle args) {
        // A bundle the caller passed is changed in place: the fragment class is added to it.
        Bundle extras = args == null ? new Bundle() : args;
        extras.putSerializable(CommonActivity._EXTRA_FRAGMENT, fragment);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtras(extras);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Lets the fragment transaction and the work it posted finish before the fragment is
        // looked up; null if no fragment sits in the container.
        shadowOf(Looper.getMainLooper()).idle();
        return (F) activity.getSupportFragmentManager().findFragmentById(com.solvotra.baselib.R.id.container);
    }

    /**
     * Starts the launcher as the home screen icon does, and answers its phone-state permission
     * request as a user tapping "allow" (the system's result callback).
     */
    public static SplashActivity launchApp() {
        return launchApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The same, started by the given intent (e.g. a quapp:// link). */
    public static SplashActivity launchApp(Intent intent) {
        // Replaces any component already in the intent, so the intent always lands on
        // SplashActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Null when the splash requested no permission; then there is nothing to answer.
        if (asked != null) {
            // Granted at the application first, so later permission checks agree with the result
            // delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Taken off the started queue so nextStartedActivity(splash) next returns the app's
            // own screen.
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            // One PERMISSION_GRANTED entry per requested permission.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        return splash;
    }

    /** MainActivity (the tab screen) started as SplashActivity starts it after its countdown. */
    public static MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The activity the app started last from the given one (e.g. Splash -> MainActivity), or null. */
    public static Intent nextStartedActivity(Activity from) {
        // Each call removes the intent it returns. A second call gives the next one, or null once
        // none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Signs a seed user in as a finished login leaves the app: a device token bound to the user at
     * the server, the token and the user info (GET /users) kept by UserManager.
     */
    public static UserInfoEntity signIn(String phone) {
        // The token is bound to the user at the server and given to UserManager before the request
        // below, which goes through HeaderInterceptor.
        ShopState.User user = shop.state.userByLogin(phone);
        String token = shop.state.newToken();
        shop.state.tokens.put(token, user.user_id);
        UserManager.getInstance().setToken(token);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(RuntimeEnvironment.getApplication())).build();
        // Runs synchronously on the test thread, so no looper is needed. The response is closed by
        // try-with-resources.
        try (Response response = client.newCall(new okhttp3.Request.Builder().url(shop.url() + "/users").build()).execute()) {
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            // The user sits under the body's "data" field.
            UserInfoEntity info = new Gson().fromJson(body.get("data"), UserInfoEntity.class);
            UserManager.getInstance().setUserInfo(info);
            return info;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews (buttons, edit texts included) under a view, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> into) {
        // INVISIBLE and GONE both skip the whole subtree, so children of a hidden parent are never
        // listed.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews and are counted.
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), into);
        }
    }

    /** The texts a screen shows (its activity's window content). */
    public static List<String> shownTexts(FragmentActivity activity) {
        // Dialogs have windows of their own, so their texts are not in this list.
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** Taps the view as a user does, then lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        // Runs what the click posted, including ButterKnife's re-enable of clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the last toast, plain or the app's CustomToast. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast was shown in this test.
        if (t == null) return null;
        // The app's custom toast puts its text in R.id.toast_content; a plain toast has no such
        // view.
        View content = t.getView() == null ? null : t.getView().findViewById(R.id.toast_content);
        return content instanceof TextView ? ((TextView) content).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The first view under root (root included, depth first) that matches, or null. */
    public static View find(View root, Predicate<View> what) {
        // Root is tested first, then children depth first. Visibility is not checked here.
        if (what.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <V extends View> V find(View root, Class<V> type) {
        // type.cast(null) is null, so no match gives null.
        return type.cast(find(root, type::isInstance));
    }

    /** The first shown TextView under root with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // isShown needs the view and every parent visible, so texts on hidden pages or tabs are
        // skipped.
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** Tells the WebView under root that its page has loaded, as the web engine would. */
    public static void webPageFinished(View root) {
        WebView web = find(root, WebView.class);
        // Robolectric's WebView loads nothing, so the callback is sent by hand. The URL given is
        // "about:blank", whatever was requested.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
    }
}
