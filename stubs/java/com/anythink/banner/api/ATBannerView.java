// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class ATBannerView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setPlacementId(String placementId) {
        TextView label = new TextView(getContext());
        label.setText("TopOn banner ad " + placementId);
        addView(label);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    /**
     * Here loading always succeeds, reporting loaded then shown; the real SDK fetches an ad and
     * may report onBannerFailed.
     */
    public void loadAd() {
        mHandler.post(() -> {
            mListener.onBannerLoaded();
            mListener.onBannerShow(new ATAdInfo());
        });
    }
}
