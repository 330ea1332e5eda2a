/*
 * A static wrapper over one private preference file, jy_config, keyed by the PreKey enum, plus the
 * external-storage directories used for caches and saved objects. init must run before any put or
 * get. Until then, writes are dropped and reads return fixed fallbacks instead of the supplied
 * default. Loading the class creates the directory tree as a side effect.
 */
package com.lordenor.qwapp.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * 管理SharedPreferences
 */

public class PreferenceManager {

    private static final String DEFAULT_PREFERENCE = "jy_config";


    private static SharedPreferences prefernceUtils = null;


    public static void init(Context context) {
        prefernceUtils = context.getSharedPreferences(DEFAULT_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void putString(PreKey key, String value) {
        if (null != prefernceUtils) {
            // apply writes to disk asynchronously, but later reads within this process already see
            // the new value.
            prefernceUtils.edit().putString(key.key, value).apply();
        }
    }

    public static void putInt(PreKey key, int value) {
        if (null != prefernceUtils) {
            prefernceUtils.edit().putInt(key.key, value).apply();
        }
    }

    public static void putBoolean(PreKey key, boolean value) {
        if (null != prefernceUtils) {
            prefernceUtils.edit().putBoolean(key.key, value).apply();
        }
    }

    public static void putLong(PreKey key, long value) {
        if (null != prefernceUtils) {
            prefernceUtils.edit().putLong(key.key, value).apply();
        }
    }

    public static String getString(PreKey key, String value) {
        if (null != prefernceUtils) {
            return prefernceUtils.getString(key.key, value);
        }
        // Without init this returns the empty string instead of the caller's default; getBoolean,
        // getInt and getLong fall back to false, -1 and -1 in the same way.
        return "";
    }

    public static boolean getBoolean(PreKey key, boolean value) {
        if (null != prefernceUtils) {
            return prefernceUtils.getBoolean(key.key, value);
        }
        return false;
    }

    public static int getInt(PreKey key, int value) {
        if (null != prefernceUtils) {
            return prefernceUtils.getInt(key.key, value);
        }
        return -1;
    }

    public static long getLong(PreKey key, long value) {
        if (null != prefernceUtils) {
            return prefernceUtils.getLong(key.key, value);
        }
        return -1;
    }


    public enum PreKey {
        s设备Token("tokenV3"),
        s隐私密码("privacy"),
        b是否高清图片("show_image"),
        b是否注册推送Id("register_id"),
        i购物车商品数("shop_car"), s注册推送Tag("reg_tag"),
        s登录帐号("user_name"), s首页广告图("home_layer"),s搜索记录("search_keys"),
        b显示趣ing("isShowQuing"), b是否登录("is_login"),s微信小号("wx_number")
        ,s微信中文名("wx_number_name"),s结算微信号("pb_number"),s结算微信图片("pb_bg_img"),s微信图片("wx_icon_img"),
        b是否启动线上地址("is_online_url")
        ,s热搜关键词("hot_search_key"), 第一次进入("isFirst1");

        /**
         * The stored key is this string, not the constant's name, so renaming a constant keeps its
         * data, while changing the string leaves the old entry unread.
         */
        private String key;

        PreKey(String key) {
            this.key = key;
        }


    }

    /**
     * The cache, image, temp and log directories sit under cacheFile, and obj sits directly under
     * this root.
     */
    public static final File appFile = new File(Environment.getExternalStorageDirectory(), "/quwang/");

    public static final File cacheFile = new File(appFile, "/cache/");

    public static final File imageCache = new File(cacheFile, "/image/");

    //临时目录
    public static final File tempFile = new File(cacheFile, "/temp/");

    //日志目录
    public static final File logFile = new File(cacheFile, "/log/");

    //对象缓存目录
    public static final File objFile = new File(appFile, "/obj/");


    static {
        // mkdir creates only one level, so each parent is created before its children and this
        // order must be kept.
        if (!appFile.exists()) {
            appFile.mkdir();
        }
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        if (!imageCache.exists()) {
            imageCache.mkdir();
        }
        if (!logFile.exists()) {
            logFile.mkdir();
        }
        if (!tempFile.exists()) {
            tempFile.mkdir();
        }
        if (!objFile.exists()) {
            objFile.mkdir();
        }

    }


    /**
     * The file name UserManager uses for the cached user object inside objFile.
     */
    public static final String CACHE_USERINFO_FILE_NAME = "user";


}
