// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * load() answers on the main looper. show() reports play start at once, then after SHOW_MS play
 * end, reward and close. Nothing is downloaded, so the download listener is never called.
 */
public class ATRewardVideoAd {
    private static final long SHOW_MS = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        final String fail = ATSDK.sFail;
        ATSDK.sFail = null;
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (fail != null) {
                mListener.onRewardedVideoAdFailed(new AdError("-1", fail));
            } else {
                mReady = true;
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        mReady = false;
        final ATAdInfo info = new ATAdInfo();
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onRewardedVideoAdPlayStart(info);
            }
        });
        mHandler.postDelayed(() -> {
            if (mListener != null) {
                mListener.onRewardedVideoAdPlayEnd(info);
                mListener.onReward(info);
                mListener.onRewardedVideoAdClosed(info);
            }
        }, SHOW_MS);
    }
}
