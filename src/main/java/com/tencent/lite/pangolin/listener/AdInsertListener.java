/*
 * Receives interstitial-ad events: one onSuccess overload per ad SDK's loaded ad class, then show,
 * click, close, or an error with code and message.
 */
package com.tencent.lite.pangolin.listener;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public interface AdInsertListener {
    void onSuccess(TTNativeExpressAd insertAd);

    void onSuccess(UnifiedInterstitialAD insertAd);

    void onSuccess(KsInterstitialAd insertAd);

    void onSuccess(ATInterstitial insertAd);

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
