/*
 * Gives React Native JavaScript the same request header and signed token values that native
 * requests use, returned through a callback.
 */
package com.lordenor.qwapp.react.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lordenor.qwapp.http.RequestHelper;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.LoadData;
import com.selsaza.core.utils._Encryptions;

public class HttpHeaderModule extends ReactContextBaseJavaModule {


    public HttpHeaderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HttpHeaderModule";
    }
    @ReactMethod
    public void getHeader(Callback callback) {
        // One timestamp feeds both the header and the digest, so the two are built from the same
        // millisecond value.
        long time=System.currentTimeMillis();
        // The callback gets three arguments: the header as a string, the MD5 hex of token +
        // LoadData.uuid + time, and RequestHelper.getToken(). For example, token "abc", uuid "u1"
        // and time 1000 hash the string "abcu11000".
        callback.invoke(RequestHelper.generateHeader(getReactApplicationContext(),time).toString(),encodeMD5(UserManager.getInstance().getToken()+ LoadData.uuid + (time)), RequestHelper.getToken());
    }
    public String encodeMD5(String content) {
        // Returns the MD5 digest of content as hex via _Encryptions.
        return _Encryptions.encodeHex(_Encryptions.Digest.MD5, content);
    }
}
