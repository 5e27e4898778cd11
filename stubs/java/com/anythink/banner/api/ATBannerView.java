// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/** A plain coloured view; loadAd() reports onBannerLoaded on the main looper. */
public class ATBannerView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final String fail = ATSDK.sFail;
        ATSDK.sFail = null;
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (fail != null) {
                mListener.onBannerFailed(new AdError("-1", fail));
            } else {
                mListener.onBannerLoaded();
                mListener.onBannerShow(new ATAdInfo());
            }
        });
    }
}
