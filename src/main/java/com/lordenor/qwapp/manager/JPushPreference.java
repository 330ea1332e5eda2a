/*
 * Keeps push-registration state in its own private preference file, jpush_config, through a lazily
 * created singleton. setRegisteredPushId saves the id and sets the flag that isRegisteredPushId
 * reads. That flag reads false when nothing has been written.
 */
package com.lordenor.qwapp.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理SharedPreferences
 */
public class JPushPreference {

    public static final String PREFERENCE_NAME="jpush_config";
    private static SharedPreferences.Editor editor;
    private static JPushPreference jPushPreference;
    private static SharedPreferences mSharedPreferences;
    private static String IS_REGISTER_PUSH_ID = "is_registered_push";
    private static String REGISTER_PUSH_ID = "registered_push_id";

    private JPushPreference(Context cxt) {
        super();
        // The preferences field is static and is set only here, so the Context given to the first
        // getInstance call decides the file and later contexts are ignored.
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
    }

    public static synchronized JPushPreference getInstance(Context cxt) {
        if(jPushPreference == null) {
            jPushPreference = new JPushPreference(cxt);
        }
        return jPushPreference;
    }

    public boolean isRegisteredPushId(){
        return mSharedPreferences.getBoolean(IS_REGISTER_PUSH_ID,false);
    }

    public void setRegisteredPushId(String pushId){
        editor = mSharedPreferences.edit();
        editor.putString(REGISTER_PUSH_ID, pushId);
        editor.putBoolean(IS_REGISTER_PUSH_ID, true);
        editor.apply();
    }

}
