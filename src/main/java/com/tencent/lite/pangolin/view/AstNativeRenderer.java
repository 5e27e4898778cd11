package com.tencent.lite.pangolin.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.a_2;

/**
 * Hands the SDK an empty FrameLayout and then places the SDK's own ad view inside it.
 */
public class AstNativeRenderer implements ATNativeAdRenderer {

    public FrameLayout mFrameLayout;

    @Override
    public View createView(Context context, int networkType) {
        mFrameLayout = new FrameLayout(context);
        return mFrameLayout;
    }

    @Override
    public void renderAdView(View view, a_2 adMaterial) {
        // Adding a view that already has a parent throws IllegalStateException, so
        // already-attached views are skipped.
        if (mFrameLayout != null && view.getParent() == null) {
            mFrameLayout.addView(view);
        }
    }
}
