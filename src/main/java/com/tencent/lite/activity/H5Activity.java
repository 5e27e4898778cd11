/*
 * Shows a web page in a WebView with JavaScript and DOM storage enabled. BaseActivity calls
 * initViews from setContentView, so the page loads during onCreate, and subclasses override getUrl
 * to choose the page.
 */
package com.tencent.lite.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;

/**
 * Web page for the String extra "url".
 */
public class H5Activity extends BaseActivity {

    public WebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
    }

    @Override
    public void initViews() {
        // This runs inside setContentView, so the layout's views already exist.
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        // A missing or empty extra leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy to release its resources; the null check
        // covers the case where initViews never ran.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
