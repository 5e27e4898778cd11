// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.BaseNativeAd;

public interface ATNativeAdRenderer<T extends BaseNativeAd> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
