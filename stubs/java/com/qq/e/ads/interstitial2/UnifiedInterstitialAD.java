// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.GdtAdLoader;

public class UnifiedInterstitialAD {
    private GdtAdLoader.AdListener mListener;

    public void setAdListener(GdtAdLoader.AdListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        GdtAdLoader.play(mListener);
    }
}
