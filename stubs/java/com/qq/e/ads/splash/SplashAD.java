// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.splash;

import android.view.ViewGroup;

import com.qq.e.ads.GdtAdLoader;

public class SplashAD {
    private GdtAdLoader.AdListener mListener;

    public void setAdListener(GdtAdLoader.AdListener listener) {
        mListener = listener;
    }

    public void showAd(ViewGroup container) {
        GdtAdLoader.play(mListener);
    }
}
