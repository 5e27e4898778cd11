// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
// The app names the renderer's ad-material type by this obfuscated name (AstNativeRenderer).
package com.anythink.nativead.unitgroup;

import android.view.View;

/** A loaded native ad's material: its ad view. */
public class a_2 {
    private final View mAdView;

    public a_2(View adView) {
        mAdView = adView;
    }

    public View getAdMediaView(Object... args) {
        return mAdView;
    }
}
