/*
 * A process-wide singleton that holds the session: device token, last Baidu location, current
 * address and the logged-in user's profile. The user counts as logged in only while a
 * UserInfoEntity is held. setUserInfo writes it to the object cache file and tryReadCacheUserInfo
 * restores it. exitLogin deletes that file, resets the cart count and broadcasts a login-change
 * action. The token mirrors a preference entry that init loads and setToken saves.
 */
package com.lordenor.qwapp.manager;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.lordenor.qwapp.entity.AddressEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.selsaza.core.utils._Files;

import java.io.File;

public class UserManager {

    private String token;

    private BDLocation bdLocation;
    private AddressEntity address = new AddressEntity();


    public void init() {
        // PreferenceManager.init must run first; otherwise the token becomes the empty string
        // rather than null.
        token = PreferenceManager.getString(PreferenceManager.PreKey.s设备Token, null);
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation location) {
        this.bdLocation = location;
    }

    private UserInfoEntity userInfo;

    public void tryReadCacheUserInfo() {
        File userFile = new File(PreferenceManager.objFile, PreferenceManager.CACHE_USERINFO_FILE_NAME);
        userInfo = (UserInfoEntity) _Files.readObject(userFile.getPath());
    }

    private UserManager() {

    }

    private static UserManager mUserManager;

    public static UserManager getInstance() {
        if (null == mUserManager) {
            mUserManager = new UserManager();
        }
        return mUserManager;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public boolean isLogin() {
        return userInfo != null;
    }


    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
        File userFile = new File(PreferenceManager.objFile, PreferenceManager.CACHE_USERINFO_FILE_NAME);
        _Files.writeObject(userInfo, userFile.getPath());

    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        PreferenceManager.putString(PreferenceManager.PreKey.s设备Token, token);
    }

    public void exitLogin(Context context) {

        File _userFile = new File(PreferenceManager.objFile, PreferenceManager.CACHE_USERINFO_FILE_NAME);
        // The file and the in-memory user are cleared before the broadcast, so receivers already
        // see isLogin return false.
        _userFile.delete();
        PreferenceManager.putInt(PreferenceManager.PreKey.i购物车商品数, 0);
        userInfo = null;
        Intent intent = new Intent("com.lordenor.qwapp.receiver.LoginChangeAction");
        context.sendBroadcast(intent);

    }

}
