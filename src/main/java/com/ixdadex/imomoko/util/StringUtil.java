/*
 * Groups static helpers for the request token, string checks, price formatting, the soft keyboard,
 * reading text and opening mail or dialer apps. getToken picks between two stores:
 * LMSharedPreferences for a logged-in user and CommonPrefences for a guest. readText is also used
 * by CommonUtils to load its cache files.
 */
package com.ixdadex.imomoko.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixdadex.imomoko.db.LMSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串及常用小工具
 */
public class StringUtil {

    // 客服邮箱和电话：占位的店铺地址和号码（555-01xx 是虚构号码段）
    private static final String SERVICE_EMAIL = "service@shop.example";
    private static final String SERVICE_PHONE = "+1-555-0100";

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求用的 token：已登录用用户的 access_token，否则用游客 token
     */
    public static String getToken(Context context) {
        String token;
        if (CommonPrefences.getIsLogin(context)) {
            //已登录
            LMSharedPreferences lmsp = new LMSharedPreferences(context);
            // null if access_token was never saved in the user store, even while the login flag is
            // true.
            token = lmsp.getString("access_token");
        } else {
            //未登录
            token = CommonPrefences.getGuestToken(context);
        }
        return token;
    }

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        // Whitespace such as " " counts as not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isEmail(String email) {
        // The trim lets spaces around an otherwise valid address pass; null returns false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * 价格字符串转成 BigDecimal，保留服务器给出的小数位（"10.0" 显示为 10.0，"10.00" 为 10.00）
     */
    public static BigDecimal StringChangeToFloat(String price) {
        // A null price throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(price.trim());
    }

    /**
     * float 价格格式化为两位小数的字符串，例如 20.5f -> "20.50"
     */
    public static String Float2Folat(float price) {
        // Going through Float.toString avoids binary noise: 0.1f becomes "0.1" and then "0.10".
        // HALF_UP rounds 2.345f to "2.35".
        return new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * 关闭软键盘
     */
    public static void exitKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's token still identifies the window whose keyboard
        // is hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 读取 assets 下的文本文件（UTF-8），读取失败返回 null
     */
    public static String readJson(Context context, String fileName) {
        // try-with-resources closes the asset stream on both the success and the error path.
        try (InputStream in = context.getAssets().open(fileName)) {
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把输入流读成 UTF-8 文本
     */
    static String readText(InputStream in) throws IOException {
        // Bytes are collected in 4096-byte chunks and decoded once at the end, so a multi-byte
        // character split across two reads stays whole.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * 打开邮件应用给客服写邮件
     */
    public static void sendEmail(Context context) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SERVICE_EMAIL));
        startIntent(context, intent);
    }

    /**
     * 打开拨号界面，填入客服电话
     */
    public static void playPhone(Context context) {
        // ACTION_DIAL only fills in the number; the user still starts the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        startIntent(context, intent);
    }

    // 没有能处理的应用时什么都不做
    private static void startIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
