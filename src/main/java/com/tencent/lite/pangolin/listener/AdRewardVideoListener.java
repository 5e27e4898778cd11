/*
 * Receives full-screen and reward video events: an onSuccess overload per SDK ad class, onLoading
 * before a network request, then show, click, reward check, completion, close and errors.
 */
package com.tencent.lite.pangolin.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface AdRewardVideoListener {
    void onSuccess(KsFullScreenVideoAd videoAd);

    void onSuccess(TTFullScreenVideoAd videoAd);

    void onSuccess(KsRewardVideoAd videoAd);

    void onSuccess(TTRewardVideoAd videoAd);

    void onSuccess(RewardVideoAD videoAd);

    void onSuccess(ATRewardVideoAd videoAd);

    void onLoading();

    void onShow();

    void onClick();

    void onRewardVerify();

    void onComplete();

    void onClose();

    void onError(int code, String msg);

    /**
     * AdKSManager reports errors through this overload, passing the ad type so full-screen and
     * reward video failures can be told apart.
     */
    void onError(String adType, int code, String msg);
}
