// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(mListener::onADReceive);
    }

    public void show(Activity activity) {
        mHandler.post(mListener::onADExposure);
        mHandler.postDelayed(mListener::onADClosed, 1000);
    }
}
