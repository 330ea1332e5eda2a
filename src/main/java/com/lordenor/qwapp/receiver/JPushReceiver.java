/*
 * Handles broadcasts from the JPush SDK. Each broadcast that carries extras refreshes the static
 * registration ID. A REGISTRATION broadcast reports the new ID to the server, and opening a
 * notification turns its JSON extra into a PushEntity and launches MainActivity with it.
 * sendRegistrationID checks JPushPreference first and stores the ID the server returns, so once
 * that succeeds, later registrations skip the request. printBundle only feeds debug logging.
 */
package com.lordenor.qwapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lordenor.qwapp.api.VersionService;
import com.lordenor.qwapp.entity.HttpResult;
import com.lordenor.qwapp.entity.PushEntity;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.manager.JPushPreference;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.selsaza.core.debug.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 
 * 自定义接收器 
 */  
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Set from the SDK on every broadcast with non-null extras, so it stays null until the first
     * such broadcast arrives in this process.
     */
    public static String RegistrationID;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(LogUtil.DEBUG)
            LogUtil.e(this, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (bundle != null) {
            RegistrationID = JPushInterface.getRegistrationID(context);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())){
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                // The ID sent is the one carried by this broadcast's extra, not the RegistrationID
                // field read just above.
                sendRegistrationID(regId, context);
            }else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

            }else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            }else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                if (bundle != null) {
                    try {
                        PushEntity en = new PushEntity();
                        en.title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                        en.description = bundle.getString("cn.jpush.android.ALERT");
                        // The extra is a JSON string; when it is absent or empty, nothing is
                        // launched and the parsed title and alert are dropped.
                        String extra = bundle.getString("cn.jpush.android.EXTRA");

                        if (!TextUtils.isEmpty(extra)) {
                            JSONObject json = new JSONObject(extra);
                            // getString returns the text of a JSON number too, so "type" may be 3
                            // or "3"; a missing "type" or "id", a non-numeric type or malformed
                            // JSON throws and is caught below, so no activity starts.
                            en.type  = Integer.parseInt(json.getString("type"));
                            en.id  = json.getString("id");

                            // Only types 1, 3, 10 and 12 fill the param fields; any other type
                            // still launches MainActivity with title, description, type and id
                            // set. For example {"type":3,"id":"9","url":"u"} gives param1 "u".
                            switch (en.type) {
                                case 1:
                                    if (json.has("special_id")) {
                                        en.param1 = json.getString("special_id");
                                    }
                                    if (json.has("special_type")) {
                                        en.param2 = json.getString("special_type");
                                    }
                                    break;

                                case 3:
                                    if (json.has("url")) {
                                        en.param1 = json.getString("url");
                                    }
                                    break;

                                case 10:
                                    // Type 10 passes the whole raw extra string on, for the
                                    // receiving screen to parse itself.
                                    en.param1 = extra;
                                    break;

                                case 12:
                                    if (json.has("zid")) {
                                        en.param1 = json.getString("zid");
                                    }
                                    break;
                            }
                            Bundle b = new Bundle();
                            b.putSerializable("extra_Serializable", en);
                            Intent in = new Intent(context.getApplicationContext(), MainActivity.class);
                            // NEW_TASK is needed because the start comes from the application
                            // context rather than an activity; CLEAR_TOP reuses an existing
                            // MainActivity by clearing the activities above it.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            in.putExtras(b);
                            context.getApplicationContext().startActivity(in);
                        }
                    } catch (Exception e) {
                        // Every parse or launch failure ends here and is only logged in debug
                        // builds.
                        if(LogUtil.DEBUG)
                            LogUtil.e(e);
                    }
                }

            }else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

            }else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        }
    }

    // 打印所有的 intent extra 数据  
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they are read with matching getters;
            // getString on a non-string value yields null.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {  
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));  
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {  
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));  
            } else {  
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));  
            }  
        }  
        return sb.toString();  
    }  

    private static void sendRegistrationID(String regId, final Context context) {
        // Once the preference records a registered ID, no request is made. onError does nothing
        // and stores nothing, so a failed request is retried on the next REGISTRATION broadcast.
        if(!JPushPreference.getInstance(context).isRegisteredPushId()) {
            VersionService api = RetrofitUtil.createApi(context, VersionService.class);
            api.updatePushId(regId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        try {
                            // The stored value is the "registration_id" from the server's reply,
                            // not the regId sent; if the reply cannot be parsed, the preference
                            // stays unset.
                            JSONObject json = new JSONObject(httpResult.data.toString());
                            String pushId = json.getString("registration_id");
                            JPushPreference.getInstance(context).setRegisteredPushId(pushId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        }
    }
}
