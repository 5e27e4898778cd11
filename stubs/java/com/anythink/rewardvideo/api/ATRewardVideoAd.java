// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.bytedance.pangle.activity.GenerateProxyActivity;

import stub.AdScreenActivity;

/** Plays in the ad screen of the network it reports (15, Pangle); downloads nothing. */
public class ATRewardVideoAd {
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    /**
     * Always succeeds on the next main-looper turn without any request; the real SDK fetches an ad
     * and can report onRewardedVideoAdFailed.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        mReady = false;
        ATAdInfo info = new ATAdInfo();
        AdScreenActivity.open(activity, GenerateProxyActivity.class, "TopOn reward ad " + mPlacementId,
                () -> mListener.onRewardedVideoAdPlayStart(info), () -> {
                    mListener.onRewardedVideoAdPlayEnd(info);
                    mListener.onReward(info);
                    mListener.onRewardedVideoAdClosed(info);
                });
    }
}
