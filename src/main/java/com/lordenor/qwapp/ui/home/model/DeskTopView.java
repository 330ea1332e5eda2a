/*
 * View contract for the desk home screen. The presenter drives it with the cart count, login
 * state, feature visibility, template results and progress.
 */
package com.lordenor.qwapp.ui.home.model;

import com.lordenor.qwapp.base.BaseView;
import com.lordenor.qwapp.entity.UserInfoEntity;

public interface DeskTopView extends BaseView {
    void updateCarNumber(int count);

    void getDeviceDataSuccess(UserInfoEntity data);

    void getDeviceDataError();

    void isUserLogin(boolean b);

    void setQuingVisibility(boolean show);

    void setAppRecommend(boolean show);

    void getTemplateSuccess();

    void getTemplateError();

    void showProgress();

    void hideProgress();
}
