package com.lordenor.qwapp.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordenor.qwapp.AppApplication;
import com.lordenor.qwapp.constant.Canstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the shop API: base URL Canstants.HOST_URL as it is at the call,
 * Gson bodies, RxJava calls, and the common headers of {@link HeaderInterceptor}.
 */
public class RetrofitUtil {
    /**
     * 15 s to connect and 30 s per read, the same as LoadData's client.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** context may be null (a pager page made visible before it is attached): the app's context serves then. */
    public static <T> T createApi(Context context, Class<T> service) {
        // The application context keeps the interceptor from holding on to an activity.
        Context appContext = context == null ? AppApplication.getAppContext() : context.getApplicationContext();
        // Each service gets its own client derived from BASE_CLIENT, so they share its connection
        // pool and timeouts.
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .addInterceptor(new HeaderInterceptor(appContext))
                .build();
        // Retrofit rejects a base URL that doesn't end in "/", so the slash is added when it is
        // missing.
        String host = Canstants.HOST_URL.endsWith("/") ? Canstants.HOST_URL : Canstants.HOST_URL + "/";
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                // as Retrofit does on Android: Call.enqueue answers on the main thread
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
