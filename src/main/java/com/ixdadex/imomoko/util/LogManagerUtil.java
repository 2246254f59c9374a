/*
 * Lazy singleton whose d and i methods write to Logcat at debug and info level under one fixed
 * tag.
 */
package com.ixdadex.imomoko.util;

import android.util.Log;

/**
 * 日志工具：所有日志都用同一个 tag 输出
 */
public class LogManagerUtil {

    private static final String TAG = "imomoko";

    private static LogManagerUtil logger;

    private LogManagerUtil() {
    }

    /**
     * synchronized so two threads calling at once still get a single instance.
     */
    public static synchronized LogManagerUtil Roger_Log() {
        if (logger == null) {
            logger = new LogManagerUtil();
        }
        return logger;
    }

    public void d(String msg) {
        // String.valueOf turns a null msg into the text "null" before logging.
        Log.d(TAG, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
