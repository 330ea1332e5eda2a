/*
 * Presenter for the desk home screen, acting as DeskTopModel's callback. A device-data success
 * updates the view, caches the cart count, login, display flags and WeChat fields in
 * PreferenceManager, then refreshes the quing visibility from the flag just saved. initShopCar and
 * initQuing later read these cached values without a network call. getTemplate shows progress and
 * both template callbacks hide it. User info is stored in UserManager and templates in
 * TemplateManage before the view is told.
 */
package com.lordenor.qwapp.ui.home.presenter;

import android.content.Context;

import com.lordenor.qwapp.entity.TemplateEntity;
import com.lordenor.qwapp.entity.TokenBaseEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.TemplateManage;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.home.model.DeskTopModel;
import com.lordenor.qwapp.ui.home.model.DeskTopView;
import com.lordenor.qwapp.ui.home.model.DeviceLoadCallBack;

import retrofit2.adapter.rxjava.HttpException;

public class DeskPresenter extends CommonPresenter<DeskTopView> implements DeviceLoadCallBack {

    private DeskTopModel deskTopModel;

    public DeskPresenter() {
        deskTopModel = new DeskTopModel(this);
    }

    /**
     * 加载设备数据
     *
     * @param context
     */
    public void getDeviceData(Context context) {
        addSubscriber(deskTopModel.getDeviceData(context));
    }

    public void getTemplate(Context context) {
        // Shown before subscribing; onTemplateSuccess and onTemplateFailure both hide it.
        getMvpView().showProgress();
        addSubscriber(deskTopModel.getTemplate(context));
    }

    public void initQuing() {
        boolean isShowQu = PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, false);
        getMvpView().setQuingVisibility(isShowQu);
    }

    public void updateUserInfo(Context context) {
        addSubscriber(deskTopModel.getUserInfo(context));
    }

    @Override
    public void onDeviceDataSuccess(TokenBaseEntity entity) {
        getMvpView().updateCarNumber(entity.carts_count);
        // Flags use == 1, so 0 or any other value is stored as false.
        PreferenceManager.putBoolean(PreferenceManager.PreKey.b显示趣ing, entity.channel_show == 1);
        PreferenceManager.putBoolean(PreferenceManager.PreKey.b是否登录, entity.is_login == 1);
        PreferenceManager.putInt(PreferenceManager.PreKey.i购物车商品数, entity.carts_count);
        //保存微信号相关信息
        PreferenceManager.putString(PreferenceManager.PreKey.s微信小号, entity.wx_number);
        PreferenceManager.putString(PreferenceManager.PreKey.s微信中文名, entity.wx_number_name);
        PreferenceManager.putString(PreferenceManager.PreKey.s微信图片, entity.wx_icon_img);
        PreferenceManager.putString(PreferenceManager.PreKey.s结算微信号, entity.pb_number);
        PreferenceManager.putString(PreferenceManager.PreKey.s结算微信图片, entity.pb_bg_img);

        getMvpView().isUserLogin(entity.is_login == 1);
        getMvpView().setAppRecommend(entity.apps_show == 1);
        // Must run after the putBoolean above, because it reads the channel_show value back from
        // preferences.
        initQuing();
    }

    @Override
    public void onDeviceDataFailure(Throwable e) {
        // HttpException failures leave the view unchanged; any other Throwable, such as a network
        // IO error, calls getDeviceDataError.
        if (e instanceof HttpException) {
        } else {
            getMvpView().getDeviceDataError();
        }
    }

    @Override
    public void onUserInfoSuccess(UserInfoEntity data) {
        UserManager.getInstance().setUserInfo(data);
        getMvpView().getDeviceDataSuccess(data);
    }

    @Override
    public void onTemplateSuccess(TemplateEntity entity) {
        getMvpView().hideProgress();
        // Stored before getTemplateSuccess so the view can read the new template from
        // TemplateManage.
        TemplateManage.getInstance().setTemplate(entity);
        getMvpView().getTemplateSuccess();

    }

    @Override
    public void onTemplateFailure(Throwable e) {
        getMvpView().hideProgress();
        getMvpView().getTemplateError();
    }


    public void initShopCar() {
        // Returns the count cached by the last device-data success, or 0 if none was saved.
        int value = PreferenceManager.getInt(PreferenceManager.PreKey.i购物车商品数, 0);
        getMvpView().updateCarNumber(value);
    }
}
