package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity.ShopEntity;
import com.lordenor.qwapp.http.HeaderInterceptor;
import com.lordenor.qwapp.shopstub.OrderState;
import com.lordenor.qwapp.testing.ShopTest;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the order tests share: the shop's answers as the app gets them, the screen a screen opened, the last toast. */
abstract class OrderTestBase extends ShopTest {

    /** A request with the app's headers (device token, signature); the answer's "data". */
    static JsonObject api(String method, String path, String... form) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(RuntimeEnvironment.getApplication())).build();
        FormBody.Builder body = new FormBody.Builder();
        // The form is read as name/value pairs: ("a", "1", "b", "2") sends a=1&b=2. An odd count
        // throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder request = new Request.Builder().url(shop.url() + path);
        // A GET goes out with no body, since OkHttp rejects a body on GET. Every other method
        // carries the form, even when it is empty.
        if (!method.equals("GET")) request.method(method, body.build());
        try (Response response = client.newCall(request.build()).execute()) {
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            // Success is judged by the answer's own "code" field, not the HTTP status. Anything
            // but 200 fails the test with the path and the whole answer.
            if (answer.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + answer);
            // A "data" that is an array or a plain value gives null, so a caller chaining .get on
            // it fails with a NullPointerException.
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts goods into the cart and returns the cart's lines as the cart screen hands them to checkout. */
    static ArrayList<ShopEntity> cart(String goodsId, String spec, int number) {
        api("POST", "/carts", "goods_id", goodsId, "spec", spec, "goods_number", String.valueOf(number));
        return new Gson().fromJson(api("GET", "/carts").get("carts_list"), new TypeToken<ArrayList<ShopEntity>>() {}.getType());
    }

    /** An order of the cart's lines to the user's address, as the order screen makes it. */
    static OrderEntity order(String payCode, ArrayList<ShopEntity> lines) {
        String address = api("GET", "/users/address").get("address_id").getAsString();
        StringBuilder ids = new StringBuilder();
        for (ShopEntity l : lines) ids.append(ids.length() == 0 ? "" : ",").append(l.rec_id);
        return new Gson().fromJson(api("POST", "/orders", "address_id", address, "pay_code", payCode,
                "rec_ids", ids.toString(), "buy_action", "1"), OrderEntity.class);
    }

    /**
     * The order area of the shop's shared state, which tests read and change directly.
     */
    static OrderState orders() {
        return state().area(OrderState.class);
    }

    /** The order as the shop holds it. */
    static OrderState.Order stored(String orderSn) {
        // The first order with that sn wins. A missing sn fails with the sn in the message.
        for (OrderState.Order o : orders().orders) if (o.order_sn.equals(orderSn)) return o;
        throw new AssertionError("no order " + orderSn);
    }

    /** Opens the screen that the given screen started last, as CommonActivity would show it. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F follow(Activity from) {
        Intent next = nextStartedActivity(from);
        if (next == null) throw new AssertionError("no screen was started");
        // The fragment class comes from the "fragment" extra. The cast is unchecked, so a wrong F
        // fails only at the caller's assignment.
        return openScreen((Class<F>) next.getSerializableExtra("fragment"), next.getExtras());
    }

    /** A tap on the view, and the main looper run after it. */
    static void click(View root, int id) {
        click(root.findViewById(id));
    }
}
