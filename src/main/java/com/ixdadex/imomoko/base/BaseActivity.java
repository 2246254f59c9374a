/*
 * Base for the app's screens. Before the screen's own setup runs, it initializes the shared
 * preference and common helpers and makes sure a language choice is stored. It then applies that
 * language to the resources so inflated layouts use it. Each screen also owns a loading dialog
 * that subclasses show and dismiss around requests; onDestroy closes it.
 */
package com.ixdadex.imomoko.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ixdadex.imomoko.util.CommonUtils;
import com.ixdadex.imomoko.util.PreferenceUtil;

import java.util.Locale;

/**
 * 所有 Activity 的基类：初始化 PreferenceUtil/CommonUtils，应用保存的语言，提供请求时的进度对话框
 */
public class BaseActivity extends AppCompatActivity {

    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PreferenceUtil.init(getApplicationContext());
        CommonUtils.init(getApplicationContext());
        // HttpTools 每次请求都读取 "language"，所以第一次启动时先按系统语言保存一个默认值
        String language = PreferenceUtil.getString("language", null);
        if (TextUtils.isEmpty(language)) {
            // Only a system language of "zh" gives Chinese; any other, such as "ja", falls back to
            // "en".
            language = "zh".equals(Locale.getDefault().getLanguage()) ? "zh" : "en";
            PreferenceUtil.commitString("language", language);
        }
        applyLanguage(language);
        // The locale is applied before super.onCreate, so the subclass's setContentView, which
        // runs later, already sees the chosen language.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is closed before its window goes away.
        dismissDialog();
        super.onDestroy();
    }

    /**
     * 切换语言（"en" / "zh"）：保存并应用到当前资源，之后创建的界面都使用该语言
     */
    public void switchLanguage(String language) {
        PreferenceUtil.commitString("language", language);
        // Only the current resources change; views already on screen keep their text until they
        // are recreated.
        applyLanguage(language);
    }

    private void applyLanguage(String language) {
        Resources resources = getResources();
        // A copy of the current configuration is edited, so other settings such as orientation and
        // font scale are kept.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void showDialog() {
        mLoadingDialog.show(this);
    }

    public void dismissDialog() {
        mLoadingDialog.dismiss();
    }
}
