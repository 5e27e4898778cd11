// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.unitgroup.BaseNativeAd;

import java.util.List;

/** renderAdView hands the renderer its own view back, with a plain coloured ad view naming the ad. */
public class NativeAd {
    private final String mPlacementId;

    NativeAd(String placementId) {
        mPlacementId = placementId;
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        Context context = adView.getContext();
        adView.removeAllViews();
        View view = renderer.createView(context, 0);
        adView.addView(view);
        TextView ad = new TextView(context);
        ad.setText("TopOn native ad " + mPlacementId);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        renderer.renderAdView(view, new BaseNativeAd(ad));
    }

    /** Click handling is not simulated. */
    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
    }
}
