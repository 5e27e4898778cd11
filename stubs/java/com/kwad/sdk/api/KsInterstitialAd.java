// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private KsAdLoader.AdListener mListener;

    public void setAdListener(KsAdLoader.AdListener listener) {
        mListener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAdLoader.play(mListener);
    }
}
