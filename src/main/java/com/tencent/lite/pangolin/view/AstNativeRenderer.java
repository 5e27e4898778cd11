package com.tencent.lite.pangolin.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.BaseNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the SDK an empty FrameLayout and then places the SDK's own ad view inside it.
 */
public class AstNativeRenderer implements ATNativeAdRenderer {

    public FrameLayout mFrameLayout;

    /**
     * The context is not kept: the SDK passes one to createView.
     */
    public AstNativeRenderer(Context context) {
    }

    /**
     * The views createView made, to be clickable.
     */
    public List<View> getClickView() {
        List<View> views = new ArrayList<>();
        if (mFrameLayout != null) {
            views.add(mFrameLayout);
        }
        return views;
    }

    @Override
    public View createView(Context context, int networkType) {
        mFrameLayout = new FrameLayout(context);
        return mFrameLayout;
    }

    @Override
    public void renderAdView(View view, BaseNativeAd adMaterial) {
        // view is the frame from createView; the material's own ad view goes inside it.
        View adView = adMaterial.getAdMediaView(mFrameLayout);
        if (mFrameLayout != null && adView != null && adView.getParent() == null) {
            mFrameLayout.addView(adView);
        }
    }
}
