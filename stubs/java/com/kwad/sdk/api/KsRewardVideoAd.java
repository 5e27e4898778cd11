// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.proxy.BaseProxyActivity;

import stub.AdScreenActivity;

public class KsRewardVideoAd {
    private final long mPosId;
    private RewardAdInteractionListener mListener;

    KsRewardVideoAd(long posId) {
        mPosId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * config is ignored and every show rewards: onVideoSkipToEnd, onAdClicked and onVideoPlayError
     * never fire here.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdScreenActivity.open(activity, BaseProxyActivity.class, "KS reward ad " + mPosId, () -> mListener.onVideoPlayStart(), () -> {
            mListener.onVideoPlayEnd();
            mListener.onRewardVerify();
            mListener.onPageDismiss();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
