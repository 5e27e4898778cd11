// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private AdInteractionListener mListener;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Shows nothing on screen; it only reports onAdShow, then onAdClosed after SHOW_MS.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsLoadManager.HANDLER.post(() -> mListener.onAdShow());
        KsLoadManager.HANDLER.postDelayed(() -> mListener.onAdClosed(), KsLoadManager.SHOW_MS);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
