package com.tencent.lite.game.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.tencent.lite.R;
import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.user.persenter.ApiPersenter;

/**
 * Game page opened by Splash instead of the main screen: the config's game_url.
 */
public class FullGameActivity extends BaseActivity {

    public WebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_game);
    }

    @Override
    public void initViews() {
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = ApiPersenter.getInstance().getAppConfig().getGame_url();
        mWebView.loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
