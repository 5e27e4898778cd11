/*
 * Receives splash-ad events: show, click, close, error, timeout, and one onSuccess overload per
 * SDK splash class.
 */
package com.tencent.lite.pangolin.listener;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public interface AdSplashListener {
    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String msg);

    void onTimeOut();

    /**
     * AdKSManager passes the slot id of the current load call here.
     */
    void onSuccess(KsSplashScreenAd splashAd, String postId);

    void onSuccess(TTSplashAd splashAd);

    void onSuccess(SplashAD splashAd);

    void onSuccess(ATSplashAd splashAd);
}
