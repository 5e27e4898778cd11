// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/**
 * getFragment gives an empty fragment that, once resumed, reports show start and, after
 * KsAdLoader.SHOW_MS, show end.
 */
public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }

    public Object getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.mListener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener mListener;
        private boolean mShown;

        @Override
        public void onResume() {
            super.onResume();
            final SplashScreenAdInteractionListener listener = mListener;
            if (mShown || listener == null) {
                return;
            }
            mShown = true;
            KsAdLoader.HANDLER.post(listener::onAdShowStart);
            KsAdLoader.HANDLER.postDelayed(listener::onAdShowEnd, KsAdLoader.SHOW_MS);
        }
    }
}
