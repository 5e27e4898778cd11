// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Shown: onAdShow at once, then after TTAdSdk.SHOW_MS onVideoComplete and onAdClose. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.HANDLER.post(() -> {
            if (mListener != null) {
                mListener.onAdShow();
            }
        });
        TTAdSdk.HANDLER.postDelayed(() -> {
            if (mListener != null) {
                mListener.onVideoComplete();
                mListener.onAdClose();
            }
        }, TTAdSdk.SHOW_MS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
