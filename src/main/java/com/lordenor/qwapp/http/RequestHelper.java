package com.lordenor.qwapp.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.util.UnitUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Request;

/**
 * The headers every shop request carries: "App-Agent" (app and device, as the web pages get it),
 * "Authorization" (the device token) and "Sign", the MD5 of token + uuid + time.
 */
public class RequestHelper {

    /** App-Agent text: version, platform, channel, uuid, OS version, model, package and time. */
    public static StringBuilder generateHeader(Context context, long time) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // unknown version stays empty
        }
        return new StringBuilder()
                .append("version=").append(version)
                .append(",platform=android")
                .append(",app_store_name=").append(Canstants.CHANNEL_NAME)
                .append(",uuid=").append(UnitUtils.getUUID(context))
                .append(",software_version=").append(Build.VERSION.RELEASE)
                .append(",models=").append(Build.MODEL)
                .append(",package_name=").append(context.getPackageName())
                .append(",time=").append(time);
    }

    /** The App-Agent value sent when asking for a device token. */
    public static String generateTokenHeader(Context context) {
        // Stamped with the current time at the moment of the call.
        return generateHeader(context, System.currentTimeMillis()).toString();
    }

    public static String getToken() {
        String token = UserManager.getInstance().getToken();
        // Never null: an absent token reads as "".
        return token == null ? "" : token;
    }

    public static Request addCommonHeader(Request request, Context context) {
        // One timestamp feeds both the App-Agent "time" and the Sign, so the two always agree.
        long time = System.currentTimeMillis();
        Request.Builder builder = request.newBuilder()
                .header("App-Agent", generateHeader(context, time).toString());
        String token = UserManager.getInstance().getToken();
        // Without a token, neither Authorization nor Sign is sent; the request carries App-Agent
        // alone.
        if (token != null) {
            builder.header("Authorization", token)
                    .header("Sign", md5(token + UnitUtils.getUUID(context) + time));
        }
        return builder.build();
    }

    private static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // "& 0xff" keeps each value in 0..255. A sign-extended -1 would print "ffffffff"
            // instead of "ff". The 16 bytes give 32 hex digits.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java guarantees both MD5 and UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
