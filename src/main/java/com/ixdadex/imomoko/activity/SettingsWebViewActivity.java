/*
 * Shows one web page inside the app. The title bar text and the page address both come from the
 * launching Intent's extras, and the left back icon closes the screen.
 */
package com.ixdadex.imomoko.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.base.BaseActivity;

/**
 * 显示一个网页：标题栏显示 extra "title"，WebView 打开 extra "url"
 */
public class SettingsWebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_web_view);

        TextView mTitleTv = (TextView) findViewById(R.id.title_tv);
        // If the "title" extra is missing, getStringExtra returns null and the title shows no
        // text.
        mTitleTv.setText(getIntent().getStringExtra("title"));

        ImageView mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen is finished, so the previous screen in the back stack shows
                // again.
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.settings_web_view);
        // JavaScript is turned on so that scripted pages work inside the view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转留在本界面中打开
        mWebView.setWebViewClient(new WebViewClient());
        // The "url" extra is loaded exactly as given, so the caller must supply a full address.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
