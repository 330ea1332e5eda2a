/*
 * An OkHttp interceptor that adds the common headers to every request and retries once after
 * renewing the device token. It acts when a response is HTTP 403 and its JSON body carries code
 * 1002. In that case it synchronously calls the refresh service through a separate Retrofit
 * client, stores the new token in UserManager, rebuilds the headers and sends the request again.
 * Any other response is returned unchanged, including a 403 with a different code.
 */
package com.lordenor.qwapp.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenor.qwapp.api.DeviceDataService;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.manager.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HeaderInterceptor implements Interceptor {

    private Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(RequestHelper.addCommonHeader(request, context));
        int code = response.code();
        if (403== code) {
            // peekBody reads a copy of the body, so the response can still be read downstream if
            // it is returned unchanged.
            String string = response.peekBody(Long.MAX_VALUE).string();
            Integer result_code = null;
            try {
                com.alibaba.fastjson.JSONObject body = JSON.parseObject(string);
                result_code = body == null ? null : body.getInteger("code");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // result_code stays null when the body is not JSON or has no code field, and in that
            // case no retry happens.
            if (Integer.valueOf(1002).equals(result_code)) {
                request = getRequest(request);
                // The first response's body is closed before the retry so that its connection is
                // released.
                response.body().close();
                response = chain.proceed(request);
            }
        }

        return response;
    }

    /**
     * 刷新设备 token 后重新添加公共请求头
     */
    private Request getRequest(Request request) throws IOException {
        // No OkHttpClient is supplied, so this client has no interceptors and the refresh call
        // does not pass back through this one.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Canstants.HOST_URL)
                .build();
        DeviceDataService apiStores = retrofit.create(DeviceDataService.class);
        Call<HttpResult> deviceLogin = apiStores.refreshDeviceToken(RequestHelper.generateTokenHeader(context));
        retrofit2.Response<HttpResult> execute = deviceLogin.execute();
        HttpResult result = execute.body();
        try {
            JSONObject jsonObject = new JSONObject(result.data.toString());
            String token = jsonObject.getString("token");
            // setToken keeps the token in memory and also writes it to preferences before the
            // headers are rebuilt below.
            UserManager.getInstance().setToken(token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request newsRequest = RequestHelper.addCommonHeader(request, context);
        return newsRequest;

    }
}
