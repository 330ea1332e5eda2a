/*
 * Success and failure callbacks for the device-data and template requests, plus success-only
 * callbacks for user info.
 */
package com.lordenor.qwapp.ui.home.model;

import com.lordenor.qwapp.entity.TemplateEntity;
import com.lordenor.qwapp.entity.TokenBaseEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;

public interface DeviceLoadCallBack {
    void onDeviceDataSuccess(TokenBaseEntity data);

    void onDeviceDataFailure(Throwable e);

    void onUserInfoSuccess(UserInfoEntity data);

    void onTemplateSuccess(TemplateEntity entity);

    void onTemplateFailure(Throwable e);
}
