/*
 * Fetches a list of order dynamics once, when the service is created. If the reply has code 200
 * and a non-empty list, it posts one entry every 30 seconds to the default EventBus, cycling
 * through the list in order. The request and the timer share one CompositeSubscription, which
 * onDestroy unsubscribes so that posting stops with the service.
 */
package com.lordenor.qwapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lordenor.qwapp.api.OrderDynamicApiService;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.OrderDynamicEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderDynamicService extends Service {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private List<OrderDynamicEntity> data;

    public OrderDynamicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OrderDynamicApiService service = RetrofitUtil.createApi(this, OrderDynamicApiService.class);
        Subscription subscription = service.getOrderDynamic().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<HttpResult<List<OrderDynamicEntity>>>() {
                @Override public void onNext(HttpResult<List<OrderDynamicEntity>> orderDynamicEntities) {
                    // Any other code leaves data null and starts no timer, so nothing is ever
                    // posted.
                    if (orderDynamicEntities.code == 200) {
                        data = orderDynamicEntities.data;
                        sendData();
                    }
                }
            });
        addSubscriber(subscription);
    }

    private void sendData() {
        if (data != null && data.size() >= 1) {
            Subscription subscription =
                Observable.interval(30, 30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override public void onNext(Long aLong) {
                            super.onNext(aLong);
                            // Ticks count from 0, so the modulo wraps: with 3 entries, ticks 0, 1,
                            // 2, 3 post entries 0, 1, 2, 0.
                            int position = (int) (aLong % data.size());
                            EventBus.getDefault().post(data.get(position));
                        }
                    });
            addSubscriber(subscription);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllSubscriber();
    }

    /**
     * After unsubscribing, the composite is nulled, so addSubscriber silently drops anything
     * passed to it later.
     */
    private void removeAllSubscriber() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    private void addSubscriber(Subscription subscription) {
        if (subscription != null && mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }
}
