package com.lordenor.qwapp.http;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.base.Presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * MVP presenter base: holds the attached view and the subscriptions of its requests, which are
 * unsubscribed when the view detaches.
 */
public class CommonPresenter<V extends BaseView> implements Presenter<V> {
    private V mvpView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
        // clear() unsubscribes the pending requests but keeps the composite usable, so the
        // presenter can attach again.
        subscriptions.clear();
    }

    public V getMvpView() {
        // Null before attachView and after detachView; callers check it before touching the view.
        return mvpView;
    }

    public void addSubscriber(Subscription subscription) {
        // A null subscription is ignored.
        if (subscription != null) subscriptions.add(subscription);
    }
}
