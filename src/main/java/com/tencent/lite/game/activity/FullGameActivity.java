package com.tencent.lite.game.activity;

import android.text.TextUtils;

import com.tencent.lite.activity.H5Activity;
import com.tencent.lite.user.persenter.ApiPersenter;

/**
 * Game page opened by Splash instead of the main screen: the config's game_url, else a blank page.
 */
public class FullGameActivity extends H5Activity {

    @Override
    public String getUrl() {
        String url = ApiPersenter.getInstance().getAppConfig().getGame_url();
        return TextUtils.isEmpty(url) ? "about:blank" : url;
    }
}
