package com.lordenor.qwapp.base;

import org.json.JSONObject;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MVP model base: runs requests off the main thread and turns their errors into text for the
 * screen.
 */
public class BaseModel {

    /** Runs the request on Schedulers.io() and calls the subscriber on the main thread. */
    public static <T> Subscription toSubscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        // The request runs on an io thread and the subscriber is called on the main thread. The
        // returned Subscription lets the caller cancel it, for example through
        // BaseFragment.addSubscriber.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** The server's "message" for an HTTP error, a network notice for a connection error, else the error's own message. */
    public static String getErrorMsg(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                // A null error body or a body that is not JSON throws, and that case is handled by
                // the catch below.
                String body = httpException.response().errorBody().string();
                String message = new JSONObject(body).optString("message");
                // A missing or empty "message" falls through to the status text.
                if (message.length() > 0) return message;
            } catch (Exception ignored) {
                // no readable body: fall back to the status line
            }
            return httpException.getMessage();
        }
        // Connection failures such as timeouts or unreachable hosts are IOExceptions; HTTP errors
        // were already handled above.
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        // This can be null for an error that carries no message.
        return e.getMessage();
    }
}
