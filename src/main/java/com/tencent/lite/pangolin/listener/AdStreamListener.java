/*
 * Receives feed and banner ad results: each success method takes one SDK's view, loader or ad
 * list, with error and close alongside.
 */
package com.tencent.lite.pangolin.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface AdStreamListener {
    void onSuccessTxAd(UnifiedBannerView bannerView);

    void onSuccessExpressAd(NativeExpressADView adView);

    void onSuccessExpressAd(ATNative atNative);

    void onSuccessExpressAd(ATBannerView bannerView);

    /**
     * AdKSManager hands the SDK's feed list over unchanged and does not store it.
     */
    void onSuccessFeedAd(List<KsFeedAd> feedAds);

    void onSuccessExpressAd(List<TTNativeExpressAd> expressAds);

    void onError(int code, String msg);

    void onClose();
}
