package com.tencent.lite.widget;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

/**
 * Clips the view to a round rect with the given corner radius (px).
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LayoutProvider extends ViewOutlineProvider {
    private final int mRadius;

    public LayoutProvider(int radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
        view.setClipToOutline(true);
    }
}
