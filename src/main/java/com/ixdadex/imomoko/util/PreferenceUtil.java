/*
 * Static string store in its own preferences file, reached through the application context saved
 * by init.
 */
package com.ixdadex.imomoko.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 不带 Context 参数的 SharedPreferences 读写。
 * 使用前必须先调用 init(Context)：BaseActivity.onCreate 会传入 application context。
 * HttpTools 读取其中的 "device_id" 和 "language"。
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "preference_util";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        // appContext is null before init, so any read or write then throws a NullPointerException.
        return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void commitString(String key, String value) {
        // commit blocks until the value is on disk; its result is not checked.
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        // Returns defValue when the key was never written.
        return getPreferences().getString(key, defValue);
    }
}
