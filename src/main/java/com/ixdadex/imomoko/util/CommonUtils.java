/*
 * Caches category and brand JSON as text files under their own folders in the app's files
 * directory, and judges cache age by comparing two formatted timestamps. Every path is built from
 * the static appContext, so any file method called before init throws a NullPointerException.
 * Files are written as UTF-8 and read back through StringUtil.readText. IO errors are printed and
 * swallowed, not thrown.
 */
package com.ixdadex.imomoko.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分类/品牌数据的文件缓存和时间工具。
 * 文件放在应用的 files 目录下，使用前必须先调用 init(Context)：BaseActivity.onCreate 会传入 application context。
 */
public class CommonUtils {

    /**
     * Shared by getSystemDate and comparTimeIsUpdata, so a time produced by one parses in the
     * other.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 缓存有效期：保存后 24 小时内读取缓存文件，超过则重新联网获取 */
    private static final long CACHE_VALID_MILLIS = 24L * 60 * 60 * 1000;

    private static final String CATEGORY_DIR = "category";
    private static final String CATEGORY_FILE = "category.json";
    private static final String BRAND_DIR = "brands";
    private static final String BRAND_FILE = "brands.json";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getSystemDate() {
        // Locale.US keeps Western digits whatever the device locale; a new formatter per call
        // avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * 缓存是否仍然有效：nowTime 不早于 storedTime 且相差不到 24 小时时返回 true（读缓存文件），
     * 否则返回 false（重新联网获取）。时间格式不对时抛出 ParseException。
     */
    public static boolean comparTimeIsUpdata(String storedTime, String nowTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        long stored = format.parse(storedTime).getTime();
        long now = format.parse(nowTime).getTime();
        // Example: stored at 10:00 and now at 09:00 the next day gives 23 hours, still valid; now
        // at 10:00 the next day gives exactly 24 hours and is not valid. A now earlier than stored
        // gives a negative value and is also not valid.
        long passed = now - stored;
        return passed >= 0 && passed < CACHE_VALID_MILLIS;
    }

    /**
     * 读取缓存的分类数据，没有文件时返回 null
     */
    public static String readCategoryFile() {
        return readFile(new File(getDir(CATEGORY_DIR), CATEGORY_FILE));
    }

    public static void saveCategoryFile(String content) {
        saveFile(new File(getDir(CATEGORY_DIR), CATEGORY_FILE), content);
    }

    /**
     * 删除分类缓存目录及其中的文件
     */
    public static void deleteCategoryDir() {
        File dir = getDir(CATEGORY_DIR);
        // listFiles returns null when the folder does not exist, so deleting with no cache does
        // nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // File.delete removes only an empty folder, which is why the files go first; any subfolder
        // would keep the folder in place.
        dir.delete();
    }

    /**
     * 读取缓存的品牌数据，没有文件时返回 null
     */
    public static String readBrandFile() {
        return readFile(new File(getDir(BRAND_DIR), BRAND_FILE));
    }

    public static void saveBrandFile(String content) {
        saveFile(new File(getDir(BRAND_DIR), BRAND_FILE), content);
    }

    /**
     * 关闭软键盘
     */
    public static void exitKeyboard(Activity activity) {
        StringUtil.exitKeyboard(activity);
    }

    /**
     * Only builds the path; the folder is created by saveFile.
     */
    private static File getDir(String name) {
        return new File(appContext.getFilesDir(), name);
    }

    private static void saveFile(File file, String content) {
        // Creates the folder on first save; the result is ignored, so if it fails the
        // FileOutputStream below throws and the error is printed.
        file.getParentFile().mkdirs();
        // Opening the stream truncates any earlier file, so each save replaces the whole cache; a
        // null content throws a NullPointerException that is not caught here.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readFile(File file) {
        // A missing file gives null, the same as a read error, so callers cannot tell the two
        // apart.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return StringUtil.readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
