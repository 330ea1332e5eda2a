package com.lordenor.qwapp.http;

import android.util.Log;

import com.lordenor.qwapp.base.BaseModel;

import rx.Subscriber;

/**
 * Subscriber whose callbacks all have a default, so a request only overrides what it handles.
 * An error that nobody handles is logged with its readable message.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The error is only logged. A request that must show its failure overrides this method.
        Log.w("BaseSubscriber", BaseModel.getErrorMsg(e), e);
    }

    @Override
    public void onNext(T t) {
    }
}
