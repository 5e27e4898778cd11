// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.proxy.BaseProxyActivity;

import stub.AdScreenActivity;

public class KsFullScreenVideoAd {
    private final long mPosId;
    private FullScreenVideoAdInteractionListener mListener;

    KsFullScreenVideoAd(long posId) {
        mPosId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * config is ignored and play always ends normally; onSkippedVideo, onAdClicked and
     * onVideoPlayError never fire here.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdScreenActivity.open(activity, BaseProxyActivity.class, "KS full video ad " + mPosId, () -> mListener.onVideoPlayStart(), () -> {
            mListener.onVideoPlayEnd();
            mListener.onPageDismiss();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
