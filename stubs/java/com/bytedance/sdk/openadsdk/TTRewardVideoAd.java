// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Shown: onAdShow at once, then after TTAdSdk.SHOW_MS onVideoComplete, onRewardVerify(true, ..)
 * and onAdClose. The stand-in downloads nothing, so the download listener is never called.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.HANDLER.post(() -> {
            if (mListener != null) {
                mListener.onAdShow();
            }
        });
        TTAdSdk.HANDLER.postDelayed(() -> {
            if (mListener != null) {
                mListener.onVideoComplete();
                mListener.onRewardVerify(true, 1, "reward", 0, "");
                mListener.onAdClose();
            }
        }, TTAdSdk.SHOW_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
