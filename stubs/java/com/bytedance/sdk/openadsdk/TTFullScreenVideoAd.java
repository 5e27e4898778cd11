// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.pangle.activity.GenerateProxyActivity;

import stub.AdScreenActivity;

public class TTFullScreenVideoAd {
    private final String mCodeId;
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Always plays to the end: onSkippedVideo and onAdVideoBarClick are never called, unlike the
     * real SDK.
     */
    public void showFullScreenVideoAd(Activity activity) {
        AdScreenActivity.open(activity, GenerateProxyActivity.class, "Pangle full video ad " + mCodeId, () -> mListener.onAdShow(), () -> {
            mListener.onVideoComplete();
            mListener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
