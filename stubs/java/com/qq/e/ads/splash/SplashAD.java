// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final SplashADListener mListener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Always reports an expiry timestamp of 0 and never calls onNoAD. fetchDelay is ignored,
     * unlike in the SDK.
     */
    public void fetchAdOnly() {
        mHandler.post(() -> mListener.onADLoaded(0));
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("GDT splash ad " + mPosId);
        container.addView(view);
        mHandler.post(mListener::onADPresent);
        mHandler.postDelayed(mListener::onADDismissed, 1000);
    }
}
