/*
 * Stores app-wide flags and strings through static getters and setters that each open one private
 * preferences file with the caller's Context. Every write goes through putString or putBoolean,
 * which commit at once, so a later get sees the value. Unset booleans read as false and unset
 * strings as null, so a fresh install counts as not logged in, not a guest and with nothing
 * cached. getUUID is the one getter that also writes, creating the device id on first use.
 */
package com.ixdadex.imomoko.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 应用状态（登录、游客、缓存时间等）保存在同一个 SharedPreferences 文件中，每对 get/set 用同一个 key。
 */
public class CommonPrefences {

    private static final String FILE_NAME = "common_prefences";

    /**
     * These strings are the keys inside the stored file; renaming one leaves values saved under
     * the old key unreachable through this class.
     */
    private static final String KEY_UUID = "uuid";
    private static final String KEY_IS_GUEST = "is_guest";
    private static final String KEY_GUEST_TOKEN = "guest_token";
    private static final String KEY_IS_PASSWORD = "is_password";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_CATEGORY_UPDATA_TIME = "category_updata_time";
    private static final String KEY_BRANDS_UPDATA_TIME = "brands_updata_time";
    private static final String KEY_DELECT_CATEGORY = "delect_category";
    private static final String KEY_DELECT_BANERS = "delect_baners";

    /**
     * Called afresh on every access; the platform hands back the same SharedPreferences object for
     * the same file name within a process.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // commit blocks until the value is on disk; its success result is not checked.
        getPreferences(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 设备 id：第一次调用时生成一个 UUID 并保存，之后一直返回同一个值
     */
    public static String getUUID(Context context) {
        // A null default marks the first call; once saved, the value is a 36-character UUID string
        // and stays the same until app data is cleared.
        String uuid = getPreferences(context).getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    public static boolean getIsGuest(Context context) {
        return getPreferences(context).getBoolean(KEY_IS_GUEST, false);
    }

    public static void setIsGuest(Context context, boolean isGuest) {
        putBoolean(context, KEY_IS_GUEST, isGuest);
    }

    /**
     * null until setGuestToken stores one.
     */
    public static String getGuestToken(Context context) {
        return getPreferences(context).getString(KEY_GUEST_TOKEN, null);
    }

    public static void setGuestToken(Context context, String token) {
        putString(context, KEY_GUEST_TOKEN, token);
    }

    public static boolean getIsPassword(Context context) {
        return getPreferences(context).getBoolean(KEY_IS_PASSWORD, false);
    }

    public static void setIsPassword(Context context, boolean isPassword) {
        putBoolean(context, KEY_IS_PASSWORD, isPassword);
    }

    /**
     * false by default, so StringUtil.getToken uses the guest token until setIsLogin(true) is
     * called.
     */
    public static boolean getIsLogin(Context context) {
        return getPreferences(context).getBoolean(KEY_IS_LOGIN, false);
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        putBoolean(context, KEY_IS_LOGIN, isLogin);
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString(KEY_USER_NAME, null);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, KEY_USER_NAME, userName);
    }

    /**
     * 分类数据缓存的时间，从未缓存时返回 null
     */
    public static String getCategoryUpdataTime(Context context) {
        return getPreferences(context).getString(KEY_CATEGORY_UPDATA_TIME, null);
    }

    public static void setCategoryUpdataTime(Context context, String time) {
        // The text is stored as given; if it is later passed to CommonUtils.comparTimeIsUpdata it
        // must be in yyyy-MM-dd HH:mm:ss form or parsing throws.
        putString(context, KEY_CATEGORY_UPDATA_TIME, time);
    }

    /**
     * 品牌数据缓存的时间，从未缓存时返回 null
     */
    public static String getBrandsUpdataTime(Context context) {
        return getPreferences(context).getString(KEY_BRANDS_UPDATA_TIME, null);
    }

    public static void setBrandsUpdataTime(Context context, String time) {
        putString(context, KEY_BRANDS_UPDATA_TIME, time);
    }

    public static boolean getDelectCategory(Context context) {
        return getPreferences(context).getBoolean(KEY_DELECT_CATEGORY, false);
    }

    public static void setIsDelectCategory(Context context, boolean isDelect) {
        putBoolean(context, KEY_DELECT_CATEGORY, isDelect);
    }

    public static boolean getDelectBaners(Context context) {
        return getPreferences(context).getBoolean(KEY_DELECT_BANERS, false);
    }

    public static void setIsDelectBaners(Context context, boolean isDelect) {
        putBoolean(context, KEY_DELECT_BANERS, isDelect);
    }
}
