// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Its fragment names the ad and, once resumed, reports show start and then show end. */
public class KsSplashScreenAd {
    /**
     * The splash fragment reports show start on its first resume and show end after
     * KsLoadManager.SHOW_MS, with no user action. It never calls onAdClicked, onSkippedAd or
     * onAdShowError, although the SDK's splash can do so.
     */
    private final long mPosId;

    KsSplashScreenAd(long posId) {
        mPosId = posId;
    }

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
        fragment.mPosId = mPosId;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener mListener;
        long mPosId;
        private boolean mShown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(inflater.getContext());
            view.setText("KS splash ad " + mPosId);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            final SplashScreenAdInteractionListener listener = mListener;
            if (mShown || listener == null) {
                return;
            }
            mShown = true;
            KsLoadManager.HANDLER.post(listener::onAdShowStart);
            KsLoadManager.HANDLER.postDelayed(listener::onAdShowEnd, KsLoadManager.SHOW_MS);
        }
    }
}
