/*
 * Each instance opens the same named private file, so a value written through one instance is read
 * by any other.
 */
package com.ixdadex.imomoko.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息（账号、token、姓名、邮箱等）的键值存储，有自己的 SharedPreferences 文件
 */
public class LMSharedPreferences {

    private static final String FILE_NAME = "lm_shared_preferences";

    private SharedPreferences preferences;

    public LMSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes to disk before returning, and its success result is not checked.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 未保存过的 key 返回 null
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
