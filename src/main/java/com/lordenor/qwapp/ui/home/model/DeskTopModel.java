/*
 * Sends the device-data, user-info and template requests, each through a Retrofit service wrapped
 * by toSubscribe, and reports the outcome to the DeviceLoadCallBack passed in. Each method returns
 * its Subscription for the caller to track. Device data and template override onError, so their
 * failures reach the listener. User info overrides only onNext, so its failures stay with
 * BaseSubscriber and the listener hears only of success. The listener runs on whatever thread
 * toSubscribe delivers on.
 */
package com.lordenor.qwapp.ui.home.model;

import android.content.Context;

import com.lordenor.qwapp.api.DeviceDataService;
import com.lordenor.qwapp.api.UserInfoService;
import com.lordenor.qwapp.base.BaseModel;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.TemplateEntity;
import com.lordenor.qwapp.entity.TokenBaseEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;

import rx.Subscription;

public class DeskTopModel extends BaseModel {
    /**
     * Receives every success and failure reported below; set once in the constructor.
     */
    public DeviceLoadCallBack listener;

    public DeskTopModel(DeviceLoadCallBack listener) {
        this.listener = listener;
    }

    public Subscription getDeviceData(Context context) {
        DeviceDataService dataService = RetrofitUtil.createApi(context, DeviceDataService.class);
        return toSubscribe(dataService.getDeviceData(),
                new BaseSubscriber<HttpResult<TokenBaseEntity>>() {
                    @Override
                    public void onNext(HttpResult<TokenBaseEntity> entity) {
                        // entity.data is handed over unchecked; DeskPresenter reads its fields
                        // directly, so it must be non-null.
                        listener.onDeviceDataSuccess(entity.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Throwable is passed on; the presenter decides by its type whether to
                        // show an error.
                        listener.onDeviceDataFailure(e);
                    }
                });
    }

    public Subscription getUserInfo(Context application) {
        UserInfoService userInfoService = RetrofitUtil.createApi(application, UserInfoService.class);
        return toSubscribe(userInfoService.getUserInfo(),
                new BaseSubscriber<HttpResult<UserInfoEntity>>() {

                    @Override
                    public void onNext(HttpResult<UserInfoEntity> data) {
                        // No onError here, so a failed user-info request produces no listener
                        // call.
                        listener.onUserInfoSuccess(data.data);
                    }
                });
    }

    public Subscription getTemplate(Context context) {
        DeviceDataService service = RetrofitUtil.createApi(context, DeviceDataService.class);
        return toSubscribe(service.getTemplate(),
                new BaseSubscriber<HttpResult<TemplateEntity>>() {
                    @Override
                    public void onNext(HttpResult<TemplateEntity> templateEntityHttpResult) {
                        listener.onTemplateSuccess(templateEntityHttpResult.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Pairs with onNext so the presenter can always hide the progress shown
                        // before the request.
                        listener.onTemplateFailure(e);
                    }
                });
    }
}
