// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/** makeAdRequest() answers on the main looper; getNativeAd() then gives the loaded ad once. */
public class ATNative {
    private final ATNativeNetworkListener mListener;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        final String fail = ATSDK.sFail;
        ATSDK.sFail = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail != null) {
                mListener.onNativeAdLoadFail(new AdError("-1", fail));
            } else {
                mNativeAd = new NativeAd();
                mListener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = mNativeAd;
        mNativeAd = null;
        return ad;
    }
}
