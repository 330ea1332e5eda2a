package com.quanetix.util;

import com.lordenor.qwapp.AppApplication;

/**
 * The chat module's way to the shop API: the same services as the app's
 * {@link com.lordenor.qwapp.http.RetrofitUtil}, made with the application context.
 */
public class RetrofitUtil {

    public static <T> T createApi(Class<T> service) {
        // Callers need no Context of their own.
        return com.lordenor.qwapp.http.RetrofitUtil.createApi(AppApplication.getAppContext(), service);
    }
}
