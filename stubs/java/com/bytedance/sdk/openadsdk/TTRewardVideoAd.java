// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.pangle.activity.GenerateProxyActivity;

import stub.AdScreenActivity;

public class TTRewardVideoAd {
    private final String mCodeId;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /** The stand-in downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        AdScreenActivity.open(activity, GenerateProxyActivity.class, "Pangle reward ad " + mCodeId, () -> mListener.onAdShow(), () -> {
            mListener.onVideoComplete();
            mListener.onRewardVerify(true, 1, "reward", 0, "");
            mListener.onAdClose();
        });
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
