// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

public class ATInterstitial {
    private static final long SHOW_MS = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(() -> {
            mReady = true;
            mListener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    /**
     * Here close follows show after SHOW_MS without user action; the real SDK closes when the user
     * dismisses it.
     */
    public void show(Activity activity) {
        mReady = false;
        final ATAdInfo info = new ATAdInfo();
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onInterstitialAdShow(info);
            }
        });
        mHandler.postDelayed(() -> {
            if (mListener != null) {
                mListener.onInterstitialAdClose(info);
            }
        }, SHOW_MS);
    }
}
