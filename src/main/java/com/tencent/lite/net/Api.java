/*
 * Builds endpoint URLs for the app server by appending a fixed path to one base URL, read from the
 * api_base_url string resource when the singleton is first created and reused by every later call.
 */
package com.tencent.lite.net;

import com.tencent.lite.AppGame;
import com.tencent.lite.R;

/**
 * Urls of the app server (base url: string api_base_url).
 */
public class Api {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile Api mInstance;
    private final String mBaseUrl;

    private Api() {
        String base = AppGame.getInstance().getString(R.string.api_base_url);
        // A slash is appended only when missing: base "api" becomes "api/", so URL_SKIN_LIST
        // returns "api/skin/list", while "api/" is kept as is.
        mBaseUrl = base.endsWith("/") ? base : base + "/";
    }

    public static Api getInstance() {
        if (mInstance == null) {
            synchronized (Api.class) {
                if (mInstance == null) {
                    mInstance = new Api();
                }
            }
        }
        return mInstance;
    }

    public String URL_AUTO_LOGIN() {
        return mBaseUrl + "user/auto_login";
    }

    public String URL_GET_CONFIG() {
        return mBaseUrl + "app/config";
    }

    public String URL_VIDEO_GUIDE() {
        return mBaseUrl + "reward/config";
    }

    public String URL_GET_USER_DATA() {
        return mBaseUrl + "user/data";
    }

    public String URL_ASSIST_UNLOCK() {
        return mBaseUrl + "assist/unlock";
    }

    public String URL_REWARD_REPORT_SKIN() {
        return mBaseUrl + "reward/report_skin";
    }

    public String URL_REWARD_REPORT() {
        return mBaseUrl + "reward/report";
    }

    public String URL_SKIN_REPORT() {
        return mBaseUrl + "skin/report";
    }

    public String URL_REWARD_REPORT2() {
        return mBaseUrl + "reward/report2";
    }

    public String URL_ASSIST_DETAIL() {
        return mBaseUrl + "assist/detail";
    }

    public String URL_SKIN_TABS() {
        return mBaseUrl + "skin/tabs";
    }

    public String URL_SKIN_LIST() {
        return mBaseUrl + "skin/list";
    }

    public String URL_AD_REPORT() {
        return mBaseUrl + "log/report";
    }

    public String URL_PARAMS_REPORT() {
        return mBaseUrl + "device/params";
    }
}
