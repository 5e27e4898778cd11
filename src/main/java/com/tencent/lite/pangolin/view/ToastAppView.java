/*
 * Fills the view_toast_app layout: setText sets the text and loads the icon, and two overrides set
 * the root's background color and height.
 */
package com.tencent.lite.pangolin.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.lite.R;
import com.tencent.lite.utils.ImageItils;

/**
 * Window tip over an ad: the app's icon, the text and the countdown.
 */
public class ToastAppView extends BaseToastView {

    public ToastAppView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_app;
    }

    @Override
    public void setText(String text, String icon) {
        ((TextView) findViewById(R.id.window_text)).setText(text);
        // The icon string is passed to ImageItils, which loads it into window_icon.
        ImageItils.getInstance().loadImage((ImageView) findViewById(R.id.window_icon), icon);
    }

    @Override
    public void setBackGroundColor(int color) {
        findViewById(R.id.window_root).setBackgroundColor(color);
    }

    @Override
    public void setViewHeight(int height) {
        View root = findViewById(R.id.window_root);
        root.getLayoutParams().height = height;
        // Changing the existing layout params needs requestLayout before the new height takes
        // effect; the root must already have layout params.
        root.requestLayout();
    }
}
