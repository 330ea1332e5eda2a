package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;

import com.lordenor.qwapp.http.HeaderInterceptor;
import com.lordenor.qwapp.testing.ShopTest;

import org.robolectric.RuntimeEnvironment;

import com.lordenor.qwapp.shopstub.CartState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the goods and cart tests. */
abstract class GoodsTesting extends ShopTest {

    /** The fragment class of the screen the activity opened last through NavUtils, or null. */
    static Class<?> openedScreen(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so a second call gives the next
        // intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : (Class<?>) next.getSerializableExtra("fragment");
    }

    /** Every cart line the server now holds (one user or guest per test). */
    static List<CartState.Line> cartLines() {
        List<CartState.Line> all = new ArrayList<>();
        // Carts of all users and guests are gathered. With one per test, that is the test's own
        // cart.
        for (List<CartState.Line> cart : state().area(CartState.class).carts.values()) all.addAll(cart);
        return all;
    }

    /** Puts goods in the signed-in user's cart with the app's own POST /carts. */
    static void addToCart(String goodsId, String spec, int number) {
        // The app's HeaderInterceptor goes on the client so this call carries the same headers as
        // the app's own calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(RuntimeEnvironment.getApplication())).build();
        FormBody body = new FormBody.Builder().add("goods_id", goodsId).add("spec", spec)
                .add("goods_number", String.valueOf(number)).add("action", "add").add("buy_action", "1").build();
        // The call runs synchronously. Any code but 200 fails the test, and an IO error becomes an
        // AssertionError.
        try (Response response = client.newCall(new okhttp3.Request.Builder().url(shop.url() + "/carts").post(body).build()).execute()) {
            assertEquals(200, response.code());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
