/*
 * Exercises the app's two request paths against the server behind ShopTest: LoadData with its
 * loading listener for the home page and login, and RetrofitUtil with BaseModel.toSubscribe and a
 * BaseSubscriber for user info. Each test starts a request, waits in waitUntil until a callback
 * has stored its outcome, and then compares that outcome, and sometimes state(), with what the
 * server should produce.
 */
package com.lordenor.qwapp.network;

import android.app.Activity;

import com.lordenor.qwapp.api.UserInfoService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.testing.ShopTest;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request layer (LoadData, RetrofitUtil + BaseModel/BaseSubscriber) against the shop stand-in. */
public class LoadDataTest extends ShopTest {

    @Test
    public void homeRequestGetsADeviceTokenAndReadsTheTemplatesShape() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicReference<Object> home = new AtomicReference<>();
        LoadData<Object> load = new LoadData<>(LoadData.Api.首页, activity);
        load._setOnLoadingListener(new SimpleLoadListener<Object>() {
            @Override
            public void onLoadComplete(LoadData.Api id, HttpRequest<Object> request, HttpResult<Object> result) {
                home.set(result.getData());
            }
        });
        // With no token at the start, the first home request goes out without one, which is the
        // case this test covers.
        assertNull(UserManager.getInstance().getToken());
        load._loadData();
        waitUntil("the home answer", () -> home.get() != null);

        HomeEntity1 entity = (HomeEntity1) home.get();
        assertEquals(1, entity.template_id);
        // The recommendation list must be as long as the server's goods list.
        assertEquals(state().goods.size(), entity.product_recommendation.size());
        // the first try had no token: the server said 1002 and the app fetched one and retried
        assertTrue(state().tokens.containsKey(UserManager.getInstance().getToken()));
    }

    @Test
    public void postSendsItsParametersWithTheTokenAndHandsTheServersErrorToTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicReference<String> outcome = new AtomicReference<>();
        LoadData<Void> login = new LoadData<>(LoadData.Api.用户登录, activity);
        login._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override
            public void onLoadComplete(LoadData.Api id, HttpRequest<Object> request, HttpResult<Void> result) {
                outcome.set("ok");
            }

            @Override
            public void onLoadError(LoadData.Api id, HttpRequest<Object> request, HttpResult<Void> result, boolean isApiError, String message) {
                outcome.set(result.getErrorCode() + " " + message);
            }
        });
        login._loadData("13800138001", "wrong");
        waitUntil("the login answer", () -> outcome.get() != null);
        // A wrong password reaches onLoadError rather than onLoadComplete, with the server's code
        // 422 and its message joined by a space.
        assertEquals("422 密码错误", outcome.get());

        // Cleared so that the next waitUntil waits for the second answer instead of passing on the
        // first.
        outcome.set(null);
        login._loadData("13800138001", "abc12345");
        waitUntil("the login answer", () -> outcome.get() != null);
        assertEquals("ok", outcome.get());
        // After a successful login, the token the app now holds is one the server has registered,
        // mapped to "1".
        assertEquals("1", state().tokens.get(UserManager.getInstance().getToken()));
    }

    @Test
    public void failedRetrofitCallsReachTheSubscriberAsTheirMessage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicReference<String> message = new AtomicReference<>();
        BaseModel.toSubscribe(RetrofitUtil.createApi(activity, UserInfoService.class).getUserInfo(),
                new BaseSubscriber<com.lordenor.qwapp.entity.HttpResult<?>>() {
                    @Override
                    public void onError(Throwable e) {
                        message.set(BaseModel.getErrorMsg(e));
                    }
                });
        waitUntil("the user info error", () -> message.get() != null);
        // Without a login the user-info request fails, and getErrorMsg turns that failure into
        // "请先登录" for the subscriber.
        assertEquals("请先登录", message.get());

        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the next call cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // HOST_URL is a static field, so this assignment also changes the host for anything in the
        // same process that reads it later.
        Canstants.HOST_URL = "http://127.0.0.1:" + closedPort;
        message.set(null);
        BaseModel.toSubscribe(RetrofitUtil.createApi(activity, UserInfoService.class).getUserInfo(),
                new BaseSubscriber<com.lordenor.qwapp.entity.HttpResult<?>>() {
                    @Override
                    public void onError(Throwable e) {
                        message.set(BaseModel.getErrorMsg(e));
                    }
                });
        waitUntil("the connection error", () -> message.get() != null);
        // The failure to connect arrives through onError and maps to getErrorMsg's network
        // message, not to a server error.
        assertEquals("网络连接失败，请检查网络", message.get());
    }
}
