/*
 * Renders an HTML string passed in the launching Intent instead of fetching a URL. A page returned
 * by the server can then be completed in this WebView, with JavaScript on and links opened in
 * place.
 */
package com.ixdadex.imomoko.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.http.HttpPath;

/**
 * 显示支付接口返回的 HTML 页面（extra "web_html"），在这里完成支付
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.web_view);
        // 支付页面通常需要 JavaScript（自动提交表单、跳转）
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转留在本界面中打开
        mWebView.setWebViewClient(new WebViewClient());

        // This extra must be set by the screen that starts this one, since nothing else supplies
        // the page.
        String html = getIntent().getStringExtra("web_html");
        // 以商城地址为基准，页面中的相对链接才能打开
        mWebView.loadDataWithBaseURL(HttpPath.BaseUrl, html, "text/html", "utf-8", null);
    }
}
