// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.nativead.unitgroup;

import android.view.View;

/** A loaded native ad's material: its ad view. */
public class BaseNativeAd {
    private final View mAdView;

    public BaseNativeAd(View adView) {
        mAdView = adView;
    }

    public View getAdMediaView(Object... args) {
        return mAdView;
    }
}
